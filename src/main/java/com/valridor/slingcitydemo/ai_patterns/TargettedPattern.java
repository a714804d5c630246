/*
 * Flies a sprite leftward along a straight line whose gradient is aiComponent.slope, and clears
 * isAlive once it is within 10 units of targetX on x.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class TargettedPattern extends AIPattern {
	
	float d;
	private GLSprite s;
	int tlIndex = 0;
	
	public TargettedPattern(GLSprite _s) {
		s = _s;
	}

	public void move(float dt) {
        // Vertical speed is horizontal speed times slope, so a slope of 1 moves both axes at equal
        // speed.
        if (s.propertiesComponent.isAffectedByFriction) {
            s.velocityX += (-s.propertiesComponent.speed * dt);
            s.velocityY += (-s.propertiesComponent.speed * s.aiComponent.slope * dt);
        } else {
            s.velocityX = -s.propertiesComponent.speed;
            s.velocityY = -s.propertiesComponent.speed * s.aiComponent.slope;
        }
	}
	
	public void updateAI() {
		d = Math.abs(s.aiComponent.targetX - s.x);

		if (d < 10) {
			s.isAlive = false;
		}
	}
}
