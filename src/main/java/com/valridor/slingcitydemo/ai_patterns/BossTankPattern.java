/*
 * Tank boss behaviour: the sprite crawls between x waypoints, attacks at each one and spawns at
 * two of them. Hit points choose speed and which waypoint table to use. The per-instance normal
 * table and the static desperation table share the cursor tlIndex, which cycles 0 to 8.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.AttackComponent;
import com.valridor.slingcitydemo.game_objects.GLSprite;

public class BossTankPattern extends AIPattern {
	
	GLSprite s;
	public int tlIndex = 0; // target x locations index
	float d;

	int[] targetLocations = new int[9];
	/**
	 * This table is static and so shared by all instances; the normal route is filled per instance
	 * in the constructor.
	 */
	static int[] desperationPattern = new int[9];
	
	static {
		desperationPattern[0] = 325;
		desperationPattern[1] = 325;
		desperationPattern[2] = 300;
		desperationPattern[3] = 325;
		desperationPattern[4] = 325;
		desperationPattern[5] = 280;
		desperationPattern[6] = 280;
		desperationPattern[7] = 260;
		desperationPattern[8] = 280;
	}
	
	public BossTankPattern(GLSprite s) {
		this.s = s;
		targetLocations[0] = 275;
		targetLocations[1] = 275;
		targetLocations[2] = 300;
		
		targetLocations[3] = 300;
		targetLocations[4] = 325;
		targetLocations[5] = 325;

		targetLocations[6] = 310;
		targetLocations[7] = 310;
		targetLocations[8] = 300;
	}
	
	@Override
	public void move(float deltaTime) {
		// With friction, speed acts as an acceleration; at speed 10 and deltaTime 0.1, velocity
		// changes by 1 per call. Otherwise velocity is set to plus or minus speed.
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
		// set speed
		if (s.collisionComponent.hitPoints > 10) {
			s.propertiesComponent.speed = 10;
			s.isWeakened = false;
		}
		else {
			s.propertiesComponent.speed = 20;
			s.isWeakened = true;
		}
		
		// set target
		d = Math.abs(s.aiComponent.targetX - s.x);
		
		if (d < 10) {
			if (s.attackEnabled) {	
				// Checked before the cursor advances, so the spawn fires on reaching waypoints 0
				// and 1. The type is then set back to BOSS_TANK_SHELL so that other waypoints fire
				// the normal attack.
				if (this.tlIndex == 0 || this.tlIndex == 1) {
					// switch to the special attack type for one attack, then back
					s.attackComponent.type = AttackComponent.SPAWN;
					s.attackComponent.attack(3, 1);
					s.attackComponent.type = AttackComponent.BOSS_TANK_SHELL;
				}
				else s.attackComponent.attack();
			}
			
			// Wraps after index 8, so the route repeats every nine waypoint arrivals.
			if(this.tlIndex < targetLocations.length - 1) this.tlIndex ++;
			else this.tlIndex = 0;
			
			if (s.isWeakened) s.aiComponent.targetX = desperationPattern[this.tlIndex];
			else s.aiComponent.targetX = targetLocations[this.tlIndex];
		}
	}
	
}
