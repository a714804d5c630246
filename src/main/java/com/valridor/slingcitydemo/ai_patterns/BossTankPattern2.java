/*
 * Second tank boss: a ten-step waypoint cycle with three attack kinds chosen by the index of the
 * waypoint just reached. Indices 0 to 2 spawn, 5 and 8 spawn with velocity, and all others fire
 * the default attack. Below 8 hit points, speed triples from 10 to 30 and targets come from the
 * static desperation table instead of the per-instance one.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.AttackComponent;
import com.valridor.slingcitydemo.game_objects.GLSprite;

public class BossTankPattern2 extends AIPattern {
	
	GLSprite s;
	public int tlIndex = 0; // target x locations index
	float d;

	int[] targetLocations = new int[10];
	/**
	 * Static and shared by all instances; its length matches targetLocations, because both are
	 * indexed with the same tlIndex.
	 */
	static int[] desperationPattern = new int[10];
	
	static {
		desperationPattern[0] = 325;
		desperationPattern[1] = 325;
		desperationPattern[2] = 325;
		desperationPattern[3] = 290;
		desperationPattern[4] = 290;
		desperationPattern[5] = 325;
		desperationPattern[6] = 325;
		desperationPattern[7] = 325;
		desperationPattern[8] = 290;
		desperationPattern[9] = 290;
	}
	
	public BossTankPattern2(GLSprite s) {
		this.s = s;
		targetLocations[0] = 350;
		targetLocations[1] = 350;
		targetLocations[2] = 300;
		
		targetLocations[3] = 300;
		targetLocations[4] = 325;
		targetLocations[5] = 325;

		targetLocations[6] = 325;
		targetLocations[7] = 300;
		targetLocations[8] = 300;
		targetLocations[9] = 300;
	}
	
	@Override
	public void move(float deltaTime) {
		// Friction turns speed into an acceleration scaled by deltaTime; without it, velocity is
		// set directly. Being exactly on targetX counts as being left of it.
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
		if (s.collisionComponent.hitPoints > 7) {
			s.propertiesComponent.speed = 10;
			s.isWeakened = false;
		}
		else {
			s.propertiesComponent.speed = 30;
			s.isWeakened = true;
		}
		
		// set target
		d = Math.abs(s.aiComponent.targetX - s.x);
		
		if (d < 10) {
			if (s.attackEnabled) {	
				// These use the index before it advances. For example, on reaching waypoint 5 (325
				// in the normal table), the SPAWN_WITH_VELOCITY attack is used. Each special
				// branch restores BOSS_TANK_SHELL, so the default attack type stays the shell.
				if (this.tlIndex == 0 || this.tlIndex == 1 || this.tlIndex == 2) {
					// switch to the special attack type for one attack, then back
					s.attackComponent.type = AttackComponent.SPAWN;
					s.attackComponent.attack(3, 1);
					s.attackComponent.type = AttackComponent.BOSS_TANK_SHELL;
				}
				else if (this.tlIndex == 5 || this.tlIndex == 8) {
					s.attackComponent.type = AttackComponent.SPAWN_WITH_VELOCITY;
					s.attackComponent.attack(1, 1);
					s.attackComponent.type = AttackComponent.BOSS_TANK_SHELL;
				}
				else s.attackComponent.attack();
			}
			
			// The cursor runs 0 to 9 and then returns to 0. After waypoint 9, the next target is
			// 350 in normal mode or 325 when weakened.
			if(this.tlIndex < targetLocations.length - 1) this.tlIndex ++;
			else this.tlIndex = 0;
			
			if (s.isWeakened) s.aiComponent.targetX = desperationPattern[this.tlIndex];
			else s.aiComponent.targetX = targetLocations[this.tlIndex];
		}
	}
	
}
