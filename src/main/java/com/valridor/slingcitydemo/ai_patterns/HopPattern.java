/*
 * Cycles the sprite through four x waypoints, attacking at each one within 10 units. init() must
 * run first so that the first target is 300.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class HopPattern extends AIPattern {

	GLSprite s;
	int[] targetLocations = new int[4];
	int tlIndex = 0;
	float d;
	
	public HopPattern(GLSprite s) {
		this.s = s;
		targetLocations[0] = 300;
		targetLocations[1] = 400;
		targetLocations[2] = 350;
		targetLocations[3] = 450;
	}
	
	@Override
	public void init() {
		s.aiComponent.targetX = targetLocations[0];
	}
	
	@Override
	public void move(float deltaTime) {
		// This ignores the friction flag: velocity always accumulates speed times deltaTime. At
		// speed 50 and deltaTime 0.2, each call changes it by 10.
		if (s.x > s.aiComponent.targetX) {
			s.velocityX += -s.propertiesComponent.speed * deltaTime;
		}
		else s.velocityX += s.propertiesComponent.speed * deltaTime;
	}
	
	@Override
	public void updateAI() {
		// set target
		d = Math.abs(s.aiComponent.targetX - s.x);
		
		if (d < 10) {
			if (s.attackEnabled) s.attackComponent.attack();
			
			// Wraps after index 3. Reaching 450 sets the next target back to 300.
			if(tlIndex < targetLocations.length - 1) tlIndex ++;
			else tlIndex = 0;
			
			s.aiComponent.targetX = targetLocations[tlIndex];
		}
	}
	
}
