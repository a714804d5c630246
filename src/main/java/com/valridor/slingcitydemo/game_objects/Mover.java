/*
 * Advances one game frame per run call. It derives the time step, runs animation, AI and
 * LevelManager.update on separate timers, moves sprites, and resolves hits of friendly sprites on
 * hostiles and of hostiles on the city. It then checks for a win or a loss and, after a delay,
 * tells mainGameActivity. setLevelManager and setRenderables must be called, and rockPool
 * assigned, before run; isPaused gates the whole step.
 */
package com.valridor.slingcitydemo.game_objects;

import android.os.SystemClock;

import com.valridor.slingcitydemo.GLMainGame;

/**
 * The Mover class controls both the physics and the Graphics of each
 * GLSprite. The 'run' method iterates through every GLSprite sent to it, and
 * updates the GLSprite with it's velocity over time. It also checks for
 * collision against all other GLSprites that are set to participate in
 * collision. It also handles any animation for the GLSprite.
 */

public class Mover implements Runnable {

public GLMainGame mainGameActivity;
	
	public GLSprite[] mRenderables;
	public GLSprite[] rockPool;
	private int mViewHeight;
	private int mViewWidth;
	private long mLastTime = 0;
	private long mLastAnimateTime;
	private long mLastAITime;
	private long mLastDyingAnimateTime;
	/**
	 * -1 means not armed. After the victory screen fires it becomes Long.MAX_VALUE, so this object
	 * never arms it again.
	 */
	private long endLevelTimer = -1; 
	/**
	 * -1 means no death is in progress; otherwise this holds the uptime at which the fade ends.
	 */
	private long deathTimer = -1;
	
	private LifeManager lifeManager;
	
	final static short ANIMATION_UPDATE_DELAY = 300;
	final static short ANIMATION_DYING_UPDATE_DELAY = 100;
	final static short AI_UPDATE_DELAY = 350;
	
	private ScoreManager scoreManager;
	private LevelManager levelManager;

	private SlingShot slingshot;
	
	private final int DEATH_FADE_TIME = 5000;

	public void setLevelManager()
	{
		levelManager = LevelManager.getInstance();
		lifeManager = LifeManager.getInstance();
	}
	
	public void setRenderables(GLSprite[] renderables) {
		mRenderables = renderables;
		slingshot = SlingShot.getInstance();
		scoreManager = ScoreManager.getInstance();
	}
	
	public void setViewSize(int w, int h) {
		mViewHeight = h;
		mViewWidth = w;
	}

	public long time;
	float timeDeltaSeconds;
	long timeDelta;
	boolean updateAI;
	boolean updateDyingAnimation;
	boolean updateAnimate;
	public boolean isPaused = false;
	
