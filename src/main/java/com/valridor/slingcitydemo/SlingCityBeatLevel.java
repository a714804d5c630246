/*
 * Level-complete recap screen. It reads the finished level, running score, lives, accuracy
 * percentage and a perfect-health flag from the intent. It then adds an accuracy bonus and a
 * perfect-health bonus to the score and shows the breakdown in the level_recap layout. Its button
 * sends the new score, the next level and the lives on to SlingCityBeatDemo.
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
import android.widget.TextView;

import com.valridor.slingcitydemo.views.LevelRecapView;

public class SlingCityBeatLevel extends Activity{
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

		  Intent callingIntent = getIntent();
		  // The defaults here are level 1 and lives 1, where the other screens default to 0.
		  nextLevel = callingIntent.getIntExtra("level", 1);
		  score = callingIntent.getLongExtra("score", 0);
		  lives = callingIntent.getShortExtra("lives", (short) 1);
		  accuracyPct = callingIntent.getIntExtra("accuracy", 0);
		  hasPerfectHealth = callingIntent.getBooleanExtra("perfectHealth", false);
		 
		  setContentView(R.layout.level_recap);
		  // The accuracy bonus is 100 points per percent, so 85% gives 8500.
		  accuracyBonus = (accuracyPct * 100);
		  
		  if(hasPerfectHealth){
			  // Perfect health earns a flat 20000 points; otherwise the bonus is 0.
			  perfectHealthBonus = 20000;
		  }else{
			  perfectHealthBonus = 0;
		  }
		  // The bonuses are added once, in onCreate. For example, a score of 10000 at 85% with
		  // perfect health becomes 10000 + 20000 + 8500 = 38500.
		  score = score + perfectHealthBonus + accuracyBonus;
		  
		  TextView levelCompleteLvl = (TextView) findViewById(R.id.levelCompleteLvl);
		  // The heading uses the level just finished, so it is set before nextLevel is increased.
		  levelCompleteLvl.setText("Level " + nextLevel + " Complete");
		  Log.w("score", "score: " + score);
		  // The level is capped at 20: 19 becomes 20, but a recap of level 20 passes 20 on again.
		  if(nextLevel < 20){
			  nextLevel++;
		  }

		  TextView levelCompletePct = (TextView) findViewById(R.id.levelCompletePct);
		  // This shows the accuracy bonus points, not the percentage; the percentage goes into the
		  // label on its left.
		  levelCompletePct.setText(Integer.toString(accuracyBonus));
		  TextView accuracyLeftTxt = (TextView) findViewById(R.id.accuracyBonusLeft);
		  accuracyLeftTxt.setText(accuracyPct +"% Accuracy Bonus: ");
		  
		  TextView levelCompletePerfect = (TextView) findViewById(R.id.levelCompletePerfect);
		  levelCompletePerfect.setText(Integer.toString(perfectHealthBonus));
		  
		  TextView totalScoreTxt = (TextView) findViewById(R.id.totalScore);
		  totalScoreTxt.setText(Long.toString(score));
		  
		  Button startGameButton = (Button) findViewById(R.id.startGameBtn);	
		  startGameButton.setOnClickListener(mStartGameListener);
	}


    /**
     * Standard override for key-down.  We want to handle the back and home
     * keys ourselves.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	
        switch (keyCode) {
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
    
	View.OnClickListener mStartGameListener = new View.OnClickListener() {
        public void onClick(View v) {
			Intent i = new Intent();
		    i.setClassName("com.valridor.slingcitydemo",
		                       "com.valridor.slingcitydemo.SlingCityBeatDemo");
		    i.putExtra("useVerts", false);
	        i.putExtra("useHardwareBuffers", false);      
	        // lives stays a short, so the receiver reads it with getShortExtra.
	        i.putExtra("lives", lives);
	        i.putExtra("score", score);
	        i.putExtra("level", nextLevel);
	        // The save_state file is deleted again just before moving on, so no state is left from
	        // the level just finished.
	        deleteFile("save_state");
		    startActivity(i);	
		    finish();

        }
    };

}
