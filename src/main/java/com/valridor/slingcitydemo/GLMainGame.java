/*
 * Builds and runs one level of a slingshot game as an Android activity. init reads the level
 * number, lives and score from the launching intent and loads the level XML through LevelManager.
 * It then fills a fixed-layout sprite array for the renderer and a smaller renderable array shared
 * by Mover, AttackComponent and LevelManager. Touch events drive the slingshot: a press takes a
 * free rock from the pool, a drag moves it and a release launches it, while Back toggles pause.
 * onSaveInstanceState writes the level clock, score, lives, city HP and per-sprite state line by
 * line to a private "save_state" file, and onRestoreInstanceState reads them back by the same
 * positions.
 */
package com.valridor.slingcitydemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.valridor.slingcitydemo.game_objects.AIComponent;
import com.valridor.slingcitydemo.game_objects.AnimationComponent;
import com.valridor.slingcitydemo.game_objects.AttackComponent;
import com.valridor.slingcitydemo.game_objects.CollisionComponent;
import com.valridor.slingcitydemo.game_objects.GLSprite;
import com.valridor.slingcitydemo.game_objects.Grid;
import com.valridor.slingcitydemo.game_objects.LevelManager;
import com.valridor.slingcitydemo.game_objects.LifeManager;
import com.valridor.slingcitydemo.game_objects.Mover;
import com.valridor.slingcitydemo.game_objects.PropertiesComponent;
import com.valridor.slingcitydemo.game_objects.ScoreManager;
import com.valridor.slingcitydemo.game_objects.SlingShot;
import com.valridor.slingcitydemo.views.GLSurfaceView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps the surface view, renderer, Mover and rock pool built by init so that the lifecycle
 * callbacks, touch handling and key handling all act on the same objects.
 */
public class GLMainGame extends Activity {
	private GLSurfaceView mGLSurfaceView;
	/**
	 * Set only by pauseGame and unpauseGame; while true, onTouchEvent ignores input and onRestart
	 * leaves the level clock paused.
	 */
	private boolean isPaused = false;
	/**
	 * Pixel sizes below become both a sprite's width and height and the size of the quad that
	 * createGrid builds for it.
	 */
	private static final int DIGITS_WIDTH = 16;
	private static final int DIGITS_HEIGHT = 16;
	private static final int BACKGROUND_WIDTH = 480;
	private static final int BACKGROUND_HEIGHT = 320;
	private static final int SPRITE_WIDTH = 64;
	private static final int SPRITE_HEIGHT = 64;
	private static final int TANK_WIDTH = 128;
	private static final int CITY_WIDTH = 160;
	private static final int CITY_HEIGHT = 112;
	/**
	 * Used both when the city is created and in resetLevel, so the two stay in step.
	 */
	private static final int CITY_HITPOINTS = 20;
	private static final int BULLET_WIDTH = 16;
	private static final int BULLET_HEIGHT = 8;
	private static final int HOPPER_BULLET_WIDTH = 16;
	private static final int HOPPER_BULLET_HEIGHT = 16;
	private static final int TANK_SHELL_WIDTH = 32;
	private static final int TANK_SHELL_HEIGHT = 16;
	private static final int ROCK_WIDTH = 64;
	private static final int ROCK_HEIGHT = 64;
	private static final int BOSS_HOPPER_WIDTH = 128;
	private static final int BOSS_HOPPER_HEIGHT = 128;
	private static final int BOSS_TANK_WIDTH = 256;
	/**
	 * The pool sizes fix the slot layout of spriteArray and renderableArray in init; changing one
	 * shifts every later index, including the sprite indices stored in a save file.
	 */
	private static final int BULLET_POOL_SIZE = 20;
	private static final int ROCK_POOL_SIZE = 3;
	private static final int NUMBER_OF_DIGITS = 8;
			
	/**
	 * Last touch position; onTouchEvent turns y into a bottom-up value before storing it.
	 */
	int touchX; 
	int touchY; 
		
	/**
	 * Receives the renderable array from init; restore looks sprites up by index in its
	 * mRenderables, and save asks it for the list of live sprites.
	 */
	Mover simulationRuntime;
	SimpleGLRenderer spriteRenderer;
	public int level;
	private SlingShot slingshot;
	/**
	 * The rock held in the slingshot from ACTION_DOWN until launch; it is set back to null once
	 * launchRock returns.
	 */
	GLSprite selectedRock;
	short rockPoolIndex = 0;
	private GLSprite rockPool[];
	
	/**
	 * Loop counters and scratch values for save and restore, kept as fields instead of locals.
	 */
	int savedDataIndex;
	int sprIndex;
	Mover.SpriteSaveState currentSaveState;
	int liveSpriteIndex;
	
	/**
	 * Deletes the save file so the finished level cannot be restored, then starts the level-won
	 * screen and closes this activity.
	 */
	public void setVictoryScreenView()
	{
		deleteFile("save_state");
		Intent i = new Intent();
	    i.setClassName("com.valridor.slingcitydemo", "com.valridor.slingcitydemo.SlingCityBeatLevel");
	    i.putExtra("score", ScoreManager.score);
	    i.putExtra("level", LevelManager.currentLevel);
    	i.putExtra("lives", LevelManager.lives);
    	i.putExtra("accuracy", ScoreManager.getInstance().getAccuracyPct());
    	int health = LifeManager.getInstance().getCityHP();
    	boolean perfectHealth;
    	// perfectHealth is true only when city HP is at or above LifeManager's maxLife; if maxLife
    	// were 20, HP 20 gives true and HP 19 gives false.
    	if (health >= LifeManager.getInstance().maxLife)
    		perfectHealth = true;
    	else
    		perfectHealth = false;
    	i.putExtra("perfectHealth", perfectHealth);
	    startActivity(i);
	    finish();
	}
	
