/*
 * Launches the sprite upward, then drifts it left and down.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class PopUpPattern extends AIPattern {

	GLSprite s;
	public int tlIndex = 0;
	private boolean reachedCruisingHeight = false;
	
	public PopUpPattern(GLSprite s) {
		this.s = s;
		s.aiComponent.targetY = 300;
		s.velocityY = 300;
		reachedCruisingHeight = false;
	}
	
	@Override
	public void init() {
		reachedCruisingHeight = false;
		// Gives a random launch speed between 250 and 300, replacing the 300 set by the
		// constructor.
		s.velocityY = (float) (250 + Math.random() * 50);
	}
	
	@Override
	public void move(float deltaTime) {
		if(!reachedCruisingHeight) {
			// Runs once, when y first exceeds 200. It sets a leftward velocity of 120 and halves
			// the upward speed, for example from 280 to 140.
			if (s.y > 200) {
				s.velocityX = -120;
				s.velocityY *= .5;
				reachedCruisingHeight = true;
			}
		}
		else {
			// After the switch, the sprite accelerates left at 120 per second and vertical
			// velocity falls by 40 per second.
			s.velocityX -= 120 * deltaTime;
			s.velocityY -= 40 * deltaTime;
		}
	}
	
	@Override
	public void updateAI() {
		
	}
	
}
