/*
 * Fires projectiles and spawns enemies for one owning sprite by reusing sprites from shared static
 * pools instead of creating new ones. attack dispatches on the type fixed at construction to one
 * routine. Each routine scans its pool for an entry whose isAlive is false, places it relative to
 * the owner's position and size, sets its velocity and marks it alive. The pools are static arrays
 * shared by every instance and must be assigned before any attack that reads them. When no entry
 * is free, nothing fires.
 */
package com.valridor.slingcitydemo.game_objects;

public class AttackComponent {
	/**
	 * Owner sprite; its position and size anchor every shot and spawn.
	 */
	private GLSprite sprite;
	/**
	 * Selects which routine attack runs: one of the constants below, set by the constructor.
	 */
	public int type;
	/**
	 * Loop counter shared by every fire and spawn routine; the spawn loops also set it to 99 to
	 * end early.
	 */
	private int poolIndex;
	public static final int TANK_SHELL = 0;
	public static final int BULLET = 1;
	public static final int HOPPER_BULLET = 2;
	public static final int HOPPER_SPRAY = 3;
	public static final int SPAWN_WITH_VELOCITY = 4;
	public static final int SPAWN = 5;
	public static final int BOSS_TANK_SHELL = 6;
	/**
	 * Number of enemies placed so far by the current spawn call; it also indexes randomNums and
	 * startLocations.
	 */
	int spawnCount = 0;
	/**
	 * Target x per spawn order in spawnEnemiesWithVelocity: the first spawn gets 300 and the
	 * second gets 325.
	 */
	int[] startLocations = {300,325,350,375,400};
	/**
	 * Fixed factors that give each spawned enemy a different velocity, picked by spawn order.
	 */
	float[] randomNums = {0.25f, 0.75f, 0.5f, 0.6f, 0.8f, 0.35f};
	/**
	 * Shells placed so far by the current fireHopperSpray call.
	 */
	short hopperBulletCount;
	
	/**
	 * Static pools shared by all instances; each must be assigned before attack runs a type that
	 * reads it.
	 */
	public static GLSprite[] tankShellPool;
	public static GLSprite[] bulletPool;
	public static GLSprite[] hopperShellPool;
	public static GLSprite[] globalSpawnPool;
	public static GLSprite[] rockPool;
	
	public AttackComponent(int _type, GLSprite _sprite){
		type = _type;
		sprite = _sprite;
	}
	
	/**
	 * Uses enemy type 0 and count 1, which matter only for the two spawn types.
	 */
	public void attack(){
		attack(0,1);
	};
	
	/**
	 * An unknown type does nothing. enemyType and extraParam are used only by the two spawn types,
	 * where extraParam is the count.
	 */
	public void attack(int enemyType, int extraParam){
		switch(type){
		case TANK_SHELL:
			fireTankShell();
			break;
		case BULLET:
			fireBullet();
			break;
		case HOPPER_BULLET:
			fireHopperBullet();
			break;
		case HOPPER_SPRAY:
			fireHopperSpray();
			break;
		case SPAWN_WITH_VELOCITY:
			spawnEnemiesWithVelocity(extraParam, enemyType);
			break;
		case SPAWN:
			spawnEnemies(extraParam, enemyType);
			break;
		case BOSS_TANK_SHELL:
			fireBossTankShell();
			break;
		default:
			break;
				
		}
	}
	
	
	//spawn enemies from the global spawn pool
		private void spawnEnemies(int number, int type){
			spawnCount = 0;
			//start at index 1, index 0 is never spawned from here
			for(poolIndex = 1; poolIndex<=8; poolIndex++){
				// Only isAlive is checked, so a sprite that wasHit left dying (isAlive false) also
				// counts as free.
				if(globalSpawnPool[poolIndex].type == type && !globalSpawnPool[poolIndex].isAlive){
					globalSpawnPool[poolIndex].x = (float) (sprite.x+(sprite.width*0.5));
					globalSpawnPool[poolIndex].y = (float) (sprite.y+(sprite.height*0.5));
					globalSpawnPool[poolIndex].velocityX = 0;
					globalSpawnPool[poolIndex].velocityY = 0;
					//reset b/c object will be recycled
					try{
						if(globalSpawnPool[poolIndex].animationEnabled){
							globalSpawnPool[poolIndex].animationComponent.currentFrame = 0;
							globalSpawnPool[poolIndex].animationComponent.currentAnimation = 0;
						}
						if(globalSpawnPool[poolIndex].aiEnabled){
							globalSpawnPool[poolIndex].aiComponent.ai.init();
						}
						if(globalSpawnPool[poolIndex].collisionEnabled){
							globalSpawnPool[poolIndex].collisionComponent.hitPoints = globalSpawnPool[poolIndex].collisionComponent.initialHitPoints;
						}
					}
					catch(Exception e){
						e.getStackTrace();
					}
					// isDying is cleared as well, since wasHit may have left it true on a sprite
					// that is now being reused.
					globalSpawnPool[poolIndex].isDying = false;
					globalSpawnPool[poolIndex].isAlive = true;
					spawnCount++;
					// Pushing poolIndex past 8 ends the loop once the requested count is reached.
					// With number 0 this never matches, because spawnCount is already 1 here, so
					// every free slot is used.
					if(spawnCount == number){
						poolIndex = 99;
					}
				}
			}
			
		}

