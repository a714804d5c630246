/*
 * Main menu screen. It sets full-screen landscape, deletes saved state and wires four buttons to
 * start the game, credits, high scores and instructions. On create it checks first place in
 * ScoreManager and resets the table to defaults when that score is not positive or cannot be read.
 * It also holds a results dialog that formats average, minimum and maximum timings from the
 * ProfileRecorder singleton. Back is swallowed.
 */
package com.valridor.slingcitydemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valridor.slingcitydemo.game_objects.ScoreManager;

public class SlingCityTitleScreen extends Activity{
	/**
	 * Dialog ids and activity request codes are separate numbering spaces, so RESULTS_DIALOG and
	 * MAIN_GAME can both be 0 without clashing.
	 */
	private static final int RESULTS_DIALOG = 0;
	private static final int MAIN_GAME = 0;
	private static final int CREDITS = 1;
	private static final int TOP_10 = 2;
	private static final int INSTRUCTIONS = 3;
    
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
   				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//force landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


		  setContentView(R.layout.title_screen_layout);
		  
		 //drop any saved game state
		 deleteFile("save_state"); 
		  
		  Button startGameButton = (Button) findViewById(R.id.startGameBtn);	
		  startGameButton.setOnClickListener(mStartGameListener);
		  
		  Button viewCreditsButton = (Button) findViewById(R.id.watchCreditsBtn);	
		  viewCreditsButton.setOnClickListener(mViewCreditsListener);
		  
		  Button viewHiScoresButton = (Button) findViewById(R.id.viewHiScoresBtn);	
		  viewHiScoresButton.setOnClickListener(mViewHiScoreListener);
		  
		  Button viewInstructionsButton = (Button) findViewById(R.id.viewInstructionsBtn);	
		  viewInstructionsButton.setOnClickListener(mViewInstructionsListener);
		  
		    //make sure there are scores stored; otherwise go with default scores!
		    //use the top hiscore to see if things are stored yet
		    String[] hiScore = null;
		    // The context is set before any ScoreManager call, because getScore and resetHiScores
		    // both run right after.
		    ScoreManager.getInstance().context = getApplicationContext();
		    // Any exception, such as a bad array or unparsable text, triggers the reset, as does a
		    // value of 0 or less. For example, "0" resets the table and "5000" keeps it.
		    try{
		        hiScore = ScoreManager.getInstance().getScore(1);
		        Log.w("hiscore", "hiscore: " + hiScore[1]);
		        if(Long.parseLong(hiScore[1]) <= 0)
		     	   ScoreManager.getInstance().resetHiScores();
		    }catch(Exception e){
		     	   ScoreManager.getInstance().resetHiScores();
		     	   e.getStackTrace();
		    }
		  
		  // finishActivity closes an activity this one started with request code MAIN_GAME if it
		  // is still running, and has no effect otherwise.
		  finishActivity(MAIN_GAME);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
    	
    	Dialog dialog = null;
        switch(id) {
        // The dialog is built once with placeholder text; onPrepareDialog replaces the message
        // each time it is shown.
        case RESULTS_DIALOG:
            String resultsString = "No results yet.";
            // This cuts off the last character, so "No results yet." becomes "No results yet".
            resultsString = resultsString.subSequence(0, resultsString.length() - 1).toString();
            dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.performance_test_title)
                .setPositiveButton(R.string.dialog_ok, null)
                .setMessage(resultsString)
                .create();

            return dialog;
  
        }
        return null;    	
    }
    
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch(id) {
        case RESULTS_DIALOG:
            // Timing slots are read by index: 3 for frame, 1 for page flip, 0 for draw and 2 for
            // sim.
            ProfileRecorder profiler = ProfileRecorder.sSingleton;

            // profile slots: 0 draw, 1 page flip, 2 sim, 3 frame
            long frameTime = profiler.getAverageTime(3);
            long frameMin = profiler.getMinTime(3);
            long frameMax = profiler.getMaxTime(3);

            long swapTime = profiler.getAverageTime(1);
            long swapMin = profiler.getMinTime(1);
            long swapMax = profiler.getMaxTime(1);

            long glTime = profiler.getAverageTime(0);
            long glMin = profiler.getMinTime(0);
            long glMax = profiler.getMaxTime(0);

            long simTime = profiler.getAverageTime(2);
            long simMin = profiler.getMinTime(2);
            long simMax = profiler.getMaxTime(2);

            // Frames per second come from the average frame time: 20 ms gives 50.0 fps, and 0 ms
            // gives 0 instead of dividing by zero.
            float fps = frameTime > 0 ? 1000.0f/frameTime : 0.0f;

            String resultsString = "Frame: " + frameTime + "ms (" + fps + " fps)\n"
                + "\t\tMin: " + frameMin + "ms"
                + "\t\tMax: " + frameMax + "\n"
                + "Draw: " + glTime + "ms\n"
                + "\t\tMin: " + glMin + "ms"
                + "\t\tMax: " + glMax + "\n"
                + "Page Flip: " + swapTime + "ms\n"
                + "\t\tMin: " + swapMin + "ms"
                + "\t\tMax: " + swapMax + "\n"
                + "Sim: " + simTime + "ms\n"
                + "\t\tMin: " + simMin + "ms"
                + "\t\tMax: " + simMax + "\n";
            
            // Dropping the last character removes the trailing newline after the final Max line.
            resultsString = resultsString.subSequence(0, resultsString.length() - 1).toString();
            ((AlertDialog)dialog).setMessage(resultsString);
            break;
  
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    View.OnClickListener mStartGameListener = new View.OnClickListener() {
        public void onClick(View v) {
		       
			Intent i = new Intent();
			i.setClassName("com.valridor.slingcitydemo",
			                       "com.valridor.slingcitydemo.GLMainGame");
		  
			// A new game always starts at level 1 and passes no score or lives, so the game uses
			// its own starting values.
			i.putExtra("useVerts", false);
		        i.putExtra("useHardwareBuffers", false);
		        i.putExtra("level", 1);
		    // The game is started under request code MAIN_GAME, which is what
		    // finishActivity(MAIN_GAME) in onCreate targets.
		    startActivityForResult(i,MAIN_GAME);	

        }
    };
    
    
    View.OnClickListener mViewCreditsListener = new View.OnClickListener() {
        public void onClick(View v) {
		       
			Intent i = new Intent(v.getContext(), SlingCityCredits.class);
		    // Any credits screen started earlier under CREDITS is closed before a new one is
		    // started, so two are not stacked.
		    finishActivity(CREDITS);
		    startActivityForResult(i,CREDITS);	
        }
    };
    
    View.OnClickListener mViewHiScoreListener = new View.OnClickListener() {
        public void onClick(View v) {
		       
			Intent i = new Intent(v.getContext(), HighScoreScreen.class);
		    finishActivity(TOP_10);
		    startActivityForResult(i,TOP_10);	
		    // Unlike the credits and instructions buttons, this one also finishes the title screen
		    // itself after starting the high scores screen.
		    finish();
        }
    };
    
    
    View.OnClickListener mViewInstructionsListener = new View.OnClickListener() {
        public void onClick(View v) {
		       
			Intent i = new Intent(v.getContext(), SlingCityDirections.class);
		    finishActivity(INSTRUCTIONS);
		    startActivityForResult(i,INSTRUCTIONS);	
        }
    };
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	
        switch (keyCode) {
            // Only Back is handled here; with no Home case, other keys fall through to the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
            	Log.w("we pressed the back button", "we pressed the back button");
                return true;
        }

        return super.onKeyDown(keyCode, msg);
    }
}
