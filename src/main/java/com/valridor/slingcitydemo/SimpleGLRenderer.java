/*
 * Draws the game with OpenGL ES: two background sprites, the slingshot ropes, every live or dying
 * sprite, a city health bar, and full-screen tints for pause and death. surfaceCreated allocates
 * the shared vertex array and loads one texture for every animation frame listed in
 * AnimationComponent.animationList. It then gives each sprite its starting texture. sizeChanged
 * sets a pixel-for-pixel orthographic projection and standard alpha blending, which drawFrame
 * relies on and restores after each overlay. setSprites must be called before surfaceCreated,
 * because surfaceCreated and drawFrame do nothing while the sprite array is null. shutdown deletes
 * the sprites' textures and frees their buffers.
 */
package com.valridor.slingcitydemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import com.valridor.slingcitydemo.game_objects.AnimationComponent;
import com.valridor.slingcitydemo.game_objects.GLSprite;
import com.valridor.slingcitydemo.game_objects.Grid;
import com.valridor.slingcitydemo.game_objects.LevelManager;
import com.valridor.slingcitydemo.game_objects.LifeManager;
import com.valridor.slingcitydemo.game_objects.SlingShot;
import com.valridor.slingcitydemo.views.GLSurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class SimpleGLRenderer implements GLSurfaceView.Renderer {
    
	/**
	 * When true, drawFrame darkens the whole stage to show the pause state.
	 */
	public boolean isPaused = false;
	public boolean isDead = false;
    
    /**
     * Stage size in GL units; with the projection from sizeChanged one unit is one pixel, so these
     * fix where the health bar and overlays fall regardless of the real surface size.
     */
    private final int STAGE_WIDTH = 480;
    private final int STAGE_HEIGHT = 320;
    
    /**
     * x is the sprite loop index in drawFrame, kept as a field rather than a local.
     */
    int x,z;
    /**
     * Index used to copy vertices into vertexBuffer.
     */
    int vertexIndex = 0;

        
    /*
     * ===========================================================
     * Fields
     * ===========================================================
     */
       
    int                         spriteIndex;
    int                         spriteArrayLength;
    /**
     * Four x,y corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right. It
     * is allocated in surfaceCreated, so drawFrame depends on that having run.
     */
    private float[]             vertices;
    /**
     * Direct, native-order buffer of 8 floats (8 * 4 bytes), as glVertexPointer needs; it is
     * always filled with absolute puts so its position stays at 0.
     */
    private FloatBuffer         vertexBuffer;
    private SlingShot 			slingshot;
    
    /**
     * City health, drawn as the width of the health bar.
     */
    private int 				health;
    
    /**
     * Fetched in setSprites rather than in the constructor.
     */
    LevelManager levelManager; 
    private LifeManager lifeManager;
   
    
    /**
     * Array order is draw order: later entries are drawn over earlier ones, and swapZIndex changes
     * that order.
     */
    private GLSprite[]  mSprites;    
    private boolean     mUseVerts;
    /**
     * Can be true only while mUseVerts is true; setVertMode enforces this.
     */
    private boolean     mUseHardwareBuffers;
    /**
     * Scratch slot for swapZIndex.
     */
    GLSprite tmp;
    private Context mContext;
    
    // Used as a temporary variable for loading textures.
    private int[] mTextureNameWorkspace = new int[1];
    /**
     * Crop rectangle {left, bottom, width, height} for GL_TEXTURE_CROP_RECT_OES, filled per bitmap
     * in loadBitmap.
     */
    private int[] mCropWorkspace = new int[4];
    /**
     * Static, so every instance shares the same decode options; the constructor sets 16-bit
     * RGB_565 on them.
     */
    private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
    
    
    /*
     * ===========================================================
     * Constructor
     * ===========================================================
     */
    public SimpleGLRenderer(Context context) {
        
        /*
         * Set our bitmaps to 16-bit, 565 format.
         */
    	sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			
		// Get instances of singleton classes
		slingshot = SlingShot.getInstance();
    	mContext = context;
    	lifeManager = LifeManager.getInstance();
    	// 8 floats at 4 bytes each, enough for one four-corner quad.
    	vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    	
    }   
        
	/**
	 * Requests a surface with no depth buffer; the EGL attribute list ends with EGL_NONE.
	 */
	@Override
	public int[] getConfigSpec() {
        /*
         * No depth buffer is requested
         */
        int[] configSpec = {
        		EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_NONE
        };
        
        return configSpec;
    }
    
    /**
     * Must be called before surfaceCreated so that textures are loaded for these sprites.
     */
    public void setSprites(GLSprite[] sprites) {
        
        mSprites = sprites;
        levelManager = LevelManager.getInstance();
    }
    
    /**
     * Hardware buffers need vertex mode: setVertMode(false, true) leaves both flags false.
     */
    public void setVertMode(boolean useVerts, boolean useHardwareBuffers) {
        
        mUseVerts = useVerts;
        mUseHardwareBuffers = useVerts ? useHardwareBuffers : false;
    }
    
    /**
     * Swaps two sprites' drawing order. If an index is out of range, the exception is caught
     * before any element is written, so the array is left unchanged.
     */
    public void swapZIndex(short pos1, short pos2) {
    	try {
    		tmp = mSprites[pos1];
    		mSprites[pos1] = mSprites[pos2];
        	mSprites[pos2] = tmp;
    	} catch(Exception e) {
    		e.getStackTrace();
    	}
    }
    
    /*
     * ===========================================================
     * Render callbacks
     * ===========================================================
     */
    @Override
    public void drawFrame(GL10 gl) {
    	// Nothing is drawn until setSprites has supplied an array.
    	if(mSprites != null) {
    		gl.glMatrixMode(GL10.GL_MODELVIEW);
            if (mUseVerts) {
                // Paired with Grid.endDrawing at the end of the frame.
                Grid.beginDrawing(gl, true);
            }
            // the first two sprites are always drawn
            mSprites[0].draw(gl);
        	// Indexes 0 and 1 are drawn whatever their alive flags say, so the array needs at
        	// least two entries.
        	mSprites[1].draw(gl);
                        
            // Resets the modelview so the ropes are drawn in plain stage coordinates, whatever the
            // sprite draws left in the matrix.
            gl.glLoadIdentity();
            gl.glTranslatef(0.0f,0.0f,0.0f);
            
            // Texturing is off while the untextured ropes are drawn and back on for the sprites
            // that follow, which appear in front of the ropes.
            gl.glDisable(GL10.GL_TEXTURE_2D);
            slingshot.drawRearRope(gl);
            slingshot.drawFrontRope(gl);
            gl.glEnable(GL10.GL_TEXTURE_2D);
         
            // draw living or dying sprites, skipping the first two
            for(x= 2; x<mSprites.length; x++) {	
            	// Dead sprites that have finished dying are skipped but stay in the array.
            	if(mSprites[x].isAlive || mSprites[x].isDying) {            		
            		mSprites[x].draw(gl);	
            	}
            }
            
		     // Opaque black for the bar's background, which is 100 units wide.
		     gl.glColor4f(0, 0, 0, 1f);
		     
		     // Health bar background rectangle
		     vertices[0] = 5;   //X
		     // With the origin at the bottom-left, the bar runs from y = 280 to y = 295, that is
		     // STAGE_HEIGHT-40 to STAGE_HEIGHT-25.
		     vertices[1] = STAGE_HEIGHT-40;	// Y
		     vertices[2] = 100+5;  //X
		     vertices[3] = STAGE_HEIGHT-40;  // Y
		     vertices[4] = 5;  //X
		     vertices[5] = STAGE_HEIGHT-25;  // Y
		     vertices[6] = 100+5; // X
		     vertices[7] = STAGE_HEIGHT-25;  // Y
		     
		     // Absolute put writes leave the buffer position at 0, so glVertexPointer reads from
		     // the first float.
		     for(vertexIndex = 0;vertexIndex < vertices.length;vertexIndex++) {
			   vertexBuffer.put(vertexIndex, vertices[vertexIndex]);
		     }
		     
		     gl.glDisable(GL10.GL_TEXTURE_2D);
		     
		     gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		     gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		     
		     //check to see if we have any health
		     health = lifeManager.cityHealth() >= 0 ? lifeManager.cityHealth() : 0;
		     
		     
		     gl.glColor4f(1.0f, 0.0f,0.0f, 1f);
		    		    
		     // Health bar rectangle, as wide as the remaining health
		     vertices[0] = 5;   //X
		     vertices[1] = STAGE_HEIGHT-40;	// Y
		     // Width equals health: a health of 60 gives a red bar from x = 5 to x = 65 over the
		     // 100-wide black background.
		     vertices[2] = health + 5;  //X
		     vertices[3] = STAGE_HEIGHT-40;  // Y
		     vertices[4] = 5;  //X
		     vertices[5] = STAGE_HEIGHT-25;  // Y
		     vertices[6] = health + 5; // X
		     vertices[7] = STAGE_HEIGHT-25;  // Y
		     
		     for(vertexIndex = 0;vertexIndex < vertices.length;vertexIndex++) {
			   vertexBuffer.put(vertexIndex, vertices[vertexIndex]);
		     }
		    			     
		     gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		     gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		    
		     
		     // Full-stage quad blended with (GL_DST_COLOR, GL_ONE_MINUS_SRC_ALPHA) at alpha 1
		     // multiplies every pixel by 0.3, so a channel of 0.8 becomes 0.24.
		     if(isPaused) {
			     gl.glColor4f(0.3f, 0.3f,0.3f, 1f);
			     
			     vertices[0] = 0;   //X
			     vertices[1] = 0;	// Y
			     vertices[2] = STAGE_WIDTH;  //X
			     vertices[3] = 0;  // Y
			     vertices[4] = 0;  //X
			     vertices[5] = STAGE_HEIGHT;  // Y
			     vertices[6] = STAGE_WIDTH; // X
			     vertices[7] = STAGE_HEIGHT;  // Y
				     
				     for(vertexIndex = 0;vertexIndex < vertices.length;vertexIndex++) {
					   vertexBuffer.put(vertexIndex, vertices[vertexIndex]);
				     }
				     
			       gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
			     
				     gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
				     gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				     
				     // Restores the standard alpha blending set in sizeChanged, which the sprites
				     // of the next frame expect.
				     gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			     
		     }
		     
		     // Reads the static LifeManager.isDead flag. It uses the same multiply blend, tinted
		     // by the fade values: red 1.0 with a colour fade of 0.5 keeps red and halves green
		     // and blue.
		     if(LifeManager.isDead) {
			     gl.glColor4f(lifeManager.redFadeVal, lifeManager.colorFadeVal,lifeManager.colorFadeVal, 1f);
			     
			     vertices[0] = 0;   //X
			     vertices[1] = 0;	// Y
			     vertices[2] = STAGE_WIDTH;  //X
			     vertices[3] = 0;  // Y
			     vertices[4] = 0;  //X
			     vertices[5] = STAGE_HEIGHT;  // Y
			     vertices[6] = STAGE_WIDTH; // X
			     vertices[7] = STAGE_HEIGHT;  // Y
				     
				     for(vertexIndex = 0;vertexIndex < vertices.length;vertexIndex++) {
					   vertexBuffer.put(vertexIndex, vertices[vertexIndex]);
				     }
				     
			       gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
			     
				     gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
				     gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				     
				     gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			     
		     }
		     
		     if (mUseVerts) {
	                Grid.endDrawing(gl);
	            }            
    	}       
    }
    

    
    @Override
    public void sizeChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface.
        gl.glViewport(0, 0, width, height);       
        
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Projection spans 0..width by 0..height, so one GL unit is one pixel with y growing
        // upward.
        gl.glOrthof(0.0f, width, 0.0f, height, 0.0f, 1.0f); // sets up a 1 on1 mapping from screen coordentents to GL coordents
                                                                                                                               
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
               
        // 0x10000 is 1.0 in 16.16 fixed point, so the current colour becomes opaque white.
        gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
       
    @Override
    public void surfaceCreated(GL10 gl) {        
        
    	// Allocated here, so drawFrame cannot run before the first surfaceCreated.
    	vertices = new float[8];
        /*
         * By default, OpenGL enables features that improve quality
         * but reduce performance. One might want to tweak that 
         * especially on software renderer.
         */
    	gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);          
        
        gl.glClearColor(0.5f,0.5f,0.5f,1);
        gl.glShadeModel(GL10.GL_FLAT);        
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        
        // Depth testing is off to match the depth-less config from getConfigSpec; draw order alone
        // decides overlap.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_DITHER);
                        
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glClear(GL10.GL_DEPTH_BUFFER_BIT|GL10.GL_COLOR_BUFFER_BIT);
        
        if (mSprites != null) {
                                    
            // Every grid's hardware buffers are forgotten first; the sprite loop below generates
            // them again for grids that report they are not using any.
            if (mUseHardwareBuffers) {
                
                for (int x = 0; x < mSprites.length; x++) {
                    Grid grid = mSprites[x].getGrid();
                    grid.forgetHardwareBuffers();
                 }
            }
                       
         // load a texture for every animation frame
         int[][][] aList = AnimationComponent.animationList; 
            
         // The first index is the animation type and the last is the frame; the sprite loop below
         // reads sequence 0 of each type. Every entry gets its own texture, even a resource id
         // that repeats.
         for(int i = 0;i < aList.length; i++){
        	 for(int j=0; j< aList[i].length; j++){
        		 for(int k=0; k< aList[i][j].length; k++) {
        			 
        		 	int resource = aList[i][j][k];
        		 	int textureName = loadBitmap( mContext, gl, resource );
        		 	        		 
        		 	 // An entry with no matching slot in GLAnimationList is skipped, but its
        		 	 // texture has already been created.
        		 	 try{
        		 		 AnimationComponent.GLAnimationList[i][j][k] = textureName;
        		 	 } catch(Exception e) {        		 		 
        		 	 }
        		 }
        	 }
            }
       
        for (int x = 0; x < mSprites.length; x++) {
        	        		
        		// Animated sprites start on their current frame of sequence 0 of their animation
        		// type; other sprites use frame 0 of their own type.
        		if(mSprites[x].animationEnabled == true) {
        			int type = mSprites[x].animationComponent.type;
        			mSprites[x].setTextureName(AnimationComponent.GLAnimationList[type][0][mSprites[x].animationComponent.currentFrame]);
        		} else {
        			mSprites[x].setTextureName(AnimationComponent.GLAnimationList[mSprites[x].type][0][0]);
        		}
        		            
            if (mUseHardwareBuffers) {
                
                Grid currentGrid = mSprites[x].getGrid();
                if (!currentGrid.usingHardwareBuffers()) {
                    currentGrid.generateHardwareBuffers(gl);
                }
            }
        }
        }
       
    }
    
    /*
     * Deletes the sprites' textures and frees their hardware buffers.
     */
    @Override
    public void shutdown(GL10 gl) {
        
    	if (mSprites != null) {
    		 // Only sprites whose resource id differs from this value have their textures deleted.
    		 int lastFreedResource = -1;
             int[] textureToDelete = new int[1];
             for (int x = 0; x < mSprites.length; x++) {
                
                 int resource = mSprites[x].getResourceId();
                 if (resource != lastFreedResource) {

                     textureToDelete[0] = mSprites[x].getTextureName();
                     // Afterwards the sprite's texture name is set to 0, the GL name for no
                     // texture.
                     gl.glDeleteTextures(1 , textureToDelete, 0); // deletes using OpenGL
                     mSprites[x].setTextureName( 0 );
                 }
                
                 if (mUseHardwareBuffers) {
                     
                     Grid grid = mSprites[x].getGrid();
                     grid.freeHardwareBuffers(gl);
                 }
             }
    	}
       
    }
       
    /*
     * ===========================================================
     * Methods
     * ===========================================================
     */

    protected int loadBitmap( Context context, GL10 gl, int resourceId ) {
        // Returns -1 without touching GL when the context or gl is null.
        int textureName = -1;
        if (context != null && gl != null) {
                                                        
            
            // Asks GL for one new texture name, using the shared one-element workspace.
            gl.glGenTextures( 1, mTextureNameWorkspace, 0 );
            
            textureName = mTextureNameWorkspace[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
            
            // Nearest filtering when shrinking and linear filtering when enlarging; clamping keeps
            // edge texels from wrapping.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
            
            gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
            
            // REPLACE means the texture colour is used as is, so the current glColor does not tint
            // textured sprites.
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV,
                    GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);
            
            InputStream is = context.getResources()
                .openRawResource(resourceId);
            
            Bitmap bitmap;
            try {
                // Decodes with the shared RGB_565 options; the finally block closes the stream
                // even if decoding throws.
                bitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions);
            } finally {
                try {
                    is.close();
                } catch(IOException e) {
                    // Ignore.
                }
            }
            
            // Uploads the bitmap as mip level 0 of the bound texture.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // The crop rectangle starts at the bitmap height with a negative height, so the
            // texture is read bottom-up; a 64x32 bitmap gives {0, 32, 64, -32}.
            mCropWorkspace[0] = 0;
            mCropWorkspace[1] = bitmap.getHeight();
            mCropWorkspace[2] = bitmap.getWidth();
            mCropWorkspace[3] = -bitmap.getHeight();
            
            // Frees the bitmap's pixels once uploaded; its size was read just before, because it
            // is not usable after recycling.
            bitmap.recycle();
            
            ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                            mCropWorkspace, 0);
            
            // A GL error is only logged; the texture name is still returned.
            int error = gl.glGetError();
            if (error != GL10.GL_NO_ERROR ) {
            	Log.e("SpriteMethodTest", "Texture Load GLError: " + error );
            }
        }
        return textureName;
    }
}
