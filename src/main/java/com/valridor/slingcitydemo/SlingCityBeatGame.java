/*
 * End-of-game screen that decides whether the final score qualifies for the top ten. On create it
 * reads score, level and lives from the intent, points the shared ScoreManager at the application
 * context, fetches the tenth-place score and sets playerIsInTop10 when the player beats it. Its
 * button sends a qualifying player to SlingCityGameOver with the score plus level and lives read
 * from LevelManager, and everyone else to the title screen. Back is swallowed and Home goes to the
 * title screen.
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
import android.widget.EditText;
import android.widget.TextView;

import com.valridor.slingcitydemo.game_objects.LevelManager;
import com.valridor.slingcitydemo.game_objects.ScoreManager;
import com.valridor.slingcitydemo.views.BeatGameView;

public class SlingCityBeatGame extends Activity{
	private BeatGameView mBeatGameView;
	private BeatGameView.BeatGameThread mBeatGameThread;
	TextView endGameText;
	private EditText playerName;
	private long score;
	private int currentLevel;
	private boolean playerIsInTop10 = false;
	private short lives;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Removes the save_state file as soon as the game is over.
		deleteFile("save_state");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
   				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//force landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


		  setContentView(R.layout.beat_game_layout);
		  Button startGameButton = (Button) findViewById(R.id.exitToMainScreenBtn);	
		  startGameButton.setOnClickListener(mNewGameListener);
		  endGameText = (TextView) findViewById(R.id.endGameText);
		 //retrieve score, level and lives from the calling intent
		  Intent callingIntent = getIntent();
		  score = callingIntent.getLongExtra("score", 0L);
		  
		  
		  // The level defaults to -1 here, unlike the other screens, so a missing extra stands
		  // out.
		  currentLevel = callingIntent.getIntExtra("level", -1);
		  
		  lives = callingIntent.getShortExtra("lives", (short) 0);
		  Log.w("", "score: " + score);
		  //see if player has score that should go in Top 10
		  long num10Score = 0;
		  // The context is set on the singleton before getScore, so the lookup runs against this
		  // app's context.
		  ScoreManager.getInstance().context = getApplicationContext();
		  // Index 1 of the returned array holds the score text for the given rank, here rank 10.
		  String[] number10Score = ScoreManager.getInstance().getScore(10);
		  Log.w("scoremanager test", "scoremanager number 10 score: " + number10Score[1]);
		  // If the text is not a number, num10Score stays 0, so any positive score counts as top
		  // ten; "abc" gives 0, and a score of 500 qualifies.
		  try{
		  num10Score = Long.parseLong(number10Score[1]);
		  }catch(NumberFormatException ne){
			  Log.e("Error formatting long", "Error converting score string to long");
			  ne.getStackTrace();
		  }
		  // The test is strictly greater, so tying tenth place does not qualify: 1200 against 1200
		  // stays false.
		  if(score > num10Score)
			  playerIsInTop10 = true;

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
    
	View.OnClickListener mNewGameListener = new View.OnClickListener() {
        public void onClick(View v) {
			Intent i = new Intent();
			
			
           if(playerIsInTop10){//launch a new activity that asks for the player's name
    	       i.putExtra("score", score);
    	       // Level and lives come from LevelManager's static fields, not from the currentLevel
    	       // and lives read from the intent.
    	       i.putExtra("level", LevelManager.currentLevel);
    	       i.putExtra("lives", LevelManager.lives);
    	   
    	       i.setClassName("com.valridor.slingcitydemo",
    		                       "com.valridor.slingcitydemo.SlingCityGameOver");
    	     
           }else{
              // A player who does not qualify goes to the title screen with no extras.
              i.setClassName("com.valridor.slingcitydemo",
                    		           "com.valridor.slingcitydemo.SlingCityTitleScreen");
           }
		    startActivity(i);	
		    // finish drops this screen, so the next screen does not return to it.
		    finish();

        }
    };

}
