/*
 * Moves the sprite left while its vertical velocity swings with x, and marks it dead on reaching
 * aiComponent.targetX.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class SineWaveVerticalPattern extends AIPattern {

	GLSprite s;
	float d;
	
	public SineWaveVerticalPattern(GLSprite s) {
		this.s = s;
	}

	@Override
	public void move(float deltaTime) {
		
		if(s.propertiesComponent.isAffectedByFriction) {
			s.velocityX += -s.propertiesComponent.speed * deltaTime;
			// The argument is x times 40 degrees, converted to radians, so the wave repeats every
			// 9 units of x. At x = 2.25 the angle is 90 degrees, which gives the peak of 30.
			s.velocityY += -(Math.sin(s.x * 40 * (Math.PI / 180)) * 30) * deltaTime;
		}
		else {
			s.velocityX = -s.propertiesComponent.speed;
			s.velocityY = (float) Math.sin(s.x * 40 * (Math.PI / 180)) * 30;
		}

	}
	
	@Override
	public void updateAI() {
		// remove once the target x is reached
		d = Math.abs(s.aiComponent.targetX - s.x);
		
		// Within 10 units of targetX, isAlive becomes false; targetX is never changed here.
		if (d < 10) {
			
			s.isAlive = false;
		}
	}
	
}
