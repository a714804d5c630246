/*
 * Moves the sprite back and forth across five x waypoints and attacks whenever it comes within 10
 * units of the current one.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class QuickShotPattern extends AIPattern {

	GLSprite s;
	int[] targetLocations = new int[5];
	int tlIndex = 0;
	float d;
	
	public QuickShotPattern(GLSprite s) {
		this.s = s;
		targetLocations[0] = 400;
		targetLocations[1] = 350;
		targetLocations[2] = 300;
		
		targetLocations[3] = 350;
		targetLocations[4] = 400;
	}
	
	@Override
	public void init() {
		// Sets the first target; without this call, the first target is whatever
		// aiComponent.targetX held before.
		s.aiComponent.targetX = targetLocations[0];
	}
	
	@Override
	public void move(float deltaTime) {
		if (s.x > s.aiComponent.targetX) {
			// The friction flag chooses between acceleration (speed times deltaTime) and a fixed
			// velocity.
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
			
			// Wrapping from index 4 (400) to index 0 (400) picks the same x. The next updateAI
			// call therefore attacks again at once and moves on to 350.
			if(tlIndex < targetLocations.length - 1) tlIndex ++;
			else tlIndex = 0;
			
			s.aiComponent.targetX = targetLocations[tlIndex];
		}
	}
	
}