		private void spawnEnemies(int type){
			spawnEnemies(1,type);
		}

		/**
		 * Works like spawnEnemies, but each enemy also gets a velocity and an AI target from its
		 * spawn order. The first spawn (spawnCount 0) reads 0.25, giving velocityX -37.5,
		 * velocityY 125 and targetX 300. The second reads 0.75, giving -112.5, 175 and 325.
		 */
		private void spawnEnemiesWithVelocity(int number, int type){
			spawnCount = 0;
			//start at index 1, index 0 is never spawned from here
			for(poolIndex = 1; poolIndex<=8; poolIndex++){
				if(globalSpawnPool[poolIndex].type == type && !globalSpawnPool[poolIndex].isAlive){
					globalSpawnPool[poolIndex].x = (float) (sprite.x+(sprite.width*0.5));
					globalSpawnPool[poolIndex].y = (float) (sprite.y+(sprite.height*0.5));
					globalSpawnPool[poolIndex].velocityX = randomNums[spawnCount]*-150;
					globalSpawnPool[poolIndex].velocityY = randomNums[spawnCount]*100+100;
					//reset b/c object will be recycled
					try{
						if(globalSpawnPool[poolIndex].animationEnabled){
							globalSpawnPool[poolIndex].animationComponent.currentFrame = 0;
							globalSpawnPool[poolIndex].animationComponent.currentAnimation = 0;
						}
						if(globalSpawnPool[poolIndex].aiEnabled){
							globalSpawnPool[poolIndex].aiComponent.ai.init();
							// These are written after init, so they take precedence over anything
							// init sets for the same fields.
							globalSpawnPool[poolIndex].aiComponent.ai.tlIndex = spawnCount;
							globalSpawnPool[poolIndex].aiComponent.targetX = startLocations[spawnCount];
						}
						if(globalSpawnPool[poolIndex].collisionEnabled){
							globalSpawnPool[poolIndex].collisionComponent.hitPoints = globalSpawnPool[poolIndex].collisionComponent.initialHitPoints;
						}
					}
					catch(Exception e){
						
					}
					globalSpawnPool[poolIndex].isDying = false;
					globalSpawnPool[poolIndex].isAlive = true;
					spawnCount++;
					if(spawnCount == number){
						poolIndex = 99;
					}
				}
			}
			
		}