	GLSprite sprite;
	int saveIndex;
	int unusedIndex;
	int spriteArrayLength;
	int renderIndex;
	public void run() {
		if(mRenderables != null && !isPaused){
			
			time = SystemClock.uptimeMillis();
			timeDelta = time - mLastTime;

			// Zero on the first frame and after any gap of 100 ms or more, so a stall moves
			// nothing. For example, 16 ms gives 0.016, while 250 ms gives 0.
			timeDeltaSeconds = mLastTime > 0 && timeDelta < 100 ? timeDelta / 1000.0f : 0;

			mLastTime = time;
			
			// Animation, dying animation and AI each tick only once more than 300, 100 or 350 ms
			// have passed since their last tick; LevelManager.update runs on the AI tick.
			updateAnimate = time - mLastAnimateTime > ANIMATION_UPDATE_DELAY;
			if(updateAnimate)
				mLastAnimateTime = time;
			
			updateDyingAnimation = time - mLastDyingAnimateTime > ANIMATION_DYING_UPDATE_DELAY;
			if(updateDyingAnimation)
				mLastDyingAnimateTime = time;
			
			updateAI = time - mLastAITime > AI_UPDATE_DELAY;
			if(updateAI)
			{
				mLastAITime = time;
				
				levelManager.update();
			}
			slingshot.updatePositon(timeDeltaSeconds);
			
	
			renderIndex = 0;
			while(renderIndex < mRenderables.length) {
				sprite = mRenderables[renderIndex];
				
				//TODO disable sprites that are animating death on last frame
				if(sprite.isAlive)
				{
					if(updateAnimate)
					{
						if(sprite.animationEnabled && sprite.animationComponent.playAnimation)
						{

							// Loops: after the last frame of the current animation it wraps back
							// to frame 0.
							if(sprite.animationComponent.currentFrame < sprite.animationComponent.animationFrames[sprite.animationComponent.currentAnimation].length - 1)
								sprite.animationComponent.currentFrame++;
							else
							{

								sprite.animationComponent.currentFrame = 0;
							}
							sprite.setResourceId(sprite.animationComponent.animationFrames[0][sprite.animationComponent.currentFrame]);
							animationType = sprite.animationComponent.type;
							currentAnimation = sprite.animationComponent.currentAnimation;
							sprite.setTextureName(AnimationComponent.GLAnimationList[animationType][currentAnimation][sprite.animationComponent.currentFrame]);		
								
						}
						
						/**
						 * Sprite has moved off screen to the left or bottom.
						 */
						if(sprite.x < -100 || sprite.y < -100)
						{
							// Checked only on animation ticks. Collidable sprites take 999 damage
							// through wasHit; other sprites simply stop being alive.
							if(sprite.collisionEnabled)
								sprite.collisionComponent.wasHit(999, time, false);
							else
								sprite.isAlive = false;
						}
					}
					
					if(sprite.aiEnabled)
					{
						sprite.aiComponent.ai.move(timeDeltaSeconds);
						if(updateAI)
							sprite.aiComponent.ai.updateAI();
						
					}
					
					// Euler step: position moves by the current velocity before gravity and
					// friction change that velocity for the next frame.
					sprite.x += sprite.velocityX * timeDeltaSeconds;
					sprite.y += sprite.velocityY * timeDeltaSeconds;	
					sprite.z += sprite.velocityZ * timeDeltaSeconds;
					
					if(sprite.propertiesEnabled)
					{
						/**
						 * Apply gravity, friction and ground bounce.
						 */
						if(sprite.propertiesComponent.isAffectedByGravity)
							sprite.velocityY -= sprite.propertiesComponent.SPEED_OF_GRAVITY * timeDeltaSeconds;
	
						if(sprite.propertiesComponent.isAffectedByFriction)
						{
							// Removes the fraction friction times dt of velocityX; for example,
							// friction 2 at dt 0.016 cuts it by 3.2 percent.
							sprite.velocityX += frictionVelocity = - sprite.velocityX * sprite.propertiesComponent.friction * timeDeltaSeconds;
						}
	
						// When the sprite is below ground and falling slower than
						// maxBounceVelocity, its velocity is reflected and scaled, e.g. -10 with
						// restitution 0.5 becomes 5. A faster fall is set to maxBounceVelocity. A
						// remaining speed below 1 is zeroed so the bouncing ends.
						if(sprite.y < 0 && sprite.velocityY < 0)
						{
							if(sprite.propertiesComponent.bounces){
								sprite.velocityY = sprite.velocityY > -sprite.propertiesComponent.maxBounceVelocity ? -sprite.velocityY * sprite.propertiesComponent.COEFFICIENT_OF_RESTITUTION : sprite.propertiesComponent.maxBounceVelocity;
							}
	
							if(Math.abs(sprite.velocityY) < 1)
								sprite.velocityY = 0;
						}
					}
					
					if(sprite.collisionEnabled)
					{
						if(sprite.collisionComponent.type == CollisionComponent.FRIENDLY){
							// Check for collision against enemies
							otherIndex = 1;
							// The scan starts at index 1, so slot 0 is never a target. A friendly
							// sprite damages every live, vulnerable hostile it overlaps in this
							// frame, but it adds to hitRocks only on its first hit.
							while(otherIndex < mRenderables.length)
							{
								if(mRenderables[otherIndex].isAlive && mRenderables[otherIndex].collisionEnabled && !mRenderables[otherIndex].collisionComponent.invulnerable)
								{
									if(sprite.collisionComponent.intersects(mRenderables[otherIndex]) && mRenderables[otherIndex].collisionComponent.type == CollisionComponent.HOSTILE)
									{
										if(!sprite.collisionComponent.hasAlreadyHitSomething)
										{
											ScoreManager.hitRocks++;
											sprite.collisionComponent.hasAlreadyHitSomething = true;
										}
										
										mRenderables[otherIndex].collisionComponent.wasHit(sprite.collisionComponent.damageAmt, time, true);
									}
								}
								++otherIndex;
							}
							// Friendly sprites past y 400 or x 600 are retired without dealing
							// damage.
							if(sprite.y > 400 || sprite.x > 600)
								sprite.isAlive = false;
						}
						else if(sprite.collisionComponent.type == CollisionComponent.HOSTILE)
						{
							//only check city since enemies don't hit eachother
							if(lifeManager.citySprite.collisionEnabled && lifeManager.citySprite.isAlive && !lifeManager.citySprite.collisionComponent.invulnerable && sprite.collisionComponent.intersects(lifeManager.citySprite))
							{
								// A non-rammer destroys itself on contact. A rammer survives and
								// can hit the city again on later frames where they overlap.
								lifeManager.citySprite.collisionComponent.wasHit(sprite.collisionComponent.damageAmt, time, false);
								if(!sprite.collisionComponent.rammer)
									sprite.collisionComponent.wasHit(999, time, false);
							}
						}
						
						// Invulnerability ends once time passes blinkUntil, and the inverted-color
						// blink is cleared with it.
						if(sprite.collisionComponent.invulnerable)
						{
							try{
							if(time > sprite.collisionComponent.blinkUntil)
							{
								sprite.invertColors = false;
								sprite.collisionComponent.invulnerable = false;
							}
							}catch(Exception e){}
						}
					}
				
				}
				else if(sprite.isDying && updateDyingAnimation)
				{
					// Dying sprites step at the faster dying rate and do not loop. At the last
					// frame the sprite becomes fully dead and its animation rewinds to 0.
					if(sprite.animationEnabled && sprite.animationComponent.playAnimation)
					{
						if(sprite.animationComponent.currentFrame < sprite.animationComponent.animationFrames[sprite.animationComponent.currentAnimation].length - 1)
							sprite.animationComponent.currentFrame++;
						else
						{
							sprite.isDying = false;
							sprite.isAlive = false;
							sprite.animationComponent.currentAnimation = 0; 
							sprite.animationComponent.currentFrame = 0;
						}
						sprite.setResourceId(sprite.animationComponent.animationFrames[0][sprite.animationComponent.currentFrame]);
						animationType = sprite.animationComponent.type;
						currentAnimation = sprite.animationComponent.currentAnimation;
						sprite.setTextureName(AnimationComponent.GLAnimationList[animationType][currentAnimation][sprite.animationComponent.currentFrame]);		
					}
				}
				++renderIndex;
			}
			
			scoreManager.setIngameScore();		
			//If the player wins, show him victory screen in 1 and a half seconds
			if(LevelManager.killedEnemies >= LevelManager.totalEnemies)
			{
				// Marking the city not alive stops hostiles from hitting it. With totalEnemies at
				// 0 this holds from the first frame.
				lifeManager.citySprite.isAlive = false;
				if(endLevelTimer < 0)
					endLevelTimer = time + 1500;
			}
			
			//if the player dies, start death timer. If death timer up, show loss screen or reset the level.
			if(lifeManager.cityHealth() <= 0)
			{
				// On the first frame of a death, one life is taken, the display is updated, the
				// five-second fade is armed and every rock in rockPool is removed.
				if(deathTimer < 0)
				{
					//If the player is dead, dock a life.
					LevelManager.lives--;
					
					levelManager.setIngameLives();
					
					deathTimer = time + DEATH_FADE_TIME;
					LifeManager.isDead = true;
					otherIndex = 0;
					while(otherIndex < rockPool.length)
					{
						rockPool[otherIndex].isAlive = false;
						++otherIndex;
					}
					
				}
				else
				{
					// During the fade, colorFadeVal drops by 1 per second, and redFadeVal drops by
					// 2 per second in the final second.
					if(lifeManager.colorFadeVal > 0)
						lifeManager.colorFadeVal -= timeDeltaSeconds * 1;
					
					if((deathTimer - time) < 1000)
						lifeManager.redFadeVal -= timeDeltaSeconds * 2;
				    
					if(time > deathTimer)
					{
						// The loss screen opens only when the decrement took lives below 0, e.g.
						// from 0 to -1. Otherwise the fades reset, all sprites but slot 0 are
						// cleared, and the level restarts.
						if(LevelManager.lives < 0)
						{
							//The player is out of lives and sees the loss screen.
							LifeManager.isDead = false;
							deathTimer = -1;
							
							mainGameActivity.setLossScreenView();
						}
						else
						{
							//The player has lives left so the level will reset.
							deathTimer = -1;
							lifeManager.colorFadeVal = 1;
							lifeManager.redFadeVal = 1;
							killEverything();
							mainGameActivity.resetLevel();
							LifeManager.isDead = false;
						}
					}
				}
			}
			
			//If the player won the level, show the victory screen (or the beat-game screen after the last level) after a delay.
			if(endLevelTimer > 0 && time > endLevelTimer)
			{
				// Fires once: frames that run before the screen closes must not open the next one again.
				endLevelTimer = Long.MAX_VALUE;
				// Levels below 16 show the victory screen and end this frame early; the last level
				// opens the beat-game screen instead.
				if(LevelManager.currentLevel < 16)
				{
					mainGameActivity.setVictoryScreenView();
					return;
				}
				else {
					mainGameActivity.setBeatGameView();
				}
			}	
		}
	}
		
