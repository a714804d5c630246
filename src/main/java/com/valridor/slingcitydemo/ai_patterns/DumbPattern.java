/*
 * Steers the sprite toward aiComponent.targetX and never changes that target.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class DumbPattern extends AIPattern {

	private GLSprite s;
	
	public DumbPattern(GLSprite s) {
		this.s = s;
	}
	
	@Override
	public void move(float deltaTime) {
		// With friction, speed is added as an acceleration; without it, the velocity is set to
		// plus or minus speed. Equal x moves right.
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
		
	}
	
}
