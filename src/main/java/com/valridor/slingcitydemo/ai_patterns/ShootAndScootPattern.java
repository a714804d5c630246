/*
 * Sends the sprite to four x waypoints in turn and attacks on arrival within 10 units. init() sets
 * the first target.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class ShootAndScootPattern extends AIPattern {

	GLSprite s;
	int[] targetLocations = new int[4];
	int tlIndex = 0;
	float d;
	
	public ShootAndScootPattern(GLSprite s) {
		this.s = s;
		targetLocations[0] = 400;
		targetLocations[1] = 200;
		targetLocations[2] = 100;
		targetLocations[3] = 300;
	}
	
	@Override
	public void init() {
		s.aiComponent.targetX = targetLocations[0];
	}
	
	@Override
	public void move(float deltaTime) {
		// The friction flag picks acceleration, so speed 100 at deltaTime 0.1 adds 10 per call;
		// otherwise velocity is set to plus or minus speed.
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
			
			// The route 400, 200, 100, 300 repeats; after 300 the next target is 400 again.
			if(tlIndex < targetLocations.length - 1) tlIndex ++;
			else tlIndex = 0;
			
			s.aiComponent.targetX = targetLocations[tlIndex];
		}
	}
	
}