		private void spawnEnemiesWithVelocity(int type){
			spawnEnemiesWithVelocity(1,type);
		}

		
		/**
		 * Fires up to three hopper shells from the first free pool entries, all at the same offset
		 * from the owner, with slopes 0, 30 and 60 in pool order. Fewer fire if fewer entries are
		 * free.
		 */
		private void fireHopperSpray() {
			hopperBulletCount = 0;
			for (poolIndex = 0;poolIndex<hopperShellPool.length;poolIndex++){
				if(!hopperShellPool[poolIndex].isAlive){
					hopperShellPool[poolIndex].x = sprite.x+10;
					hopperShellPool[poolIndex].y = sprite.y+70;
					hopperShellPool[poolIndex].velocityX = 0;
					hopperShellPool[poolIndex].aiComponent.setSlope(hopperBulletCount*30);
					hopperShellPool[poolIndex].isAlive = true;
					// stop once three shells have been recycled
					hopperBulletCount++;
					if(hopperBulletCount>=3){
						return;
					}
				}
			}
			
		}
		
		/**
		 * Revives the first free tank shell at the owner's x and y + height - 25, with velocity
		 * (0, 40). If every shell is alive, nothing fires.
		 */
		private void fireTankShell() {
			for (poolIndex = 0;poolIndex<tankShellPool.length;poolIndex++){
				if(!tankShellPool[poolIndex].isAlive){
					tankShellPool[poolIndex].x = sprite.x;
					tankShellPool[poolIndex].y = sprite.y+sprite.height-25;
					tankShellPool[poolIndex].velocityX = 0;
					tankShellPool[poolIndex].velocityY = 40;
					tankShellPool[poolIndex].isAlive = true;
					// after bullet has been recycled, jump out of for loop
					return;
				}
			}
			
		}
		
		/**
		 * Uses the same search and pool as fireTankShell, but places the shell at x + 25, y +
		 * height - 40 with velocity (-50, 20). It also sets the shell's speed property to 150, so
		 * any shell revived here needs a properties component.
		 */
		private void fireBossTankShell() {
			for (poolIndex = 0;poolIndex<tankShellPool.length;poolIndex++){
				if(!tankShellPool[poolIndex].isAlive){
					tankShellPool[poolIndex].x = sprite.x+25;
					tankShellPool[poolIndex].y = sprite.y+sprite.height-40;
					tankShellPool[poolIndex].velocityX = -50;
					tankShellPool[poolIndex].velocityY = 20;
					tankShellPool[poolIndex].propertiesComponent.speed = 150;
					tankShellPool[poolIndex].isAlive = true;
					// after bullet has been recycled, jump out of for loop
					return;
				}
			}
			
		}
		
		/**
		 * Places the first free bullet with its right edge at the owner's left edge (x minus the
		 * bullet's width), 20 below the owner's top. velocityY is left as it was.
		 */
		private void fireBullet() {
			for (poolIndex = 0;poolIndex<bulletPool.length;poolIndex++){
				if(!bulletPool[poolIndex].isAlive){
					bulletPool[poolIndex].x = sprite.x-bulletPool[poolIndex].width;
					bulletPool[poolIndex].y = sprite.y+sprite.height-20;
					bulletPool[poolIndex].velocityX = 0;
					bulletPool[poolIndex].isAlive = true;
					// after bullet has been recycled, jump out of for loop
					return;
				}
			}
			
		}
		
		/**
		 * Uses the same placement as fireBullet on the hopper pool with a 15 offset. It resets the
		 * slope to 0 so that a shell last used by fireHopperSpray does not keep its spray slope.
		 */
		private void fireHopperBullet() {
			for (poolIndex = 0;poolIndex<hopperShellPool.length;poolIndex++){
				if(!hopperShellPool[poolIndex].isAlive){
					hopperShellPool[poolIndex].x = sprite.x-hopperShellPool[poolIndex].width;
					hopperShellPool[poolIndex].y = sprite.y+sprite.height-15;
					hopperShellPool[poolIndex].velocityX = 0;
					hopperShellPool[poolIndex].aiComponent.setSlope(0);
					hopperShellPool[poolIndex].isAlive = true;
					// after bullet has been recycled, jump out of for loop
					return;
				}
			}
			
		}

}