	/**
	 * Same hand-off as the level-won screen, but to the game-won screen with only score, level and
	 * lives.
	 */
	public void setBeatGameView()
	{
		deleteFile("save_state");
		Intent i = new Intent();
	    i.setClassName("com.valridor.slingcitydemo", "com.valridor.slingcitydemo.SlingCityBeatGame");
	    i.putExtra("score", ScoreManager.score);
	    i.putExtra("level", LevelManager.currentLevel);
    	i.putExtra("lives", LevelManager.lives);
	    startActivity(i);
	    finish();
	}
	
	/**
	 * Loss screen gets only score and level; lives are not passed on.
	 */
	public void setLossScreenView()
	{
		deleteFile("save_state");
		Intent i = new Intent();
	    i.setClassName("com.valridor.slingcitydemo", "com.valridor.slingcitydemo.SlingCityGameOver");
	    i.putExtra("score", ScoreManager.score);
	    i.putExtra("level", LevelManager.currentLevel);
	    startActivity(i);
	    finish(); 
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    try {
	    	LevelManager lm = LevelManager.getInstance();
	    	// Pausing first freezes pausedTime, the first value written; onRestart unpauses again
	    	// unless the player paused with Back.
	    	lm.pause();
	    	FileOutputStream fos = openFileOutput("save_state", Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			// Eight header lines in fixed order: paused time, start time, score, city HP, level,
			// lives, launched rocks, hit rocks.
			osw.write(Long.toString(lm.pausedTime) + "\n");
			osw.write(Long.toString(lm.startTime) + "\n");
			osw.write(Long.toString(ScoreManager.getInstance().score) + "\n");
			osw.write(Integer.toString(LifeManager.getInstance().getCityHP()) + "\n");
			osw.write(Integer.toString(this.level) + "\n");
			osw.write(Short.toString(LevelManager.lives) + "\n");
			osw.write(Integer.toString(ScoreManager.launchedRocks) + "\n");
			osw.write(Integer.toString(ScoreManager.hitRocks) + "\n");
			// Each live sprite is written as six lines: index, hp, x, y, velocityX, velocityY
			Mover.SpriteSaveState[] sprList = simulationRuntime.getLiveSpriteList();
			for (liveSpriteIndex = 0; liveSpriteIndex < sprList.length; liveSpriteIndex++)
			{
				currentSaveState = sprList[liveSpriteIndex];
				// Null slots are skipped, so the file holds records only for live sprites and the
				// reader finds no gaps between records.
				if (currentSaveState != null)
				{
					osw.write(Integer.toString(currentSaveState.index) + "\n");
					osw.write(Integer.toString(currentSaveState.hp) + "\n");
					osw.write(Float.toString(currentSaveState.x) + "\n");
					osw.write(Float.toString(currentSaveState.y) + "\n");
					osw.write(Float.toString(currentSaveState.velocityX) + "\n");
					osw.write(Float.toString(currentSaveState.velocityY) + "\n");
				}
			}
			osw.flush();
	        osw.close();
	    } catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			FileInputStream fstream = openFileInput("save_state");
		    DataInputStream in = new DataInputStream(fstream);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    String strLine;
		    int currLine = 0;
		    // Room for the eight header lines plus ten six-line sprite records: 8 + 10 * 6 = 68.
		    String[] savedData = new String[68];
		    while ((strLine = br.readLine()) != null) {
		    	savedData[currLine] = strLine;
		    	currLine++;
		    }  
	 		ScoreManager sm = ScoreManager.getInstance();
	 		LevelManager lm = LevelManager.getInstance();
	 		if (savedData[0] != null)
	 		{
		 		// Arguments go in the reverse of the file order: start time (entry 1) first, then
		 		// paused time (entry 0).
		 		if (savedData[1] != null)
		 			lm.unpauseFromRestoreInstance(Long.parseLong(savedData[1]), Long.parseLong(savedData[0]));
	 		}
	 		if (savedData[2] != null)
	 			ScoreManager.getInstance().score = Long.parseLong(savedData[2]);
			if (savedData[3] != null)
				LifeManager.getInstance().setCityHP(Integer.parseInt(savedData[3]));
			if (savedData[4] != null)
				this.level = Integer.parseInt(savedData[4]);
			if (savedData[5] != null)
				LevelManager.lives = Short.parseShort(savedData[5]);
			if (savedData[6] != null)
				ScoreManager.launchedRocks = Integer.parseInt(savedData[6]);
			if (savedData[7] != null)
				ScoreManager.hitRocks = Integer.parseInt(savedData[7]);
			// From line 8 on, every six lines describe one saved sprite
			GLSprite savedSprite;
			// Records start at entries 8, 14, 20 and so on; with two saved sprites, entries 8 to
			// 19 are filled and entry 20 is null, so every later record is skipped.
			for (savedDataIndex = 8; savedDataIndex < savedData.length; savedDataIndex = savedDataIndex + 6)
			{
				if (savedData[savedDataIndex] != null)
				{
					sprIndex = Integer.parseInt(savedData[savedDataIndex]);
					// The saved index is a position in Mover's renderable array, so init must have
					// built the same layout as when the file was written.
					savedSprite = simulationRuntime.mRenderables[sprIndex];
					savedSprite.collisionComponent.hitPoints = Integer.parseInt(savedData[savedDataIndex + 1]);
					savedSprite.x = Float.parseFloat(savedData[savedDataIndex + 2]);
					savedSprite.y = Float.parseFloat(savedData[savedDataIndex + 3]);
					savedSprite.velocityX = Float.parseFloat(savedData[savedDataIndex + 4]);
					savedSprite.velocityY = Float.parseFloat(savedData[savedDataIndex + 5]);
					// Each revived hostile sprite that the level manager first placed lowers
					// LevelManager.killedEnemies by one; sprites set to startAlive 0 in init do
					// not.
					if ((savedSprite.collisionEnabled) && (savedSprite.collisionComponent.type == CollisionComponent.HOSTILE) && 
							(savedSprite.initiallyPlacedByLevelManager == true))
						LevelManager.killedEnemies--;
					savedSprite.isAlive = true;
				}
			}
			in.close();
			// The file is removed once applied, so a later restore without a fresh save finds
			// nothing; a SecurityException is caught and ignored.
			try {deleteFile("save_state");} catch (SecurityException c) {c.getStackTrace();}
			// Redraws the lives digit and score digits from the values just restored.
			lm.setIngameLives();
 			sm.setIngameScore();
			Runtime.getRuntime().gc();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // onStop below calls the same view teardown as onDestroy.
        mGLSurfaceView.onDestroy();
    }
	
	@Override
    public void onStop() {
        super.onStop();
        mGLSurfaceView.onDestroy();
    }
	
    @Override
    public void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
        // Zeroes the slingshot's velocity and puts its end point back on the launch point, so a
        // pull left from before the pause is dropped.
        slingshot.vx = 0.0f;
        slingshot.vy = 0.0f;
        slingshot.endPoint.x = slingshot.launchPoint.x;
        slingshot.endPoint.y = slingshot.launchPoint.y;
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
    	// onStop called the view's onDestroy, so the same renderer and Mover are handed back to it
    	// here instead of being rebuilt by init.
    	mGLSurfaceView.setRenderer(spriteRenderer);
    	mGLSurfaceView.setEvent(simulationRuntime);
    	// onSaveInstanceState paused the level clock; a game paused with Back stays paused until
    	// unpauseGame.
    	if (isPaused == false)
    		LevelManager.getInstance().unpause();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which init calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        init();
    }      
        
