/*
 * Holds the level state shared by the whole game. loadLevel turns a level XML stream into
 * per-sprite attribute maps and counts the enemies. init binds the prepared sprite array and
 * starts the level clock. update, driven from the game loop, brings sprites to life once their
 * addToScreenTime has passed. The clock is uptime minus startTime, so pause, unpause and the
 * restore path shift startTime rather than stopping anything, and reset rewinds both the clock and
 * every sprite.
 */
package com.valridor.slingcitydemo.game_objects;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LevelManager{
	
	public static int currentLevel;
	
	private static Resources res;
	/**
	 * Counted during loadLevel: one for each sprite entry that has no parsable startAlive
	 * attribute.
	 */
	public static short totalEnemies;
	public static short killedEnemies = 0;
	public static GLSprite livesSprite;
	public static short lives;
	
	/**
	 * Reads events until END_DOCUMENT and acts only on start tags named sprite. time, x and y are
	 * required: if any is missing or not a number, the entry is skipped and the error is logged.
	 * Each optional attribute falls back to its default on any parse failure. Always returns true,
	 * while parser and I/O errors propagate to the caller.
	 */
	public synchronized Boolean loadLevel(XmlPullParser xpp) throws XmlPullParserException, IOException
	{
		levelData = new ArrayList<HashMap<String, Number>>();
		allEnemiesAdded = false;
		totalEnemies = 0;

		int eventType=xpp.getEventType();
		while(eventType!=XmlPullParser.END_DOCUMENT)
		{
			switch(eventType)
			{
			case XmlPullParser.START_TAG:	
				String name=xpp.getName();
				if(name.equals("sprite"))
				{
					try
					{
						String type = xpp.getAttributeValue(null, "type");
						int time= Integer.parseInt(xpp.getAttributeValue(null, "time"));
						short x= Short.parseShort(xpp.getAttributeValue(null, "x"));
						short y= Short.parseShort(xpp.getAttributeValue(null, "y"));
						short extraParam2= 0;
						try
						{
							extraParam2 = Short.parseShort(xpp.getAttributeValue(null, "extraParam2"));
						}
						catch(Exception e){}
						
						short extraParam= 0;
						try
						{
							extraParam = Short.parseShort(xpp.getAttributeValue(null, "extraParam"));
						}
						catch(Exception e){}
						
						short velocityX= 0;
						try
						{
							velocityX = Short.parseShort(xpp.getAttributeValue(null, "velocityX"));
						}
						catch(Exception e){}

						short gravity= -1;
						try
						{
							gravity = Short.parseShort(xpp.getAttributeValue(null, "gravity"));
						}
						catch(Exception e){}
						short aiPattern = -1;
						try
						{
							aiPattern = Short.parseShort(xpp.getAttributeValue(null, "aiPattern"));
						}
						catch(Exception e){}
						// A missing startAlive keeps the default 1 and also counts the sprite as
						// an enemy to kill; an explicit value, even 1, does not count it.
						short startAlive= 1;
						try
						{
							startAlive= Short.parseShort(xpp.getAttributeValue(null, "startAlive"));
						}
						catch(Exception e)
						{
							++totalEnemies;
						}
						
						short speed= -1;
						try
						{
							speed = Short.parseShort(xpp.getAttributeValue(null, "speed"));
						}
						catch(Exception e){}
						
						// Values are boxed as Short except time, which stays an Integer, so
						// readers must go through Number rather than cast.
						HashMap<String, Number> spriteData = new HashMap<String, Number>();
						spriteData.put("type", Short.parseShort(type));
						spriteData.put("time", time);
						spriteData.put("x", x);
						spriteData.put("y", y);
						spriteData.put("startAlive", startAlive);
						spriteData.put("speed", speed);
						spriteData.put("aiPattern", aiPattern);
						spriteData.put("gravity", gravity);
						spriteData.put("velocityX", velocityX);
						spriteData.put("extraParam", extraParam);
						spriteData.put("extraParam2", extraParam2);
						
						levelData.add(spriteData);
						
					}
					catch(Exception e)
					{
						Log.e("RUNTIME ERROR", e.toString());
					}
				}
				
				break;
			}
			eventType = xpp.next();
		}
		
		return true;
	}
	
	public long startTime;
	public long pausedTime;
	

	long pauseDelta;
	long restoredDelta;

	SlingShot slingshot; 
	
	
	/**
	 * Re-anchors startTime to the last computed currTime so the clock stands still. Example:
	 * currTime 5000 at uptime 20000 gives startTime 15000.
	 */
	public void pause()
	{
		synchronized(this)
		{
			pausedTime = SystemClock.uptimeMillis();
			startTime = pausedTime - currTime;
		}
	}
	
	/**
	 * Moves startTime forward by the paused span. Continuing the example, unpausing at uptime
	 * 23000 gives startTime 18000, so the clock resumes at 5000. This relies on pause having set
	 * pausedTime.
	 */
	public void unpause()
	{
		synchronized(this)
		{
			pauseDelta = SystemClock.uptimeMillis() - pausedTime;
			startTime += pauseDelta;
		}
	}
	
	
	/**
	 * The saved startTime and pausedTime differ by the elapsed level time, e.g. 12000 and 19000
	 * give 7000, and startTime is placed so currTime continues from there. The sprite scan then
	 * runs outside the lock.
	 */
	public void unpauseFromRestoreInstance(long _startTime, long _pausedTime)
	{
		synchronized(this)
		{
			restoredDelta = _pausedTime - _startTime;
			startTime = SystemClock.uptimeMillis() - restoredDelta;
			currTime = restoredDelta;
		}
		//calculate the sprite array index
		loopIndex = 0;
		// Each sprite already due at the restored time advances spriteIndex. A due sprite with
		// initiallyPlacedByLevelManager set is marked dead, and counts as a kill if its collision
		// type is 1. spriteIndex is not zeroed here, so it adds to its current value.
		while(loopIndex < levelSpriteArray.length)
		{
			if(levelSpriteArray[loopIndex].addToScreenTime < currTime)
			{
				if(levelSpriteArray[loopIndex].initiallyPlacedByLevelManager)
				{
					try{if(levelSpriteArray[loopIndex].collisionComponent.type == CollisionComponent.HOSTILE)++killedEnemies;}catch(Exception e){e.getStackTrace();}
					levelSpriteArray[loopIndex].isAlive = false;
				}
				++spriteIndex;
			}
			++loopIndex;
		}
	}
	
	/**
	 * Elapsed level time in milliseconds. pause reads it, so the value it uses comes from the last
	 * update, not the exact moment of pausing.
	 */
	public long currTime;
	
	
	/**
	 * Start of the window that update scans. It only moves forward, and only for due sprites whose
	 * properties have startAlive set.
	 */
	public int spriteIndex = 0;
	
	int index;
	int loopIndex;
	/**
	 * A sprite is due when addToScreenTime is strictly below currTime. Sprites without properties
	 * become alive but do not advance spriteIndex, so they stay in the window and are visited
	 * again on every call.
	 */
	public void update()
	{
		synchronized(this)
		{
			currTime = SystemClock.uptimeMillis() - startTime;
		}
		// The loop bound is recomputed on every pass, so advancing spriteIndex widens the window
		// within the same call. Example: with 40 sprites and spriteIndex 0 the scan ends at 15, or
		// at 16 after one advance; with 20 sprites and spriteIndex 10 it ends at 20.
		index = spriteIndex;
		
		//search only 15 at a time (unless end is near)
		//increment spriteIndex over time so we keep a reference to the next event that will occur
		//after an event has occured, we increment spriteIndex which reduces the necessary search amount by 1
		
		while(index < (spriteIndex + 15 < levelSpriteArray.length ? spriteIndex + 15 : levelSpriteArray.length))
		{
			
			if(levelSpriteArray[index].addToScreenTime < currTime)
			{
				if(levelSpriteArray[index].propertiesEnabled)
				{
					if(!levelSpriteArray[index].propertiesComponent.startAlive)
					{

						levelSpriteArray[index].isAlive = false;

					}
					else
					{

						++spriteIndex;
						levelSpriteArray[index].isAlive = true;
					}
				}
				else
				{
					levelSpriteArray[index].isAlive = true;
				}
			}
			++index;
		}
	}
	
	
	/**
	 * Set by init and cleared by stop; update, reset and the restore path all need it to be set.
	 */
	public GLSprite[] levelSpriteArray;
	
	private LevelManager()
	{

	}
	
	
	
	public static LevelManager getInstance()
	{
		return LevelManagerHolder.INSTANCE;
	}
	
	/**
	 * Stores the Resources in a static field, replacing any earlier value; both overloads return
	 * the one holder-created instance.
	 */
	public static LevelManager getInstance(Resources _res)
	{
		res = _res;
		return LevelManagerHolder.INSTANCE;
	}
	

	
	
	/**
	 * lives selects the frame shown, capped at 9, so 12 lives shows frame 9. Any exception, such
	 * as livesSprite being unset, is swallowed.
	 */
	public void setIngameLives()
	{
		try
		{
			if(lives < 10)
				livesSprite.animationComponent.currentFrame = lives;
			else
				livesSprite.animationComponent.currentFrame = 9;
			livesSprite.setResourceId(livesSprite.animationComponent.animationFrames[0][livesSprite.animationComponent.currentFrame]);
			animationType = livesSprite.animationComponent.type;
			currentAnimation = livesSprite.animationComponent.currentAnimation;
			livesSprite.setTextureName(AnimationComponent.GLAnimationList[animationType][currentAnimation][livesSprite.animationComponent.currentFrame]);		
		}
		catch(Exception ex){}

	}
	
	int animationType;
	int currentAnimation;
	
	/**
	 * Must run before update, reset or the restore path. It fetches the slingshot that reset moves
	 * and starts the clock at zero, with pausedTime equal to startTime.
	 */
	public void init(GLSprite[] spriteArr)
	{
		killedEnemies = 0;
		this.spriteIndex = 0;
		startTime = SystemClock.uptimeMillis();
		levelSpriteArray = spriteArr;
		slingshot = SlingShot.getInstance();

		currTime = 0;
		pausedTime= startTime = SystemClock.uptimeMillis();
	}
	
	
	/**
	 * Rewinds the level in place without reloading it. isAlive is left alone, but because
	 * spriteIndex returns to 0, update brings sprites in again as their times come up.
	 */
	public void reset()
	{
		
		killedEnemies = 0;
		spriteIndex = 0;
		
		resetIndex = 0;
		//reset sprites
		while(resetIndex < levelSpriteArray.length)
		{
			levelSpriteArray[resetIndex].velocityX=0;
			levelSpriteArray[resetIndex].velocityY=0;
			levelSpriteArray[resetIndex].isDying=false;
			
			// placedByLevelManager is restored from initiallyPlacedByLevelManager. Placed sprites
			// return to their initial position, and all others are parked at (1000, 1000).
			levelSpriteArray[resetIndex].placedByLevelManager=levelSpriteArray[resetIndex].initiallyPlacedByLevelManager;
			
			if(levelSpriteArray[resetIndex].placedByLevelManager)
			{
				levelSpriteArray[resetIndex].x=levelSpriteArray[resetIndex].initialX;
				levelSpriteArray[resetIndex].y=levelSpriteArray[resetIndex].initialY;
			}
			else
			{
				levelSpriteArray[resetIndex].x=1000;
				levelSpriteArray[resetIndex].y=1000;
			}
			
			if(levelSpriteArray[resetIndex].animationEnabled)
			{
				levelSpriteArray[resetIndex].animationComponent.currentFrame = 0;
				levelSpriteArray[resetIndex].animationComponent.currentAnimation = 0;
			}
			
			if(levelSpriteArray[resetIndex].aiEnabled)
			{
				levelSpriteArray[resetIndex].aiComponent.ai.tlIndex = 0;
				levelSpriteArray[resetIndex].aiComponent.ai.init();
			}
			if(levelSpriteArray[resetIndex].collisionEnabled)
			{
				// Hit points are restored from initialHitPoints.
				levelSpriteArray[resetIndex].collisionComponent.hitPoints = levelSpriteArray[resetIndex].collisionComponent.initialHitPoints;
			}
			++resetIndex;
		}
		// Returns the slingshot to its launch point, truncated to short.
		slingshot.updatePosition((short)slingshot.launchPoint.x, (short)slingshot.launchPoint.y);
		startTime = pausedTime= SystemClock.uptimeMillis();
		currTime = 0;

		
	}
	
	
	/**
	 * loadLevel and init must run again before the level is used.
	 */
	public void stop()
	{

		levelData=null;
		levelSpriteArray=null;
	}
	
	
	
	
	/**
	 * Counts every parsed sprite entry, not only enemies, and needs levelData to be loaded.
	 */
	public short getNumberOfEnemies()
	{
		return (short)levelData.size();
	}
		
	/**
	 * Holder
	 */
	private static class LevelManagerHolder
	{		
		private static final LevelManager INSTANCE=new LevelManager();
	}
	
	public ArrayList<HashMap<String, Number>> levelData;
	
	public final short SOLDIER = 1;
	public final short HOPPER = 2;
	public final short TANK = 3;
	public final short ROCKET = 4;	
	int resetIndex;
	
	public boolean allEnemiesAdded = false;

}
