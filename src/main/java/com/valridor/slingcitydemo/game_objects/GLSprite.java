/*
 * A drawable game object that carries optional properties, AI, animation, collision and attack
 * components, each paired with an enabled flag that other code checks before use. The add methods
 * set the flag and build a fresh component for this sprite; removeAnimationComponent and
 * removeCollisionComponent clear both. draw binds the texture and renders either directly or
 * through a grid. It changes the OpenGL blend state for inverted or weakened sprites and restores
 * standard alpha blending afterwards. AttackComponent treats isAlive as pool-slot status and
 * revives sprites whose isAlive is false.
 */
package com.valridor.slingcitydemo.game_objects;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLSprite extends Renderable
{
		public static final short ANIMATED_COMPONENT = 1;
		public static final short COLLISION_COMPONENT = 2;
		
		/**
		 * Kind of object; AttackComponent matches this against the requested enemy type when
		 * spawning.
		 */
		public int type;
		public int addToScreenTime;
		public PropertiesComponent propertiesComponent;
		public AIComponent aiComponent;
		public AnimationComponent animationComponent;
		public CollisionComponent collisionComponent;
		public AttackComponent attackComponent;
		
	    private int mTextureName;
	    private int mResourceId;
	    private Grid mGrid;
	    /**
	     * False marks this sprite as a free pool entry that AttackComponent may reuse.
	     */
	    public boolean isAlive = false;
	    /**
	     * Set by CollisionComponent.wasHit while a dying animation plays, when isAlive is already
	     * false.
	     */
	    public boolean isDying = false;
	    public boolean isWeakened = false;
	    public boolean aiEnabled = false;
	    public boolean animationEnabled = false;
	    public boolean collisionEnabled = false;
	    public boolean propertiesEnabled = false;
	    public boolean attackEnabled = false;
	    /**
	     * Set by CollisionComponent.wasHit on a non-fatal hit and cleared on death; draw swaps the
	     * blend function while it is true.
	     */
	    public boolean invertColors = false;
	    /**
	     * Cleared by wasHit on the kill so that LevelManager.killedEnemies counts this sprite
	     * once.
	     */
	    public boolean placedByLevelManager = false;
	    public boolean initiallyPlacedByLevelManager = false;
	    public int initialX = 0;
	    public int initialY = 0;
	    
	    public void setTextureName(int name) { mTextureName = name; }
	    public int getTextureName() { return mTextureName; }
	    
	    public void setResourceId(int id) { this.mResourceId = id; }
	    public int getResourceId() {
	    	return this.mResourceId;
	    }
	    
	    public void setGrid(Grid grid) { this.mGrid = grid; }
	    public Grid getGrid() {
	    	return this.mGrid;
	    }
	    
	    public GLSprite(int type)
	    {
	    	this.type = type;
	    }
	    
	    /**
	     * The direct path casts the context to GL11Ext, so the caller must pass a context that
	     * implements it when no grid is set.
	     */
	    public void draw(GL10 gl)
	    {
			// Bind the sprite's texture
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureName);
			
			if (invertColors == true)
	    	{
	    		// Blend factors (0, 1 - source colour) scale what is already on screen by the
	    		// inverse of the sprite's colour, without painting the sprite itself. This applies
	    		// to both drawing paths.
	    		gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_COLOR);
	    	}
			// Without a grid draw the texture directly, otherwise draw the grid
			if (mGrid == null)
			{
				((GL11Ext)gl).glDrawTexfOES( x, y, z, width, height);
			}
			
			else
			{
	    		// The grid is drawn from an identity matrix translated to (x, y, z). The push and
	    		// pop leave the caller's matrix unchanged.
	    		gl.glPushMatrix();
	    		gl.glLoadIdentity();
	    		gl.glTranslatef(x, y, z);
	    		mGrid.draw(gl, true);
	    		if (isWeakened == true)
	    		{
	    			// Weakened sprites get a second grid pass with blend factors (1 - source
	    			// colour, 1 - source alpha) that writes only green, blue and alpha. The mask
	    			// is restored right after so later draws write red again. This pass happens
	    			// only when a grid is set.
	    			gl.glBlendFunc(GL10.GL_ONE_MINUS_SRC_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    			gl.glColorMask(false, true, true, true);
		    		mGrid.draw(gl, true);
		    		gl.glColorMask(true, true, true, true);
	    		}
	    		gl.glPopMatrix();
	    	}
			if (invertColors == true || isWeakened == true)
			{
				// Restores standard alpha blending after either effect; otherwise the changed
				// blend would carry over to the next draw.
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
	    }
	    
	    public void addPropertiesComponent(int propertiesID)
	    {
	    	propertiesEnabled = true;
	    	propertiesComponent = new PropertiesComponent(propertiesID);
	    }
	    
	    public void removePropertiesComponent()
	    {
	    	
	    }
	    
	    public void addAttackComponent(int attackID)
	    {
	    	attackEnabled = true;
	    	// The attack component keeps this sprite as the anchor for placing shots and spawns.
	    	attackComponent = new AttackComponent(attackID, this);
	    }
	    
	    public void addAIComponent(int patternID)
	    {
	    	aiEnabled = true;
	    	aiComponent = new AIComponent(patternID, this);
	    }
	    public void addAIComponent(int patternID, int extraParam){
	    	aiEnabled = true;
	    	aiComponent = new AIComponent(patternID, this, extraParam);
	    }
	    
	    public void removeAIComponent()
	    {
	    	
	    }
	    
	    public void addAnimationComponent(short id)
	    {
	    	animationEnabled = true;
	    	animationComponent = new AnimationComponent(id);
	    }
	    
	    public void addAnimationComponent(short id, int frame)
	    {
	    	animationEnabled = true;
	    	animationComponent = new AnimationComponent(id, frame);
	    }
	    
	    public void removeAnimationComponent()
	    {
	    	// Clearing the flag along with the field keeps code that checks animationEnabled from
	    	// reaching a null component.
	    	animationEnabled = false;
	    	animationComponent = null;
	    }
	    
	    public void addCollisionComponent()
	    {
	    	collisionEnabled = true;
	    	collisionComponent = new CollisionComponent(this);
	    }
	    
	    public void addCollisionComponent(int ox, int oy, int ow, int oh)
	    {
	    	collisionEnabled = true;
	    	collisionComponent = new CollisionComponent(this, (short) ox, (short) oy, (short) ow, (short) oh);
	    }
	    
	    public void removeCollisionComponent()
	    {
	    	collisionEnabled = false;
	    	collisionComponent = null;
	    }
}
