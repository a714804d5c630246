/*
 * Steers a sprite along x toward aiComponent.targetX, which init sets to 0, and never picks a new
 * target; updateAI only refreshes the distance d.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class SuicidePattern extends AIPattern {
	
	float d;
	GLSprite s;
	int[] targetLocations = new int[1];
	int tlIndex = 0;
	
	
	public SuicidePattern(GLSprite _s) {
		s = _s;
	}
	
	public void init() {
		s.aiComponent.targetX = 0;
	}
	
	/**
	 * With friction, speed times dt is added to the velocity each call; without it, velocity is
	 * set straight to plus or minus speed. A sprite exactly at the target heads right.
	 */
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
	}

}