        /**
         * Builds the whole level. With E enemies, spriteArray holds background at 0, city at 1,
         * enemies at 2..E+1, hopper bullets, soldier bullets and tank shells (20 each), three
         * rocks, sixteen interleaved digits, then the lives digit and stick in the last two slots.
         * renderableArray holds the same sprites minus background, digits, lives and stick,
         * starting with the city at 0.
         */
        private void init(){
        GLSprite[] spriteArray;
        GLSprite[] renderableArray;
        GLSprite[] levelManagerArray;
        short enemyCount;
        int poolIndex = 0;
        rockPool = null; 
        slingshot = null;
        setContentView(R.layout.main);
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
        spriteRenderer = new SimpleGLRenderer(this);
        GLSprite background;
        GLSprite city; 
        Grid backgroundGrid;
        Grid spriteGrid = null, bulletGrid = null, rockGrid = null, tankGrid = null, 
        	 	cityGrid = null, hopperBulletGrid = null, bossHopperGrid = null, bossTankGrid = null,
        	 	tankShellGrid = null, stickGrid = null;
        int TOTAL_SPRITE_ARRAY_SIZE;
        int TOTAL_RENDERABLE_ARRAY_SIZE;
        int spawnCount = 0;
        LifeManager lm = LifeManager.getInstance();
		slingshot = SlingShot.getInstance();
        ProfileRecorder.sSingleton.resetAll();
        Intent newIntent = getIntent();
        level = newIntent.getIntExtra("level", 1);   
        if (mGLSurfaceView.drawTextureAvailable()) {
        }
        boolean useVerts = true; 
        boolean useHardwareBuffers = true;
    
    
        LevelManager lvlMgr = LevelManager.getInstance();

       	lvlMgr.currentLevel = (short) level;
       	// Lives default to 2 when the intent carries none.
       	lvlMgr.lives = (short) newIntent.getShortExtra("lives", (short) 2);
        // The level number picks the XML resource by name, e.g. level 3 looks up "level3" of type
        // xml.
        int id = getResources().getIdentifier("level" + level, "xml",
        		"com.valridor.slingcitydemo");
        // Load errors are only logged; the build goes on with whatever enemy count LevelManager
        // then reports.
        try {
			lvlMgr.loadLevel(getResources().getXml(id));
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch (XmlPullParserException e1) {
			Log.e("xmlpullparse error", e1.toString());
			e1.printStackTrace();
		} catch (IOException e1) {
			Log.e("io error", e1.toString());
			e1.printStackTrace();
		} 
			enemyCount = lvlMgr.getNumberOfEnemies();
			// enemies, three bullet pools, rocks, score digits, plus background, city, lives and stick
			TOTAL_SPRITE_ARRAY_SIZE = enemyCount + 3 * BULLET_POOL_SIZE + ROCK_POOL_SIZE + NUMBER_OF_DIGITS * 2 + 4;
			// With 5 enemies: 5 + 60 + 3 + 16 + 4 = 88 sprites in total and 88 - 16 - 3 = 69
			// renderables.
			TOTAL_RENDERABLE_ARRAY_SIZE = TOTAL_SPRITE_ARRAY_SIZE - NUMBER_OF_DIGITS * 2 - ROCK_POOL_SIZE; 
			spriteArray = new GLSprite[TOTAL_SPRITE_ARRAY_SIZE];
			background = new GLSprite(AnimationComponent.BACKGROUND);
	        background.isAlive = true;
	        background.width = BACKGROUND_WIDTH;
	        background.height = BACKGROUND_HEIGHT;
	        if (useVerts) {
	        	backgroundGrid = createGrid(background.width, background.height);
	        	spriteGrid = createGrid(SPRITE_WIDTH, SPRITE_HEIGHT);
	        	tankGrid = createGrid(TANK_WIDTH, SPRITE_HEIGHT);
	        	bulletGrid = createGrid(BULLET_WIDTH, BULLET_HEIGHT);
	        	tankShellGrid = createGrid(TANK_SHELL_WIDTH, TANK_SHELL_HEIGHT);
	        	hopperBulletGrid = createGrid(HOPPER_BULLET_WIDTH, HOPPER_BULLET_HEIGHT);
	        	bossHopperGrid = createGrid(BOSS_HOPPER_WIDTH, BOSS_HOPPER_HEIGHT);
	        	bossTankGrid = createGrid(BOSS_TANK_WIDTH, SPRITE_HEIGHT * 2);
	        	cityGrid = createGrid(CITY_WIDTH, CITY_HEIGHT);
	        	rockGrid = createGrid(ROCK_WIDTH, ROCK_HEIGHT);
	        	stickGrid = createGrid(23, 51);
	        	background.setGrid(backgroundGrid);
	        }
	        spriteArray[0] = background;         
			city = new GLSprite(AnimationComponent.CITY);
			city.isAlive = true;
			city.width = CITY_WIDTH;
			city.height = CITY_HEIGHT;
			city.x = 0;
			city.y = 5;
			city.setGrid(cityGrid);
			// The last two arguments come from the city's size: 160 - 30 = 130 and 112 - 20 = 92.
			city.addCollisionComponent(10, 10,(int) city.width - 30, (int) city.height - 20);
        	city.collisionComponent.hitPoints = CITY_HITPOINTS;
        	city.collisionComponent.type = -1;
        	city.addAnimationComponent(AnimationComponent.CITY, 0); 
        	// LifeManager keeps this sprite; resetLevel and onTouchEvent read it back from there.
        	lm.setCitySprite(city);
        	DisplayMetrics dm = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(dm);
        	renderableArray = new GLSprite[TOTAL_RENDERABLE_ARRAY_SIZE];
        	spriteArray[1] = city;
        	renderableArray[0] = city;
        	GLSprite sprite;
        	HashMap enemyData;
        	// Each level entry must hold these keys, with Short values and time as an Integer; a
        	// missing key fails when it is unboxed.
        	for (int x = 0; x < enemyCount; x++) {
        		enemyData = lvlMgr.levelData.get(x);
        		enemyData.get("hitPoints");
        		enemyData.get("damageAmt");
        		short speed = (Short) enemyData.get("speed");
        		enemyData.get("attackType");
        		short aiCode = (Short) enemyData.get("aiPattern");
        		short startAliveMode = (Short) enemyData.get("startAlive");
        		short gravityMode = (Short) enemyData.get("gravity");
        		short xVelocity = (Short) enemyData.get("velocityX");
        		short type = (Short) enemyData.get("type");
        		short extraParam = (Short) enemyData.get("extraParam");
        		((Short) enemyData.get("extraParam2")).shortValue();
        		short x_coord = (Short) enemyData.get("x");
        		short y_coord = (Short) enemyData.get("y");
        		int time = (Integer) enemyData.get("time");
        		sprite = new GLSprite(type);
        		// The type code picks components and stats: 0 hopper, 1 soldier, 2 tank, 3 rocket,
        		// 4 boss hopper, 5 boss tank, 6 spawning pool.
        		if (type == 0) {
        			sprite.addAnimationComponent(AnimationComponent.HOPPER);
        			sprite.addAIComponent(AIComponent.HOP_PATTERN);
        			sprite.addAttackComponent(AttackComponent.HOPPER_BULLET);
        			sprite.addPropertiesComponent(PropertiesComponent.HOPPER);
            		sprite.width = SPRITE_WIDTH;
            		sprite.height = SPRITE_HEIGHT;
            		sprite.setGrid(spriteGrid);
            		sprite.addCollisionComponent(12, 6,(int) sprite.width - 22,(int) sprite.height - 14);
            		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
            		sprite.collisionComponent.points = 350;
            		sprite.collisionComponent.initialHitPoints = 2;
            		sprite.collisionComponent.hitPoints = 2;
            		sprite.collisionComponent.damageAmt = 2;
        		} else if (type == 1) {
        			sprite.addAnimationComponent(AnimationComponent.SOLDIER);
        			sprite.addAIComponent(AIComponent.SHOOT_AND_SCOOT);
        			sprite.addAttackComponent(AttackComponent.BULLET);
        			sprite.addPropertiesComponent(PropertiesComponent.SOLDIER);
        			sprite.width = SPRITE_WIDTH;
            		sprite.height = SPRITE_HEIGHT;
            		sprite.setGrid(spriteGrid);
            		sprite.addCollisionComponent(14, 4,(int) sprite.width - 31,(int) sprite.height - 4);  
            		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
            		sprite.collisionComponent.points = 200;
        		} else if (type == 2) {
        			sprite.addAnimationComponent(AnimationComponent.TANK); 
        			sprite.addAIComponent(AIComponent.TANK);
        			sprite.addAttackComponent(AttackComponent.TANK_SHELL);
        			sprite.addPropertiesComponent(PropertiesComponent.TANK);
            		sprite.width = TANK_WIDTH;
            		sprite.height = SPRITE_HEIGHT;
            		sprite.setGrid(tankGrid);
            		sprite.addCollisionComponent(24, 2,(int) sprite.width - 53,(int) sprite.height - 16);            		
            		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
            		sprite.collisionComponent.points = 500;
            		sprite.collisionComponent.initialHitPoints = 4;
            		sprite.collisionComponent.hitPoints = 4;
            		sprite.collisionComponent.damageAmt = 3;
        		} else if (type == 3) {
        			sprite.addAnimationComponent(AnimationComponent.ROCKET);  
        			sprite.addPropertiesComponent(PropertiesComponent.ROCKET);
        			sprite.addAIComponent(AIComponent.SINE_WAVE);
        			sprite.width = SPRITE_WIDTH;
        			sprite.height = SPRITE_HEIGHT;
        			sprite.setGrid(spriteGrid);
        			sprite.addCollisionComponent(4, 29,(int) sprite.width - 20,(int) sprite.height - 51); 
        			sprite.collisionComponent.type = CollisionComponent.HOSTILE;
        			sprite.collisionComponent.points = 500;
        			sprite.collisionComponent.damageAmt = 2;
        		} else if (type == 4) {
        			sprite.addAnimationComponent(AnimationComponent.HOPPER); 
        			sprite.addAIComponent(AIComponent.BOSS_HOPPER);
        			sprite.addAttackComponent(AttackComponent.HOPPER_SPRAY);
        			sprite.addPropertiesComponent(PropertiesComponent.BOSS_HOPPER);
            		sprite.width = BOSS_HOPPER_WIDTH;
            		sprite.height = BOSS_HOPPER_HEIGHT;
            		sprite.setGrid(bossHopperGrid);
            		sprite.addCollisionComponent(24, 12,(int) sprite.width - 44,(int) sprite.height - 28);
            		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
            		// A positive extraParam sets the boss hopper's hit points, e.g. 30 gives 30;
            		// zero or a negative value falls back to 20.
            		if (extraParam > 0){
            		sprite.collisionComponent.initialHitPoints = extraParam;
            		sprite.collisionComponent.hitPoints = extraParam;
            		} else {
            			sprite.collisionComponent.initialHitPoints = 20;
                		sprite.collisionComponent.hitPoints = 20;
            		}
            		sprite.collisionComponent.points = 2000;
            		sprite.collisionComponent.damageAmt = 1;
            		sprite.collisionComponent.rammer = true;
        		} else if (type == 5) {
        			sprite.addAnimationComponent(AnimationComponent.BOSS_TANK);
        			sprite.addAIComponent(AIComponent.BOSS_TANK);
        			sprite.addAttackComponent(AttackComponent.BOSS_TANK_SHELL);
        			sprite.addPropertiesComponent(PropertiesComponent.BOSS_TANK);
            		sprite.width = BOSS_TANK_WIDTH;
            		// TANK_WIDTH is 128 here, matching the SPRITE_HEIGHT * 2 = 128 height of
            		// bossTankGrid.
            		sprite.height = TANK_WIDTH;
            		sprite.setGrid(bossTankGrid);
            		sprite.addCollisionComponent(131, 73,(int) sprite.width - 214,(int) sprite.height - 112);
            		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
            		sprite.collisionComponent.points = 10000;
            		// As for the boss hopper, a positive extraParam sets the hit points, otherwise
            		// 15 is used.
            		if (extraParam > 0) {
            		sprite.collisionComponent.initialHitPoints = extraParam;
            		sprite.collisionComponent.hitPoints = extraParam;
            		}
            		else {
                		sprite.collisionComponent.initialHitPoints = 15;
                		sprite.collisionComponent.hitPoints = 15;
            		}
            		sprite.collisionComponent.damageAmt = 5;
            		sprite.collisionComponent.rammer = true;
        		} else if (type == 6) {
        			sprite.addAnimationComponent(AnimationComponent.HOPPER);
        			// Here extraParam goes to the AI component instead of setting hit points; the
        			// sprite has zero size and no collision component.
        			sprite.addAIComponent(AIComponent.SPAWNING_POOL, extraParam);
        			sprite.addAttackComponent(AttackComponent.SPAWN);
        			sprite.addPropertiesComponent(PropertiesComponent.PROJECTILE);
            		sprite.width = 0;
            		sprite.height = 0;
            		sprite.setGrid(spriteGrid);
        		}
        		sprite.initiallyPlacedByLevelManager = true; 
        		sprite.placedByLevelManager = true;
        		sprite.animationComponent.hasDyingAnimation = true;
        		sprite.x = x_coord;
        		sprite.y = y_coord;
        		// The starting position is also stored as whole numbers in initialX and initialY.
        		sprite.initialX = (int) sprite.x;
        		sprite.initialY = (int) sprite.y;
        		sprite.addToScreenTime = time;
        		// A zero x velocity in the level data leaves the sprite's default velocity
        		// unchanged.
        		if (xVelocity != 0)
        			sprite.velocityX = xVelocity;
        		// startAlive 0 takes the sprite out of level-manager placement; the restore path
        		// only adjusts the kill count for sprites that keep initiallyPlacedByLevelManager.
        		if (startAliveMode == 0) {
        			if (sprite.propertiesEnabled)
        				sprite.propertiesComponent.startAlive = false;
            		sprite.initiallyPlacedByLevelManager = false;
            		sprite.placedByLevelManager = false;
        		}
        		// A value of -1 (any negative) for speed, aiPattern or gravity keeps the defaults
        		// set by the type branch above.
        		if ((speed > -1) && (sprite.propertiesEnabled))
        			sprite.propertiesComponent.speed = speed;
        		if (aiCode > -1) {
        			// An existing AI component is replaced with a new one for aiCode; a sprite
        			// without one gets it added.
        			if (sprite.aiEnabled)
        				sprite.aiComponent = new AIComponent(aiCode, sprite);
        			else 
        				sprite.addAIComponent(aiCode);
        		}
        		if ((gravityMode > -1) && (sprite.propertiesEnabled)) {
        			// Gravity code 1 turns gravity on; any other non-negative value turns it off.
        			if (gravityMode == 1)
        				sprite.propertiesComponent.isAffectedByGravity = true;
        			else
        				sprite.propertiesComponent.isAffectedByGravity = false;
        		}
        		// The +2 skips background and city in spriteArray; the +1 skips the city in
        		// renderableArray.
        		spriteArray[x + 2] = sprite;
        		renderableArray[x + 1] = sprite;
        		spawnCount++;
        	} 	
        	levelManagerArray = new GLSprite[enemyCount];
        	// Copies only the enemy slots 1..E of renderableArray; LevelManager receives them in
        	// lvlMgr.init at the end.
        	System.arraycopy(renderableArray, 1, levelManagerArray, 0, enemyCount);
        	// Shot counters start at zero for each level; a later restore overwrites them from the
        	// file.
        	ScoreManager.hitRocks = 0;
        	ScoreManager.launchedRocks = 0;	
        	GLSprite hopperShellPool[] = new GLSprite[BULLET_POOL_SIZE];
        	// i indexes renderableArray, and spriteArray[i + 1] is one ahead because of its extra
        	// background slot; with E = 5, hopper bullets fill renderable 6..25 and sprite slots
        	// 7..26.
        	for (int i = enemyCount + 1; i <= enemyCount + BULLET_POOL_SIZE; i++) {
        		sprite = new GLSprite(AnimationComponent.HOPPER_BULLET);
    			sprite.width = HOPPER_BULLET_WIDTH;
        		sprite.height = HOPPER_BULLET_HEIGHT;
        		// Pooled sprites start dead at x = 1000, past the 480-wide background, until
        		// AttackComponent hands them out.
        		sprite.x = 1000;
        		sprite.y = 0;
        		sprite.isAlive = false;
        		sprite.setGrid(hopperBulletGrid);
        		sprite.addPropertiesComponent(PropertiesComponent.PROJECTILE);
        		sprite.addAIComponent(AIComponent.TARGETED_PATTERN);
        		sprite.addCollisionComponent(0, 0,(int) sprite.width, (int) sprite.height);
        		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
        		sprite.collisionComponent.canHarmCity = true;
        		sprite.collisionComponent.points = 50;
        		hopperShellPool[poolIndex] = sprite;
        		spriteArray[i + 1] = sprite;
        		renderableArray[i] = sprite;
        		poolIndex++;
        		spawnCount++;
        	}
        	poolIndex = 0;
        	GLSprite soldierBulletPool[] = new GLSprite[BULLET_POOL_SIZE];
        	for (int i = enemyCount + BULLET_POOL_SIZE + 1; i <= enemyCount + 2 * BULLET_POOL_SIZE; i++) {
        		sprite = new GLSprite(AnimationComponent.SOLDIER_BULLET);
    			sprite.width = BULLET_WIDTH;
        		sprite.height = BULLET_HEIGHT;
        		sprite.x = 1000;
        		sprite.y = 0;
        		sprite.isAlive = false;
        		sprite.setGrid(bulletGrid);
        		sprite.addPropertiesComponent(PropertiesComponent.PROJECTILE);
        		sprite.addAIComponent(AIComponent.PROJECTILE);
        		sprite.addCollisionComponent(0, 0,(int) sprite.width, (int) sprite.height);
        		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
        		sprite.collisionComponent.canHarmCity = true;
        		sprite.collisionComponent.points = 25;
        		soldierBulletPool[poolIndex] = sprite;
        		spriteArray[i + 1] = sprite;
        		renderableArray[i] = sprite;
        		poolIndex++;
        		spawnCount++;
        	}
        	poolIndex = 0;
        	GLSprite tankShellPool[] = new GLSprite[BULLET_POOL_SIZE];
        	for (int i = enemyCount + 2 * BULLET_POOL_SIZE + 1; i <= enemyCount + 3 * BULLET_POOL_SIZE; i++) {
        		sprite = new GLSprite(AnimationComponent.TANK_SHELL);
    			sprite.width = TANK_SHELL_WIDTH;
        		sprite.height = TANK_SHELL_HEIGHT;
        		sprite.x = 1000;
        		sprite.y = 0;
        		sprite.isAlive = false;
        		sprite.setGrid(tankShellGrid);
        		sprite.addPropertiesComponent(PropertiesComponent.PROJECTILE);
        		// Unlike the other bullet pools, tank shells fall under gravity and have their
        		// speed set to 120.
        		sprite.propertiesComponent.isAffectedByGravity = true;
        		sprite.propertiesComponent.speed = 120;
        		sprite.addAIComponent(AIComponent.PROJECTILE);
        		sprite.addCollisionComponent(0, 0,(int) sprite.width, (int) sprite.height);
        		sprite.collisionComponent.type = CollisionComponent.HOSTILE;
        		sprite.collisionComponent.canHarmCity = true;
        		sprite.collisionComponent.points = 75;
        		sprite.collisionComponent.damageAmt = 2;
        		tankShellPool[poolIndex] = sprite;
        		spriteArray[i + 1] = sprite;
        		renderableArray[i] = sprite;
        		poolIndex++;
        		spawnCount++;
        	}
        	poolIndex = 0;
        	rockPool = new GLSprite[ROCK_POOL_SIZE];
        	for (int i = enemyCount + 3 * BULLET_POOL_SIZE + 1; i <= enemyCount + 3 * BULLET_POOL_SIZE + ROCK_POOL_SIZE; i++) {
        		sprite = new GLSprite(AnimationComponent.ROCK);
    			sprite.width = ROCK_WIDTH;
        		sprite.height = ROCK_HEIGHT;
        		sprite.x = 1000;
        		sprite.y = 0;
        		sprite.isAlive = false;
        		sprite.setGrid(rockGrid);
        		sprite.addCollisionComponent(19, 16,(int) sprite.width - 37, (int) sprite.height - 34);
        		// Rocks are the only FRIENDLY sprites built here; each has its own gravity of 240
        		// and friction of 0.30.
        		sprite.collisionComponent.type = CollisionComponent.FRIENDLY;
        		sprite.addAnimationComponent(AnimationComponent.ROCK, 0);
        		sprite.animationComponent.playAnimation = false;
        		sprite.addPropertiesComponent(PropertiesComponent.PROJECTILE);
        		sprite.propertiesComponent.SPEED_OF_GRAVITY = 240.0f;
        		sprite.propertiesComponent.friction = 0.30f;
        		sprite.propertiesComponent.isAffectedByGravity = true;
        		sprite.propertiesComponent.isAffectedByFriction = true;
        		rockPool[poolIndex] = sprite;
        		spriteArray[i + 1] = sprite;
        		renderableArray[i] = sprite;
        		poolIndex++;
        		spawnCount++;
        	}	
        	poolIndex = 0;
        	// The pools are published as static fields of AttackComponent, shared by every
        	// sprite's attack code and replaced on each init.
        	AttackComponent.hopperShellPool = hopperShellPool;
        	AttackComponent.tankShellPool = tankShellPool;
        	AttackComponent.bulletPool = soldierBulletPool;
        	AttackComponent.rockPool = rockPool;
        	GLSprite digits[] = new GLSprite[NUMBER_OF_DIGITS];
        	GLSprite hiScoreDigits[] = new GLSprite[NUMBER_OF_DIGITS];
        	// Each step places one high score digit and one score digit
        	for (int i = enemyCount + 3 * BULLET_POOL_SIZE + ROCK_POOL_SIZE + 1; i <= enemyCount + 3 * BULLET_POOL_SIZE + ROCK_POOL_SIZE + 2 * NUMBER_OF_DIGITS; i = i + 2) {
        		sprite = new GLSprite(AnimationComponent.DIGIT);
        		sprite.y = 300;
        		// Digits sit 12 px apart: score digits at x = 5, 17, ..., 89 and high score digits
        		// at x = 200, 212, ..., 284.
        		sprite.x = (poolIndex * 12 + 200);
        		sprite.width = DIGITS_WIDTH;
        		sprite.height = DIGITS_HEIGHT;
        		sprite.isAlive = true;
        		// hopperBulletGrid fits because digits and hopper bullets are both 16 by 16.
        		sprite.setGrid(hopperBulletGrid);
        		sprite.addAnimationComponent(AnimationComponent.DIGIT, 0);
        		hiScoreDigits[poolIndex] = sprite;
        		spriteArray[i + 1] = sprite;
        		sprite = new GLSprite(AnimationComponent.DIGIT);
        		sprite.y = 300;
        		sprite.x = (poolIndex * 12 + 5);
        		sprite.width = DIGITS_WIDTH;
        		sprite.height = DIGITS_HEIGHT;
        		sprite.isAlive = true;
        		sprite.setGrid(hopperBulletGrid);
        		sprite.addAnimationComponent(AnimationComponent.DIGIT, 0);
        		digits[poolIndex] = sprite;
        		spriteArray[i + 2] = sprite;
        		poolIndex++;
        		spawnCount++;
        	} 
        	GLSprite lives = new GLSprite(AnimationComponent.DIGIT);
        	lives.y = 280;
        	lives.x = 108;
        	lives.width = DIGITS_WIDTH;
        	lives.height = DIGITS_HEIGHT;
        	lives.isAlive = true;
        	lives.setGrid(hopperBulletGrid);
        	lives.addAnimationComponent(AnimationComponent.DIGIT, 0);
        	// The lives digit takes the second-to-last slot; LevelManager keeps it and redraws it
        	// through setIngameLives.
        	spriteArray[spriteArray.length - 2] = lives;
        	LevelManager.livesSprite = lives;
        	lvlMgr.setIngameLives();
 			ScoreManager sm = ScoreManager.getInstance();
 			sm.context = getApplicationContext();
 			sm.digits = digits;
 			sm.hiScoreDigits = hiScoreDigits;
 			// Entry 1 of the first stored score is parsed as the high score; any failure,
 			// including a missing entry, leaves it at 0.
 			String[] hiScrData = sm.getScore(1);
 			// The score carries over from the previous level through the intent and starts at 0
 			// when none is given.
 			ScoreManager.score = newIntent.getLongExtra("score", 0);
 			sm.setIngameScore();
 			try {ScoreManager.hiScore = Long.parseLong(hiScrData[1]);} catch (Exception e) {ScoreManager.hiScore = 0;};
 			sm.setIngameHiScore();
 			GLSprite sampleStick = new GLSprite(AnimationComponent.STICK);
 			sampleStick.setGrid(stickGrid);
 			sampleStick.x = 86;
 			// Placed just above the city: 112 + 4 = 116.
 			sampleStick.y = CITY_HEIGHT + 4;
 			spriteArray[spriteArray.length - 1] = sampleStick;
 			sampleStick.isAlive = true;
        	spriteRenderer.setVertMode(useVerts, useHardwareBuffers);
        	spriteRenderer.setSprites(spriteArray);
 			// Swaps the draw order of the stick in the last slot with slot 2, the first enemy when
 			// the level has any.
 			spriteRenderer.swapZIndex((short) (spriteArray.length - 1), (short) 2);
        	mGLSurfaceView.setRenderer(spriteRenderer);
        	// The raw enemy data is no longer needed once all sprites exist, so it is dropped
        	// before the garbage collection request.
        	lvlMgr.levelData = null;
        	AttackComponent.globalSpawnPool = renderableArray;
        	Runtime.getRuntime().gc();
        	simulationRuntime = new Mover();
        	simulationRuntime.mainGameActivity = this;
        	simulationRuntime.rockPool = rockPool;
        	// Mover works on renderableArray; a restore later looks sprites up in this same array
        	// by their saved index.
        	simulationRuntime.setRenderables(renderableArray);
        	simulationRuntime.setLevelManager();
        	// The view size comes in physical pixels from DisplayMetrics, while touch handling
        	// converts y against the 320 px background height.
        	simulationRuntime.setViewSize(dm.widthPixels, dm.heightPixels);
        	mGLSurfaceView.setEvent(simulationRuntime);
        	lm.colorFadeVal = 1.0f;
        	lm.redFadeVal = 1.0f;
        	// LevelManager is started last, after Mover, the renderer and the pools are all wired.
        	lvlMgr.init(levelManagerArray);
        	mGLSurfaceView.requestFocus();
	}
	
	/**
	 * Resets LevelManager and brings the city back to life with its full starting hit points.
	 */
	public void resetLevel() 
	{
		LevelManager.getInstance().reset();
	    LifeManager.getInstance().citySprite.collisionComponent.hitPoints = CITY_HITPOINTS; 
	    LifeManager.getInstance().citySprite.isAlive = true;
	}

	/**
	 * Builds a 2 by 2 grid for one quad with corners (0,0), (width,0), (0,height) and
	 * (width,height) at z 0; the last two values per corner run 0 to 1 across and from 1 at y = 0
	 * to 0 at y = height.
	 */
	private Grid createGrid(float width, float height) {
		Grid grid = new Grid(2, 2);
		grid.set(0, 0, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
		grid.set(1, 0, width, 0.0f, 0.0f, 1.0f, 1.0f);
		grid.set(0, 1, 0.0f, height, 0.0f, 0.0f, 0.0f);
		grid.set(1, 1, width, height, 0.0f, 1.0f, 0.0f);
		return grid;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
		// Input is ignored once the city sprite is dead or the game is paused, but the sleep below
		// still runs.
		if ((LifeManager.getInstance().citySprite.isAlive) && (isPaused == false))
		{
			touchX = (int) motionEvent.getX(); 
			// Turns y into a bottom-up coordinate by subtracting from the background height; this
			// assumes the view is 320 px tall.
			touchY = (int) (BACKGROUND_HEIGHT - motionEvent.getY()); 
			switch (motionEvent.getAction()) {
	        case MotionEvent.ACTION_DOWN:  
	        	// Takes the first dead rock from the pool; when all three are in flight nothing is
	        	// selected and the slingshot state is not changed.
	        	for (rockPoolIndex = 0; rockPoolIndex < rockPool.length; rockPoolIndex++)
	        	{
		        	if (rockPool[rockPoolIndex].isAlive == false) 
		        	{
						selectedRock =  rockPool[rockPoolIndex];
						selectedRock.animationComponent.currentFrame = 0;
						selectedRock.velocityX = selectedRock.velocityY = 0;
						slingshot.currentState = SlingShot.PULLED_BACK; 
						// Properties are switched off while the rock is held and switched back on
						// right after launchRock.
						selectedRock.propertiesEnabled = false;
						// Centres the rock on the slingshot end point: for a 64 px rock, x =
						// endPoint.x - 32.
						selectedRock.x = (float) (slingshot.endPoint.x - selectedRock.width * 0.5);
						selectedRock.y = (float) (slingshot.endPoint.y - selectedRock.height * 0.5);
						selectedRock.collisionComponent.hasAlreadyHitSomething = false;
						selectedRock.isAlive = true;
						break;
		        	} 
	        	}
				break;
	        case MotionEvent.ACTION_UP:
	        	// Only a pulled-back slingshot launches; each launch raises launchedRocks, which
	        	// with hitRocks is saved and restored.
	        	if (slingshot.currentState == SlingShot.PULLED_BACK) { 
					slingshot.currentState = SlingShot.RELEASED;
					slingshot.vx = slingshot.vy = 0;
					try {
					slingshot.launchRock(selectedRock); 
					selectedRock.propertiesEnabled = true;
					selectedRock = null;
					ScoreManager.launchedRocks++;
					} catch (Exception e) {
					}
	        }
	        	break;	
	        case MotionEvent.ACTION_MOVE:
	        	// The slingshot follows every drag even with no rock held; a held rock is
	        	// re-centred on the new end point.
	        	slingshot.updatePosition((short) touchX, (short) touchY);	
	        	try {
	        		if (selectedRock != null) {
	        			selectedRock.x = (float) (slingshot.endPoint.x - selectedRock.width * 0.5);
	        			selectedRock.y = (float) (slingshot.endPoint.y - selectedRock.height * 0.5);
	        		}
	        	} catch (Exception e) {
	        	}
				break;
	        default:
			break;
	  }
		}
		// Sleeps 33 ms on every touch event, which limits handling to about 30 events per second.
		try {Thread.sleep(33);} catch (Exception e) {};
		return true;
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean val;
	// Home discards any saved state and goes back to the title screen; Back toggles pause; other
	// keys go to the default handling.
	if (keyCode == KeyEvent.KEYCODE_HOME) {
		deleteFile("save_state");
		Intent i = new Intent();
	    i.setClassName("com.valridor.slingcitydemo", "com.valridor.slingcitydemo.SlingCityTitleScreen");
	    startActivity(i); 
	    finish();
	    val = true;
	}
	else if (keyCode == KeyEvent.KEYCODE_BACK) {
		if (isPaused == true) {
			unpauseGame();
		} else
			pauseGame();
		val = true;
	}
	else {
		val = super.onKeyDown(keyCode, event);
	}
	return val;
	}
	
	/**
	 * Leaves fullscreen while paused and stops the renderer, Mover and level clock; unpauseGame
	 * reverses each step.
	 */
	public void pauseGame() { 
	getWindow().addFlags(
	WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	getWindow().clearFlags(
	WindowManager.LayoutParams.FLAG_FULLSCREEN);
	spriteRenderer.isPaused = true;
	isPaused = true;
	simulationRuntime.pause();
	LevelManager.getInstance().pause();
	}
	
	public void unpauseGame() {
		getWindow().addFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
		WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		spriteRenderer.isPaused = false;
		isPaused = false;
		LevelManager.getInstance().unpause();
		simulationRuntime.unpause();
		// Touches were ignored while paused, so a release made then was never handled; a rock
		// still held is launched here and counted as a shot.
		if (slingshot.currentState == SlingShot.PULLED_BACK) {
			slingshot.currentState = SlingShot.RELEASED;
			slingshot.vx = slingshot.vy = 0;
			try {
			slingshot.launchRock(selectedRock); 
			selectedRock.propertiesEnabled = true;
			selectedRock = null;
			ScoreManager.launchedRocks++;
			} catch (Exception e) {
			}
        }
		mGLSurfaceView.requestFocus();
	} 
}
