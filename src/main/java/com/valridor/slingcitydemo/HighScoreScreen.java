/*
 * Shows the ten stored high scores in a full-screen landscape layout and offers two ways back to
 * the title screen. onCreate hands the shared ScoreManager the application context, reads its
 * table as rows of name and score strings, and copies row i into the name and score views numbered
 * i+1. The back-to-title button and the Back or Home keys both start the title screen by explicit
 * class name and then finish this activity, so it does not stay behind the title screen.
 */
package com.valridor.slingcitydemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valridor.slingcitydemo.game_objects.ScoreManager;

public class HighScoreScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Window features have to be requested before setContentView, which is why the title bar
	    // and fullscreen settings come first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	    	WindowManager.LayoutParams.FLAG_FULLSCREEN );  
	    // --Set the screen orientation --  
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
	    setContentView(R.layout.hi_score_layout);
	    
	    ScoreManager scoreManager = ScoreManager.getInstance();
	    // The shared manager is given the application context, not this activity, before the scores
	    // are read, so it keeps no finished screen alive.
	    scoreManager.context = getApplicationContext();
	    
	    // Each row is read as [name, score], and the loop below indexes rows 0 to 9, so the table
	    // must hold at least ten rows of two strings or the lookups throw.
	    String[][] hiScores = scoreManager.getHiScores();
	    TextView tv = (TextView) findViewById(R.id.scoreName1);
	    tv.setText(hiScores[0][0]);
	    	    
	    // setup 
	    int[] nameTextViews = {
    			R.id.scoreName1,  		R.id.scoreName2,  		R.id.scoreName3, 
	    		R.id.scoreName4, 		R.id.scoreName5,  		R.id.scoreName6,  
	    		R.id.scoreName7, 		R.id.scoreName8,  		R.id.scoreName9,   
	    		R.id.scoreName10	
	    };
	    
	    int[] scoreTextViews = {
    			R.id.scoreVal1,  		R.id.scoreVal2,  		R.id.scoreVal3, 
	    		R.id.scoreVal4, 		R.id.scoreVal5,  		R.id.scoreVal6,  
	    		R.id.scoreVal7, 		R.id.scoreVal8,  		R.id.scoreVal9,   
	    		R.id.scoreVal10	
	    };
	    
	    // displayed hi scores
	    	for(int i = 0; i<10; i++) {	    		
	    		// Row i fills the views with suffix i+1; for example, row 0 goes to scoreVal1 and
	    		// scoreName1, and row 9 goes to scoreVal10 and scoreName10.
	    		tv = (TextView) findViewById(scoreTextViews[i]);
	    		tv.setText(hiScores[i][1]);
	    		tv = (TextView) findViewById(nameTextViews[i]);
	    		tv.setText(hiScores[i][0]);
	    	}
	    	

	    	// back to title screen
	    	Button toTitleScreenButton = (Button) findViewById(R.id.exitToMainScreenBtn);
	    	toTitleScreenButton.setOnClickListener(mNewGameListener);

	    // Asks the runtime to collect garbage once the screen is built; the call is only a request
	    // and may return without collecting anything.
	    Runtime r = Runtime.getRuntime();
	    r.gc();
	 
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	boolean returnVal;
		// --If Back or Home is hit, return to title screen --  
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {  	    	
			// Returning true marks the key as handled so the default Back behaviour does not also
			// run; every other key goes to the Activity's own handling.
			Intent i = new Intent();
			i.setClassName("com.valridor.slingcitydemo", "com.valridor.slingcitydemo.SlingCityTitleScreen");
			
	  	  startActivity(i);
	  	  finish();
	  	  returnVal = true;
		}
		else {
			returnVal = super.onKeyDown(keyCode, msg);
		}
		return returnVal;
	}
	
	// Take user back to title screen 
	View.OnClickListener mNewGameListener = new View.OnClickListener() {  
		@Override
		public void onClick(View v) {  
			// Same path as the Back key: open the title screen, then finish this activity.
			Intent i = new Intent();
			i.setClassName("com.valridor.slingcitydemo", "com.valridor.slingcitydemo.SlingCityTitleScreen");
			
			startActivity(i);
			
			finish();
		}  	  
	};	
	
}
