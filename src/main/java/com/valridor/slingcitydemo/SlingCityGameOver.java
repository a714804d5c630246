/*
 * Game-over screen that collects a name for a top-ten score. It reads the score from the intent
 * and compares it with the tenth-place score from ScoreManager. A higher score keeps the name
 * field and congratulation text visible; otherwise both are hidden. The button saves the name and
 * score with addHiScore and opens HighScoreScreen for a qualifying player, or goes to the title
 * screen for anyone else. Back is ignored and Home goes to the title screen.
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

import com.valridor.slingcitydemo.game_objects.ScoreManager;
import com.valridor.slingcitydemo.views.GameOverView;

public class SlingCityGameOver extends Activity{
	private GameOverView mGameOverView;
	private GameOverView.GameOverThread mGameOverThread;
	private EditText playerName;
	private long score;
	private boolean playerIsInTop10 = false;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The save_state file is deleted first, so a finished game leaves no saved state behind.
		deleteFile("save_state");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
   				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//force landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		  Intent callingIntent = getIntent();
		  // A missing score extra reads as 0, which can only qualify if the tenth-place text fails
		  // to parse.
		  score = callingIntent.getLongExtra("score", 0);
		  Log.w("score", "score: " + score);
		  
		  setContentView(R.layout.game_over);
		  mGameOverView = (GameOverView) findViewById(R.id.game_over);
		  Button startGameButton = (Button) findViewById(R.id.exitToMainScreenBtn);	
		  startGameButton.setOnClickListener(mNewGameListener);
		  playerName = (EditText)findViewById(R.id.PlayerNameField);
		  TextView topTenCongrats = (TextView) findViewById(R.id.TopTenScoreTxt);

		  //see if player has score that should go in Top 10
		  long num10Score = 0;
		  // The context must be on the singleton before getScore runs.
		  ScoreManager.getInstance().context = getApplicationContext();
		  String[] number10Score = ScoreManager.getInstance().getScore(10);
		  Log.w("scoremanager test", "scoremanager number 10 score: " + number10Score[1]);
		  try{
		  // On a parse failure num10Score stays 0, so any positive score is treated as top ten.
		  num10Score = Long.parseLong(number10Score[1]);
		  }catch(NumberFormatException ne){
			  Log.e("Error formatting long", "Error converting score string to long");
			  ne.getStackTrace();
		  }
		  // The comparison is strictly greater, so equalling tenth place shows no name field.
		  if(score > num10Score)
			  playerIsInTop10 = true;
		  else{
			  //not a player in the top 10: hide the name field and the congrats text
			  playerName.setVisibility(View.INVISIBLE);
			  topTenCongrats.setVisibility(View.INVISIBLE);
		  }
		  
		  
		  // This only asks the runtime to collect garbage; the VM may ignore it.
		  Runtime.getRuntime().gc();
	}

	
	@Override
	public void onResume(){
	    super.onResume();
	}
	
    /**
     * Standard override for key-down.  We want to handle the back and home
     * keys ourselves.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	
        switch (keyCode) {
            // Back is consumed silently here, without the log line the other screens write.
            case KeyEvent.KEYCODE_BACK:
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
			
           if(playerIsInTop10){
        	 //update highscores
        	   ScoreManager.getInstance().addHiScore(playerName.getText().toString(), score);
        	   i.setClassName("com.valridor.slingcitydemo",
	                       "com.valridor.slingcitydemo.HighScoreScreen");
           }else{
			     i.setClassName("com.valridor.slingcitydemo",
			                       "com.valridor.slingcitydemo.SlingCityTitleScreen");
           }
		    startActivity(i);	
		    finish();

        }
    };

}
