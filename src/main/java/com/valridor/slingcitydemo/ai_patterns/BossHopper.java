/*
 * Drives a hopper boss: move() pushes the sprite's horizontal velocity toward aiComponent.targetX,
 * and updateAI() sets speed and spawn count from hit points. Once the sprite is within 10 units of
 * that target, updateAI() attacks and picks the next waypoint. The cursor tlIndex runs 0 to 8 and
 * then wraps, and it indexes both tables, so becoming weakened keeps the current place in the
 * cycle.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.AttackComponent;
import com.valridor.slingcitydemo.game_objects.GLSprite;

public class BossHopper extends AIPattern {

	/**
	 * This field hides the base-class field of the same name, and this class's methods read this
	 * one; the same holds for tlIndex and targetLocations.
	 */
	GLSprite s;
	public int tlIndex = 0; // target x locations index
	float d;
	float initialSpeed;
	short numOfMiniHoppers = 1;

	/**
	 * Both tables are static, so every instance shares them, and they hold the same values, so the
	 * weakened state changes speed and spawn count but not the route. Repeated entries such as
	 * 300, 300, 300 mean the sprite stays in place and attacks on three updateAI calls in a row.
	 */
	static int[] targetLocations = new int[9];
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
	
	static {
		targetLocations[0] = 300;
		targetLocations[1] = 300;
		targetLocations[2] = 300;
		
		targetLocations[3] = 350;
		targetLocations[4] = 350;
		targetLocations[5] = 350;

		targetLocations[6] = 275;
		targetLocations[7] = 275;
		targetLocations[8] = 275;
	}
	
	public BossHopper(GLSprite s) {
		this.s = s;
	}

	@Override
	public void move(float deltaTime) {
		// With friction, speed works as an acceleration: at speed 40 and deltaTime 0.5, each call
		// adds 20. Without friction, the velocity is set outright. A sprite standing exactly on
		// targetX moves right.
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
		if (s.collisionComponent.hitPoints > 5) {
			s.propertiesComponent.speed = 40;
			numOfMiniHoppers = 1;
			s.isWeakened = false;
		}
		else {
			s.propertiesComponent.speed = 120;
			numOfMiniHoppers = 2;
			s.isWeakened = true;
		}
		
		// set target
		d = Math.abs(s.aiComponent.targetX - s.x);
		
		if (d < 10) {
			if (s.attackEnabled) {
				// tlIndex is tested before it advances, so the spawn attack fires on reaching
				// waypoints 0, 4 and 7. Afterwards the type is set to HOPPER_SPRAY whatever it was
				// before.
				if (this.tlIndex == 0 || this.tlIndex == 4 || this.tlIndex == 7) {
					// switch to the special attack type for one attack, then back
					s.attackComponent.type = AttackComponent.SPAWN_WITH_VELOCITY;
					s.attackComponent.attack(0, numOfMiniHoppers);
					s.attackComponent.type = AttackComponent.HOPPER_SPRAY;
				}
				else s.attackComponent.attack();
			}
			
			if(this.tlIndex < targetLocations.length - 1) this.tlIndex ++;
			else this.tlIndex = 0;
			
			if (s.isWeakened) s.aiComponent.targetX = desperationPattern[this.tlIndex];
			else s.aiComponent.targetX = targetLocations[this.tlIndex];
		}
	}
	
}
