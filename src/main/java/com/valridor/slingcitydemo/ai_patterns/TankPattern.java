/*
 * Patrols a sprite between four x positions. Whenever it comes within 10 units of its current
 * target, it calls the sprite's no-argument attack if attacks are enabled, then advances to the
 * next position in the cycle.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class TankPattern extends AIPattern {
	
	float d;
	GLSprite s;
	int[] targetLocations = new int[4];
	int tlIndex = 0;
	
	public TankPattern(GLSprite _s) {
		s = _s;

		targetLocations[0] = 300;
		targetLocations[1] = 376;
		targetLocations[2] = 350;
		targetLocations[3] = 260;
	}
	
	public void move(float dt) {
        if (s.x > s.aiComponent.targetX)
        {
            if (s.propertiesComponent.isAffectedByFriction) {
                s.velocityX += (-s.propertiesComponent.speed * dt);
            } else {
                s.velocityX = -s.propertiesComponent.speed;
            }
        }
        else
        {
            if (s.propertiesComponent.isAffectedByFriction) {
                s.velocityX += (s.propertiesComponent.speed * dt);
            } else {
                s.velocityX = s.propertiesComponent.speed;
            }
        }
	}
	
	public void updateAI() {
		d = Math.abs(s.aiComponent.targetX - s.x);
		if (d < 10) {
            if (s.attackEnabled) {
                s.attackComponent.attack();
            }
			// AIComponent starts the tank at targetX 400, so arrivals then aim at 376, 350 and
			// 260, then wrap to 300 and on to 376 again.
			if (tlIndex < (targetLocations.length-1)) {
				tlIndex++;
			}
			else {
				tlIndex = 0;
			}
			s.aiComponent.targetX = targetLocations[tlIndex]; 
		}
	}

}
