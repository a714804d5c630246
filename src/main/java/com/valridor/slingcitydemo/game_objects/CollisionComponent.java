/*
 * Holds hit points and an axis-aligned bounding box for one sprite, applies damage through wasHit
 * and tests box overlap with another sprite through intersects. A box is an offset from the
 * sprite's position plus a width and height, given at construction or through setBox. The
 * one-argument constructor leaves all four at zero. When the sprite dies, wasHit also updates the
 * static score and the level manager's kill count.
 */
package com.valridor.slingcitydemo.game_objects;

public class CollisionComponent {
	private GLSprite sprite;
	public short type = FRIENDLY;
	public static final short FRIENDLY = 0;
	public static final short HOSTILE = 1;
	public boolean canHarmCity = false;
	public boolean invulnerable = false;
	public boolean hasAlreadyHitSomething = false;
	/**
	 * Time at which the current blink ends, set by wasHit to the hit time plus timeBlinking.
	 */
	public int blinkUntil;
	public int timeBlinking = 500;
	public int hitPoints = 1;
	/**
	 * Value that AttackComponent restores hitPoints to when it reuses a spawned enemy.
	 */
	public int initialHitPoints = 1;
	public int damageAmt = 1;
	public int points = 0;
	public boolean rammer = false;
	
	
	/**
	 * Corners computed by intersects: unsuffixed for this sprite, suffix 2 for the tested one.
	 */
	private short bxMin2, bxMin, bxMax2, bxMax, byMin2, byMin, byMax2, byMax;
	private ScoreManager scoreManager;
	
	//create a bounding rectangle for intersection tests
		public short boundsWidth;
		public short boundsHeight;
		//offsets for box-relative to sprites top left corner
		public short boundsOX;
		public short boundsOY;

	public CollisionComponent(GLSprite s){
		this.sprite = s;
		this.scoreManager = ScoreManager.getInstance();
	}
	
	public CollisionComponent(GLSprite s, short bx, short by, short bw, short bh){
		this.sprite = s;
		this.boundsWidth = bw;
		this.boundsHeight = bh;
		this.boundsOX = bx;
		this.boundsOY = by;
		this.scoreManager = ScoreManager.getInstance();
	}
	
	public void setBox(short bx, short by, short bw, short bh){
		this.boundsWidth = bw;
		this.boundsHeight = bh;
		this.boundsOX = bx;
		this.boundsOY = by;
	}
	
	/**
	 * Subtracts damage; at zero or below the sprite dies, otherwise it blinks. For example,
	 * hitPoints 3, damage 1 and time 10000 leave 2 hit points, inverted colours and blinkUntil
	 * 10500.
	 */
	public void wasHit(int damageAmount, long time, boolean awardPoints){
		hitPoints = hitPoints - damageAmount;
		if(hitPoints<=0){
			if(awardPoints){
				ScoreManager.score = ScoreManager.score + points;	
			}
			// Clearing the flag means the kill count rises only once, even if wasHit runs again.
			if(sprite.placedByLevelManager == true){
				LevelManager.killedEnemies++;
				sprite.placedByLevelManager = false;
			}
			// With a dying animation, animation 1 plays from frame 0 while isDying is set. Without
			// one, the sprite simply stops being alive.
			if(sprite.animationEnabled == true && sprite.animationComponent.hasDyingAnimation){
				sprite.isAlive = false;
				sprite.isDying = true;
				sprite.invertColors = false;
				sprite.animationComponent.currentAnimation = 1;
				sprite.animationComponent.currentFrame = 0;
			}
			else{
			sprite.isAlive = false;
			}
		}
		else{
			sprite.invertColors = true;
			invulnerable = true;
			blinkUntil = (int) (timeBlinking+time);
		}
		
	}
	
	/**
	 * Returns true when the two boxes overlap by more than an edge. Boxes spanning x 0 to 10 and
	 * 10 to 20 fail because 10 > 10 is false. Corners are cut to short. Any exception, such as a
	 * tested sprite with no collision component, gives false.
	 */
	public boolean intersects(GLSprite testSprite){
		try{
			bxMin = (short) (sprite.x+boundsOX);
			byMin = (short) (sprite.y+boundsOY);
			bxMin2 = (short) (testSprite.x+testSprite.collisionComponent.boundsOX);
			byMin2 = (short) (testSprite.y+testSprite.collisionComponent.boundsOY);
			bxMax = (short) (bxMin+boundsWidth);
			byMax = (short) (byMin+boundsHeight);
			bxMax2 = (short) (bxMin2+testSprite.collisionComponent.boundsWidth);
			byMax2 = (short) (byMin2+ testSprite.collisionComponent.boundsHeight);
			return bxMin < bxMax2 && bxMax > bxMin2 && byMin < byMax2 && byMax > byMin2;
		}
		catch(Exception e){
			return false;
		}
	}

}
