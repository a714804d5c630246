/*
 * Same waypoint-and-attack loop as the first hopper boss, with tougher numbers. Below 8 hit points
 * the sprite is weakened: speed goes from 80 to 180 and the spawn count from 2 to 3. The normal
 * route is stored per instance and filled by the constructor, while the weakened route is a static
 * table shared by all instances. Both tables are indexed by the same cursor, which wraps from 8 to
 * 0.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.AttackComponent;
import com.valridor.slingcitydemo.game_objects.GLSprite;

public class BossHopper2 extends AIPattern {

	/**
	 * This field hides the base-class s; this class's methods use this field, as they do tlIndex
	 * and targetLocations.
	 */
	GLSprite s;
	public int tlIndex = 0; // target x locations index
	float d;
	float initialSpeed;
	short numOfMiniHoppers = 1;

	int[] targetLocations = new int[9];
	static int[] desperationPattern = new int[9];
	
	static {
		desperationPattern[0] = 300;
		desperationPattern[1] = 300;
		desperationPattern[2] = 300;
		
		desperationPattern[3] = 350;
		desperationPattern[4] = 350;
		desperationPattern[5] = 350;

		desperationPattern[6] = 275;
		desperationPattern[7] = 275;
		desperationPattern[8] = 275;
	}
	
	public BossHopper2(GLSprite s) {
		this.s = s;
		targetLocations[0] = 325;
		targetLocations[1] = 325;
		targetLocations[2] = 325;
		
		targetLocations[3] = 300;
		targetLocations[4] = 300;
		targetLocations[5] = 300;

		targetLocations[6] = 275;
		targetLocations[7] = 275;
		targetLocations[8] = 275;
	}
	
	@Override
	public void move(float deltaTime) {
		// With friction, the speed is added as an acceleration scaled by deltaTime; otherwise it
		// becomes the velocity directly. Equality with targetX falls through to the rightward
		// branch.
		if (s.x > s.aiComponent.targetX) {
			if(s.propertiesComponent.isAffectedByFriction) s.velocityX += -s.propertiesComponent.speed * deltaTime;
			else s.velocityX = -s.propertiesComponent.speed;
		}
		else {
			if(s.propertiesComponent.isAffectedByFriction) s.velocityX += s.propertiesComponent.speed * deltaTime;
			else s.velocityX = s.propertiesComponent.speed;
		}
	}
	
	@Override
	public void updateAI() {
		// set speed & num of mini hoppers
		if (s.collisionComponent.hitPoints > 7) {
			s.propertiesComponent.speed = 80;
			numOfMiniHoppers = 2;
			s.isWeakened = false;
		}
		else {
			s.propertiesComponent.speed = 180;
			numOfMiniHoppers = 3;
			s.isWeakened = true;
		}
		
		// set target
		d = Math.abs(s.aiComponent.targetX - s.x);
		
		if (d < 10) {
			if (s.attackEnabled) {
				// This checks the index of the waypoint just reached, before tlIndex advances, so
				// spawns happen at waypoints 0, 4 and 7. The attack type is then reset to
				// HOPPER_SPRAY.
				if (this.tlIndex == 0 || this.tlIndex == 4 || this.tlIndex == 7) {
					// switch to the special attack type for one attack, then back
					s.attackComponent.type = AttackComponent.SPAWN_WITH_VELOCITY;
					s.attackComponent.attack(0, numOfMiniHoppers);
					s.attackComponent.type = AttackComponent.HOPPER_SPRAY;
				}
				else s.attackComponent.attack();
			}
			
			// This wraps after index 8. For example, reaching waypoint 8 sets tlIndex to 0, and
			// the next target is 325 in normal mode or 300 when weakened.
			if(this.tlIndex < targetLocations.length - 1) this.tlIndex ++;
			else this.tlIndex = 0;
			
			if (s.isWeakened) s.aiComponent.targetX = desperationPattern[this.tlIndex];
			else s.aiComponent.targetX = targetLocations[this.tlIndex];
		}
	}
	
}
