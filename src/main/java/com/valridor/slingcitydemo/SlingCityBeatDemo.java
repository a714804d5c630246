/*
 * Full-screen landscape screen opened after a level recap. It reads level, score and lives from
 * the launching intent, and its button passes those same three values to the title screen,
 * together with two rendering flags set to false, then finishes. Back is swallowed and Home jumps
 * straight to the title screen.
 */
package com.valridor.slingcitydemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valridor.slingcitydemo.views.LevelRecapView;

public class SlingCityBeatDemo extends Activity{
	private LevelRecapView mRecapView;
	private long score;
	private boolean hasPerfectHealth;
	private LevelRecapView.LevelRecapThread mRecapThread;
	private int nextLevel;
	private short lives;
	private int accuracyPct, accuracyBonus, perfectHealthBonus;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
   				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//force landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// deleteFile removes the app-private file named save_state, so any saved state is gone
		// once this screen opens; if the file is absent it just returns false.
		deleteFile("save_state");
		
		  setContentView(R.layout.beat_demo_layout);
		  // Although the id reads as an exit button, it gets mStartGameListener, which forwards
		  // the carried values to the title screen.
		  Button startGameButton = (Button) findViewById(R.id.exitToMainScreenBtn);	
		  startGameButton.setOnClickListener(mStartGameListener);
		  Intent callingIntent = getIntent();
		  // Each value falls back to 0 when the extra is missing, so a bare launch forwards level
		  // 0, score 0 and lives 0.
		  nextLevel = callingIntent.getIntExtra("level", 0);
		  score = callingIntent.getLongExtra("score", 0);
		  lives = callingIntent.getShortExtra("lives", (short) 0);
	}

    /**
     * Standard override for key-down.  We want to handle the back and home
     * keys ourselves.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	
        switch (keyCode) {
            // Returning true consumes Back, so the activity stays open instead of the default
            // finish.
            case KeyEvent.KEYCODE_BACK:
            	Log.w("we pressed the back button", "we pressed the back button");
                return true;
            case KeyEvent.KEYCODE_HOME:
                Intent i = new Intent();
    		    i.setClassName("com.valridor.slingcitydemo",
    		                       "com.valridor.slingcitydemo.SlingCityTitleScreen");
    		    
    		    startActivity(i);	
    		    finish();
    		    return true;
        }

        return super.onKeyDown(keyCode, msg);
    }
    
	/**
	 * The listener is built when the activity object is constructed, but it reads lives, score and
	 * nextLevel at click time, after onCreate has filled them.
	 */
	View.OnClickListener mStartGameListener = new View.OnClickListener() {
        public void onClick(View v) {
			Intent i = new Intent();
		    i.setClassName("com.valridor.slingcitydemo",
		                       "com.valridor.slingcitydemo.SlingCityTitleScreen");
		    i.putExtra("useVerts", false);
	        i.putExtra("useHardwareBuffers", false);      
	        // lives, score and nextLevel come from the calling intent, or 0 where it has none.
	        // lives is a short, so readers must use getShortExtra.
	        i.putExtra("lives", lives);
	        i.putExtra("score", score);
	        i.putExtra("level", nextLevel);
		    
		    startActivity(i);	
		    finish();

        }
    };

}
