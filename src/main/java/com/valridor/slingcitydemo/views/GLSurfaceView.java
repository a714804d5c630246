/*
 * Renders on a dedicated thread. The surface callbacks and onPause/onResume set shared flags under
 * the view's monitor and wake that thread. The thread waits until it has a surface and a nonzero
 * width and is not paused. It then creates EGL if it has none and tells the renderer. It loops
 * running the event, drawing and swapping, and records each phase in ProfileRecorder. Losing the
 * surface tears EGL down, so the next frame rebuilds the context and the renderer gets
 * surfaceCreated and sizeChanged again.
 */
package com.valridor.slingcitydemo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valridor.slingcitydemo.ProfileRecorder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * SurfaceView with its own GL thread. Once the surface exists the thread sets up EGL with the
 * renderer's config spec, calls surfaceCreated and sizeChanged, then each frame runs the event
 * (the simulation), draws and swaps. setRenderer starts a new thread; onDestroy ends it.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Every method is called on the GL thread; getConfigSpec is passed to eglChooseConfig as its
	 * attribute list.
	 */
	public interface Renderer {
		int[] getConfigSpec();

		void surfaceCreated(GL10 gl);

		void sizeChanged(GL10 gl, int width, int height);

		void drawFrame(GL10 gl);

		void shutdown(GL10 gl);
	}

	private GLThread mGLThread;
	private Runnable mEvent;
	private boolean mHasSurface;
	private boolean mPaused;
	private boolean mSizeChanged;
	private int mWidth;
	private int mHeight;
	private boolean mDrawTextureAvailable;

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setRenderer(Renderer renderer) {
		mGLThread = new GLThread(renderer);
		mGLThread.start();
	}

	public void setEvent(Runnable event) {
		mEvent = event;
	}

	/** Whether the GL context offers GL_OES_draw_texture; known once the thread has set up EGL. */
	public boolean drawTextureAvailable() {
		return mDrawTextureAvailable;
	}

	public synchronized void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		notifyAll();
	}

	/**
	 * Records the size for the next frame; the thread reads it and clears mSizeChanged in one
	 * locked step.
	 */
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mWidth = width;
		mHeight = height;
		mSizeChanged = true;
		notifyAll();
	}

	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
		notifyAll();
	}

	/**
	 * Sends no notify: the thread sees the flag when it next reaches its wait check, after the
	 * frame in progress.
	 */
	public synchronized void onPause() {
		mPaused = true;
	}

	public synchronized void onResume() {
		mPaused = false;
		notifyAll();
	}

	/** Ends the GL thread, which shuts the renderer down first, and waits for it. */
	public void onDestroy() {
		GLThread thread = mGLThread;
		if (thread == null) {
			return;
		}
		synchronized (this) {
			thread.mDone = true;
			notifyAll();
		}
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private class GLThread extends Thread {
		private final Renderer mRenderer;
		/**
		 * Written under the view's monitor by onDestroy, or by the thread itself when it is
		 * interrupted.
		 */
		private boolean mDone;
		private EGL10 mEgl;
		private EGLDisplay mEglDisplay;
		private EGLSurface mEglSurface;
		private EGLContext mEglContext;

		GLThread(Renderer renderer) {
			super("GLThread");
			mRenderer = renderer;
		}

		/**
		 * Each pass of the loop holds the monitor only to wait and to copy the flags; the frame
		 * itself runs unlocked.
		 */
		@Override
		public void run() {
			GL10 gl = null;
			ProfileRecorder profiler = ProfileRecorder.sSingleton;
			while (true) {
				boolean sizeChanged;
				int width, height;
				synchronized (GLSurfaceView.this) {
					// Waits while paused, while there is no surface, or until surfaceChanged has
					// given a nonzero width; mDone ends the wait at once.
					while (!mDone && (mPaused || !mHasSurface || mWidth == 0)) {
						// EGL is released here, on the thread that created it, once the surface is
						// gone; setting gl to null makes the next frame rebuild it.
						if (!mHasSurface && gl != null) {
							finishEgl();
							gl = null;
						}
						try {
							GLSurfaceView.this.wait();
						} catch (InterruptedException e) {
							mDone = true;
						}
					}
					if (mDone) {
						break;
					}
					// Copied under the lock, so one frame uses a single consistent size even if
					// surfaceChanged runs meanwhile.
					sizeChanged = mSizeChanged;
					mSizeChanged = false;
					width = mWidth;
					height = mHeight;
				}
				if (gl == null) {
					gl = startEgl();
					mRenderer.surfaceCreated(gl);
					// A new context always gets a sizeChanged call, even when the size has not
					// changed.
					sizeChanged = true;
				}
				if (sizeChanged) {
					mRenderer.sizeChanged(gl, width, height);
				}
				// PROFILE_FRAME spans the event, the draw and the swap; the other three slots nest
				// inside it.
				profiler.start(ProfileRecorder.PROFILE_FRAME);
				profiler.start(ProfileRecorder.PROFILE_SIM);
				if (mEvent != null) {
					mEvent.run();
				}
				profiler.stop(ProfileRecorder.PROFILE_SIM);
				profiler.start(ProfileRecorder.PROFILE_DRAW);
				mRenderer.drawFrame(gl);
				profiler.stop(ProfileRecorder.PROFILE_DRAW);
				profiler.start(ProfileRecorder.PROFILE_PAGE_FLIP);
				mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
				profiler.stop(ProfileRecorder.PROFILE_PAGE_FLIP);
				profiler.stop(ProfileRecorder.PROFILE_FRAME);
			}
			// The renderer's shutdown runs only if EGL is live at exit; after a lost surface it is
			// skipped.
			if (gl != null) {
				mRenderer.shutdown(gl);
				finishEgl();
			}
		}

		private GL10 startEgl() {
			mEgl = (EGL10) EGLContext.getEGL();
			mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			mEgl.eglInitialize(mEglDisplay, new int[2]);
			EGLConfig[] configs = new EGLConfig[1];
			// Takes the first config that matches the renderer's spec.
			mEgl.eglChooseConfig(mEglDisplay, mRenderer.getConfigSpec(), configs, 1, new int[1]);
			mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, null);
			mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, configs[0], getHolder(), null);
			mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
			GL10 gl = (GL10) mEglContext.getGL();
			String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
			// Set on the GL thread and read by drawTextureAvailable from other threads.
			mDrawTextureAvailable = extensions != null && extensions.contains("GL_OES_draw_texture");
			return gl;
		}

		private void finishEgl() {
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEgl.eglTerminate(mEglDisplay);
		}
	}
}
