/*
 * Base type for sprite behaviours: a subclass sets velocities in move() and changes targets or
 * attacks in updateAI(); the defaults here do nothing.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public abstract class AIPattern {
	
	public GLSprite s;
	public int tlIndex = 0;
	
	public int[] targetLocations;
	
	public AIPattern() {
		
	}
	
	public void init() {
	}
	
	public void move(float deltaTime) {
	}
	
	public void updateAI() {
	}
}
