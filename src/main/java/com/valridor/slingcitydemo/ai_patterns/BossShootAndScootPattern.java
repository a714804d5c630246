/*
 * Moves the sprite through six x waypoints and attacks each time it comes within 10 units of the
 * current target.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class BossShootAndScootPattern extends AIPattern {

	GLSprite s;
	/**
	 * With no init() override, the first target is whatever aiComponent.targetX already holds.
	 * Because tlIndex starts at 0, the first retarget goes to index 1 (400). After that, waypoints
	 * 3 to 5 are all 300, which gives several attacks in a row without moving.
	 */
	int[] targetLocations = new int[6];
	int tlIndex = 0;
	float d;
	
	public BossShootAndScootPattern(GLSprite s) {
		this.s = s;
		targetLocations[0] = 450;
		targetLocations[1] = 400;
		targetLocations[2] = 350;
		
		targetLocations[3] = 300;
		targetLocations[4] = 300;
		targetLocations[5] = 300;
	}
	
	@Override
	public void move(float deltaTime) {
		// The friction flag picks acceleration (speed times deltaTime) or a fixed velocity of plus
		// or minus speed.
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
		// set target
		d = Math.abs(s.aiComponent.targetX - s.x);
		
		if (d < 10) {
			if (s.attackEnabled) s.attackComponent.attack();
			
			if(tlIndex < targetLocations.length - 1) tlIndex ++;
			else tlIndex = 0;
			
			s.aiComponent.targetX = targetLocations[tlIndex];
		}
	}
	
}
