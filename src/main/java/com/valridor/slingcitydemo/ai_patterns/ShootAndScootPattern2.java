/*
 * Moves the sprite among five nearby x waypoints and attacks each time it comes within 10 units of
 * one. init() sets the first target.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class ShootAndScootPattern2 extends AIPattern {

	GLSprite s;
	int[] targetLocations = new int[5];
	int tlIndex = 0;
	float d;
	
	public ShootAndScootPattern2(GLSprite s) {
		this.s = s;
		targetLocations[0] = 300;
		// The repeated 300 and 350 entries mean back-to-back attacks: reaching 300 at index 0
		// makes index 1 (also 300) the target, which is already within range on the next updateAI
		// call.
		targetLocations[1] = 300;
		targetLocations[2] = 350;
		targetLocations[3] = 350;
		targetLocations[4] = 325;
	}
	
	@Override
	public void init() {
		s.aiComponent.targetX = targetLocations[0];
	}
	
	@Override
	public void move(float deltaTime) {
		// Friction makes speed an acceleration scaled by deltaTime; otherwise the velocity is
		// fixed at plus or minus speed.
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
			
			// Wraps after index 4, so after 325 the next target is 300.
			if(tlIndex < targetLocations.length - 1) tlIndex ++;
			else tlIndex = 0;
			
			s.aiComponent.targetX = targetLocations[tlIndex];
		}
	}
	
}