	int otherIndex;
	int spriteIndex;
	
	int animationType;
	int currentAnimation;
	/**
	 * Snapshot of one live sprite; index records its position in mRenderables.
	 */
	public class SpriteSaveState
	{
		public float velocityX;
		public float velocityY;
		public float x;
		public float y;
		public int hp;
		public int index;
	}
	
	
	private void killEverything()
	{
		otherIndex = 1; 
		while(otherIndex < mRenderables.length)
		{
			mRenderables[otherIndex].isAlive = false;
			++otherIndex;
		}
	}
	
	int enemySaveStateCtr;
	
	/**
	 * Collects at most 10 live sprites, in array order, into a fixed array of 10. Unused slots
	 * stay null, and hp stays 0 for sprites without collision. A null mRenderables yields all
	 * nulls.
	 */
	public SpriteSaveState[] getLiveSpriteList()
	{
		enemySaveStateCtr = 0;
		SpriteSaveState[] liveEnemies = new SpriteSaveState[10];
		if(mRenderables != null)
		{
			saveIndex = 0;
			while(saveIndex < mRenderables.length)
			{
				if(mRenderables[saveIndex].isAlive && enemySaveStateCtr < 10)
				{
					liveEnemies[enemySaveStateCtr]=new SpriteSaveState();
					liveEnemies[enemySaveStateCtr].x = mRenderables[saveIndex].x;
					liveEnemies[enemySaveStateCtr].y = mRenderables[saveIndex].y;
					
					if(mRenderables[saveIndex].collisionEnabled)
						liveEnemies[enemySaveStateCtr].hp = mRenderables[saveIndex].collisionComponent.hitPoints;
			
					liveEnemies[enemySaveStateCtr].index = saveIndex;
					liveEnemies[enemySaveStateCtr].velocityX = mRenderables[saveIndex].velocityX;
					liveEnemies[enemySaveStateCtr].velocityY = mRenderables[saveIndex].velocityY;
					++enemySaveStateCtr;
				}
				++saveIndex;
			}
			return liveEnemies;
		}
		else
		{
			return liveEnemies;
		}
	}

	float frictionVelocity;

	/**
	 * notify wakes at most one thread waiting on this Mover's monitor; run itself only checks
	 * isPaused.
	 */
	public void pause()
	{
		synchronized (this)
		{
			isPaused = true;
			notify();
		}
	}
	
	/**
	 * Resetting mLastTime to now gives the first frame after resuming a normal time step instead
	 * of zero.
	 */
	public void unpause()
	{
		synchronized(this)
		{
			isPaused = false;
			mLastTime = time = SystemClock.uptimeMillis();
			notify();
		}
	}
}
