package com.valridor.slingcitydemo.game_objects;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.valridor.slingcitydemo.DBAdapter;

/**
 * Singleton holding the score state and the hi score list
 *
 */
public class ScoreManager 
{
	
	/**
	 * These are static, so the first getInstance call zeroes them and discards any value set
	 * earlier.
	 */
	public static long score = 0;
	public static long hiScore = 0;
	public static int launchedRocks = 0;
	public static int hitRocks = 0;
	
	public GLSprite[] digits;
	public GLSprite[] hiScoreDigits;
	
	int digitIndex = 0;
	int digitMultiplierIndex;
	int hiScoreDigitIndex = 0;
	int hiScoreMultiplierIndex;
	int animationType;
	int currAnimation;
	public Context context;
	/**
	 * Entry k scales the score by 10^-k, and mod 10 then truncation gives the k-th digit from the
	 * right, e.g. 4721 * 0.01 = 47.21, mod 10 = 7.
	 */
	private float[] multiplierArray= new float[] 
			
 {1.0f, 0.1f, 0.01f, 0.001f, 0.0001f, 0.00001f, 0.000001f, 0.0000001f};
    long tmp;
    long test;
	
    public int getAccuracyPct()
    {
    	Log.w("", "rocks that hit a target: " + hitRocks);
    	Log.w("", "total rocks launched: " + launchedRocks);
    
    	// No launches gives 0/0 = NaN, which casts to 0; hits without launches give Infinity,
    	// which casts to Integer.MAX_VALUE.
    	float tmp = (float)hitRocks/launchedRocks;
        tmp *= 100;
        
        Log.w("", "calculated accuracy percentage in float form" + tmp);
        
    	return (int) tmp;
    }
    
	public static ScoreManager getInstance()
	{
		return ScoreManagerHolder.INSTANCE;
	}

	private static class ScoreManagerHolder
	{
		private static final ScoreManager INSTANCE = new ScoreManager();
	}

	private ScoreManager()
	{
		//reset the shared score state when the singleton is created
		score = 0;
		hiScore = 0;
		launchedRocks = 0;
		hitRocks = 0;
	}//end constructor

	public void setIngameScore()
	{
		synchronized (this)
		{
			digitMultiplierIndex =0;
			// The last sprite shows the ones digit and unused leading places show 0. There can be
			// at most eight sprites, one per multiplier.
			for(digitIndex = digits.length-1; digitIndex >= 0; digitIndex--)
			{
				digits[digitIndex].animationComponent.currentFrame = 
						(int) ((score * multiplierArray[digitMultiplierIndex])%10);
				digitMultiplierIndex++;

				// The digit value is the frame index, so each digit sprite needs ten frames.
				digits[digitIndex].setResourceId
				(digits[digitIndex].animationComponent.animationFrames[0][digits[digitIndex].
				                                                          animationComponent.currentFrame]);
								

				animationType = digits[digitIndex].animationComponent.type;
				currAnimation= digits[digitIndex].animationComponent.currentAnimation;

				digits[digitIndex].setTextureName
				(AnimationComponent.GLAnimationList[animationType] [currAnimation]
				                                                    [digits[digitIndex].animationComponent.currentFrame]);
								

			}//end for loop

		}//end synchronized block
		
	}//end setIngameScore

	public void setIngameHiScore()
	{
		hiScoreMultiplierIndex =0;
		for(hiScoreDigitIndex = hiScoreDigits.length-1; hiScoreDigitIndex >= 0; hiScoreDigitIndex--)
		{
			hiScoreDigits[hiScoreDigitIndex].animationComponent.currentFrame =
					(int) ((hiScore * multiplierArray[hiScoreMultiplierIndex])%10);
			hiScoreMultiplierIndex++;
	
		}//end for loop
	}
	
	/**
	 * compare new score with existing scores, drop the lowest, and insert the new score
	 * @param name
	 * @param newScore
	 */
	public void addHiScore(String name, long newScore) 
	{
		DBAdapter db = new DBAdapter(context);
		String[][] prevTopTen = getHiScores();
		// A failed read leaves the last entries empty; shifting them down would overwrite the
		// stored scores, so nothing is written.
		if(prevTopTen[9][0] == null)
			return;
		String[][] topTen = new String[10][2];
		
		// j ends as the 0-based place for the new score, or 10 if it beats no entry. Ties rank
		// below the existing score, and unparsable entries count as 0.
		short j = 10;
		
		for(int i = 9; i >= 0; i--)
		{
			try
			{ 
				tmp = Long.parseLong(prevTopTen[i][1]);
			}
			catch(Exception e)
				{
					e.getStackTrace();
					tmp = 0;
				}
			
			if(newScore > tmp)
				j--;
			else break;
		}
		
		db.open();
		
		// Rows are 1-based, so writing index k to row k+2 moves it down one place. E.g. j = 8
		// shifts indexes 9 and 8 to rows 11 and 10 and puts the new score in row 9.
		for(int k=9; k >= j; k--)	
		{
			try
			{
				tmp = Long.parseLong(prevTopTen[k][1]);
			}
			catch(Exception e)
				{
					e.getStackTrace();
					tmp = 0;
				}
			
			db.updateScore(k+2, prevTopTen[k][0], tmp);
		}
		
		db.updateScore(j+1, name, newScore);
		db.close();
	}
	
	/**
	 * reset the database
	 */
	public void resetHiScores()
	{
		DBAdapter db = new DBAdapter(context);		
		db.open();
		db.resetDB();
		db.close();
	}//end resetHiScores
	
	/**
	 * Gets the high score list
	 * @return array containing name and score, with index
	 * 0 <= i<= 9 corresponding to 1st through 10th on the 
	 * list
	 */
	public String[][] getHiScores()
	{
		String[][] hiScores = new String[10][2];
		  
	    try
	    {
	    	int i = 0;
	    	
	    	DBAdapter db = new DBAdapter(context);
			db.open();
			
			// More than ten rows overflow hiScores; the exception is caught, the rows read so far
			// are kept and the others stay null.
			Cursor c = db.getAllScores();
			
			if(c.moveToFirst())
			{
				do
				{
					hiScores[i] = getScoreByCursor(c);
					i++;
					
				}while(c.moveToNext());
			}
			
			c.close();

		    db.close();	    	
			
	     }
	     catch(Exception e)
		 {
			e.printStackTrace();
		 }  
	      
	    return hiScores;  
	}//end getHiScores
	
	/**
	 * gets the i-th entry from the hi score list
	 * for the name and score
	 * 
	 * @param id
	 * @return String[] name/score
	 */
	public String[] getScore(int id)
	{
		 String[] s = new String[2];
	    
		 try
		 {
		     DBAdapter db = new DBAdapter(context);  
		     db.open();
		     Cursor c = db.getScore(id);
		  
		     if (c.moveToPosition(0))
		         s = getScoreByCursor(c);
		  
		     c.close();
		     db.close();
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	  
		 return s;
	}//end getScore
	
	/**
	 * reads the name and score from columns 1 and 2 of the cursor;
	 * a score that is not a number becomes "0"
	 * 
	 * @return String name/score
	 */
	public String[] getScoreByCursor(Cursor c)
	{
		String[] s = new String[2];
		s[0] =c.getString(1);
		// A null score also fails to parse and becomes "0".
		s[1] = c.getString(2);
		  
		try
		{
		    test = Long.parseLong(s[1]);
		}
		catch (NumberFormatException e)
		{
			s[1] = "0";
		}
		  
		return s;
	}//end getScoreByCursor

}
