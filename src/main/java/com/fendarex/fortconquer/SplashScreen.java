/*
 * Shows a promotional splash image before opening GameActivity. onCreate builds ParseData, which
 * loads, filters and downloads entries, then asks it for a weighted splash pick. With a pick and a
 * network it shows that image and starts a thread that waits up to 50 seconds, finishes the
 * activity and opens the game unless back was pressed. Without a pick or a network it opens the
 * game at once. A touch ends the wait early, and back sets bbreak so the thread ends without
 * opening the game.
 */
package com.fendarex.fortconquer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.wons.main.RSMSDK;
import com.tymob.game.gsll.mm.R;

public class SplashScreen extends Activity {
	
	private Thread mSplashThread;
	/**
	 * Set by onBackPressed and read by the wait thread once it wakes, to decide whether to open
	 * the game.
	 */
	private boolean bbreak = false;
	public ParseData parseData;
	private ParseData.SplashItem sp;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        parseData = new ParseData(this);

        setContentView(R.layout.splash);
        
        RSMSDK.Debug("SplashScreen onCreate");
    	// Only entries whose image is already on disk can be picked, and downloads started by the
    	// constructor run on other threads, so an image fetched now may first show on a later
    	// launch.
    	sp = ParseData.getSplashSpeItem();
    	
    	if(sp != null && ParseData.bValidNet(SplashScreen.this)) {
    		ImageView v = (ImageView) findViewById(R.id.sp);
    		
    		// BitmapDrawable with a path decodes the image file saved for this package.
    		v.setBackgroundDrawable(new BitmapDrawable(ParseData.getFilePath2Pkg(sp.pkgName, "splash")));
    		
    		RSMSDK.Debug("sp != null && ParseData.bValidNet(this)");
            mSplashThread = new Thread() {
                @Override
                public void run() {
                	RSMSDK.Debug("SplashScreen thread run");
                    try {
                        // Waits up to 50 seconds on the thread's own monitor. A touch or back
                        // interrupts the wait early.
                        synchronized(this) {
                            wait(50000);
                        }
                    }
                    catch(InterruptedException ex) {                    
                    }
                    SplashScreen.this.finish();
                    if (bbreak == false)
                    {
                        Intent intent = new Intent();
                        intent.setClass(SplashScreen.this,GameActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SplashScreen.this.startActivity(intent);
                    }
                }
              };
              
              if (bbreak == false)
          	  {
                  mSplashThread.start();
          	  }
              bbreak = false;
    		
    		
    	} else {
    		RSMSDK.Debug("SplashScreen start");
  	      	Intent intent = new Intent();  
  	      	intent.setClass(SplashScreen.this, GameActivity.class);  	      		
  	      	startActivity(intent);  
  	      	finish();
    	}    	
    }    
    
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // A press while the wait thread exists ends the wait; bbreak is still false, so the thread
        // then opens the game.
        if (evt.getAction() == MotionEvent.ACTION_DOWN && mSplashThread != null) {
            mSplashThread.interrupt();
        }
        return super.onTouchEvent(evt);
    }
    
    /*
     * if the splash valid value.
     */
    private boolean checkSplashParam() {

    	return false;
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back ends the wait and leaves without opening the game.
		bbreak = true;
		if (mSplashThread != null) {
			mSplashThread.interrupt();
		}
		super.onBackPressed();
	}
    
}
