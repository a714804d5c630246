package com.valridor.slingcitydemo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * View for the beat game.
 */
public class BeatGameView extends SlingCityView {

	/** The thread that actually draws the animation */
	private BeatGameThread thread;

	/**
	 * Constructor
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the view attributes
	 */
	public BeatGameView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public BeatGameThread getThread() {
		return thread;
	}

	/**
	 * Thread that actually draws the animation
	 */
	public class BeatGameThread extends SlingCityThread {

		/**
		 * Constructor.
		 *
		 * @param surfaceHolder
		 *            pointer to the surface holder
		 * @param context
		 *            the context
		 * @param handler
		 *            a message handler
		 */
		public BeatGameThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {
			super(surfaceHolder, context, handler);
		}

		@Override
		public void setSurfaceSize(int width, int height) {
			// synchronized to make sure these all change atomically
			synchronized (mSurfaceHolder) {
				mCanvasWidth = width;
				mCanvasHeight = height;
			}
		}

		@Override
		protected void doDraw(Canvas canvas) {
		}

		/*
		 * Runs the drawing loop
		 */
		@Override
		public void run() {
			Log.w("looping beatgameview thread", "looping beatgameview thread");
			// mRun is checked once per frame, so stopping takes effect after the current frame is
			// posted.
			while (mRun) {
				Canvas c = null;
				try {
					// Passing null locks the whole surface. The call returns null while the
					// surface is not available, so c stays null and the finally block skips
					// unlocking.
					c = mSurfaceHolder.lockCanvas(null);
					// Holding the holder's lock while drawing keeps setSurfaceSize from changing
					// the canvas size partway through a frame.
					synchronized (mSurfaceHolder) {
						doDraw(c);
					}
				}
				finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
}
