package com.valridor.slingcitydemo.game_objects;

import android.graphics.Point;
import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Singleton slingshot: while PULLED_BACK the tip follows the touch point, and once RELEASED it
 * springs back toward launchPoint.
 */
public class SlingShot 
{
	//type constants
	public static final short PULLED_BACK = 1;
	public static final short RELEASED = 2;
	
	//type attribs
	public short currentState; //default to RELEASED

	//attribs
	float scaleFactor;

	//begining point, bezier curve  is calculated from this point
	public PointF launchPoint;
	public PointF endPoint;//tip of the slingshot
	
	//the start/end points for the front rope
	public Point frontRopeStartPoint;
	public PointF frontRopeEndPoint;

	public int ropeRadius;

	public int rearRopeRadius;

	public float ropeAngle;
	public float frontRopeAngle;
	public int distance;
	public float rearRopeAngle;
	public PointF rearRopeStartPoint;
	public PointF rearRopeEndPoint;

	public int constrictionAmt;

	//force exerted by the slingshot
	public float force;

	public final int maxDistance = 100;
	public final int maxDivider = 20;

	public float ax=0;//acceleration when firing
	public float ay=0;
	public float vx=0;//velocity
	public float vy=0;

	public final float sf = 400f;//spring stiffness
	//damping factor applied to the velocity
	public final float d =6f;

	public float ex = 0f;
	public float ey = 0f;

	//bezier curves are used for slingshot art vertices
	float[] vertices;
	float[] startPt;
	float[] curvePt;
	float[] endPt;
	float[] tempArr;

	int vertexIndex=0;

	//buffer for passing vertices to opengles
	FloatBuffer vertexBuffer;
	
	//a pt that stores value
	PointF tempPt = new PointF();

	private final short lpx = 102;
	private final short lpy = 145;
	
	private static SlingShot INSTANCE = new SlingShot();
	
	private SlingShot()
	{
		currentState = RELEASED;
		launchPoint = new PointF(lpx, lpy);
		endPoint = new PointF(lpx, lpy);
		frontRopeStartPoint = new Point(99,148);
		frontRopeEndPoint = new PointF(lpx, lpy);
		rearRopeStartPoint= new PointF(102, 145);
		rearRopeEndPoint= new PointF(lpx, lpy);
		
		//array required for the bezier curve to be rendered
		vertices = new float[(GLBezierShape.BEZIER_POINTS * 2)+2];
		startPt = new float[2];
		curvePt = new float[2];
		endPt = new float[2];
		tempArr = new float[GLBezierShape.BEZIER_POINTS];
		
		//we need twice the points to create a closed shape
		vertexBuffer = ByteBuffer.allocateDirect(26 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}//end constructor
	
	/**
	 * Velocity is 5 times the pull vector toward launchPoint, e.g. a tip at (62,145) gives
	 * velocityX 200, and a 100 px pull gives speed 500.
	 */
	public void launchRock(GLSprite rock)
	{
		//energy depends on dist the string is away from center
		rock.velocityX = 5*(launchPoint.x - endPoint.x);
		rock.velocityY = 5*(launchPoint.y - endPoint.y);
		
	}//end launchRock
	
	/**
	 * updates the endpoint of the slingshot when it is released
	 */
	public void updatePositon(float deltaTime)
	{
		synchronized (this) 
		{
			if(currentState == RELEASED)
			{
				//compute displacement from the rest position
				ax =( launchPoint.x - endPoint.x) * sf;// use accel to emulate
				ay =(launchPoint.y - endPoint.y) * sf;// elastic band
				vx += ax*deltaTime;
				vy += ay*deltaTime;
				// This equals v *= 1 - d*dt. At 60 fps that is 0.9 per frame, but a deltaTime
				// above 1/6 s makes the factor negative and flips the velocity.
				vx += -vx * d * deltaTime;
				vy += -vy * d * deltaTime;
				endPoint.x += vx*deltaTime;
				endPoint.y += vy*deltaTime;
				
			}//not pulling back
		
		}//end synchronized block
		
	}//end updatePositon(deltaTime)

	/**
	 * updates the position of the point at the end of the slingshot
	 * @param newX
	 * @param newY
	 */
	public void updatePosition(short newX, short newY)
	{
		synchronized (this) 
		{
			if(currentState == PULLED_BACK)
			{
				// Zeroed so the spring starts from rest on release.
				vx=0;
				vy=0;
				
				endPoint.x = newX;
				endPoint.y = newY;
				
				calculateDistance();

				//prevent the arm from going > launchPoint.x-5
				if(endPoint.x > launchPoint.x -5)
					endPoint.x = launchPoint.x-5;

				//constrain end point distance to magnitude
				if(distance >maxDistance)
				{
					// Runs only when over the cap, so the division by distance is never by zero.
					// It also makes endPoint the shared tempPt object.
					constrainDistance();
					calculateDistance();
				}//end if constrain distance
				
				//update the position of the rope ends
				frontRopeEndPoint = endPoint;
				rearRopeEndPoint = endPoint;
			}
					
		}//end synch block
			
	}//end updatePosition(x,y)
	
	/**
	 * draws the slingshot's front rope
	 */
	public void drawFrontRope(GL10 gl) 
	{
		// Same lock as the position updates, so the endpoints and the shared vertex arrays do not
		// change mid-draw.
		synchronized (this) 
		{
			//draw the front rope
			gl.glColor4f(0.745f, 0.655f, 0.34f,	1.0f);
			// Fan center; the two curves follow at offsets 2 and BEZIER_POINTS+2.
			vertices[0] = frontRopeStartPoint.x;
			vertices[1] = frontRopeStartPoint.y;

			//populate points along the bezier curve
			startPt[0] = frontRopeStartPoint.x + 2;
			startPt[1] = frontRopeStartPoint.y - 10;
			curvePt[0] = frontRopeStartPoint.x;
			curvePt[1] = frontRopeStartPoint.y;
			endPt[0] = frontRopeEndPoint.x;
			endPt[1] = frontRopeEndPoint.y;

			tempArr = GLBezierShape.curve(startPt, curvePt, endPt);
			System.arraycopy(tempArr, 0, vertices, 2, GLBezierShape.BEZIER_POINTS);

			//also draw a curve at the end to ensure that we have a closed shape
			startPt[0] = frontRopeEndPoint.x;
			startPt[1] = frontRopeEndPoint.y;
			curvePt[0] = frontRopeStartPoint.x;
			curvePt[1] = frontRopeStartPoint.y;
			endPt[0] = frontRopeStartPoint.x -2;
			endPt[1] = frontRopeStartPoint.y + 10;

			tempArr = GLBezierShape.curve(startPt, curvePt, endPt);
			System.arraycopy(tempArr, 0, vertices, GLBezierShape.BEZIER_POINTS+2, 
					GLBezierShape.BEZIER_POINTS);

			//load the values from vertices into vertexBuffer
			for(vertexIndex=0; vertexIndex<vertices.length; vertexIndex++)
			{
				// Absolute put leaves the buffer position at 0, so glVertexPointer reads from the
				// start without a rewind.
				vertexBuffer.put(vertexIndex, vertices[vertexIndex]);
			}//end for loop that copies vertices->vertexBuffer

			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			// 13 two-float vertices fill the 26-float buffer, which matches vertices only when
			// BEZIER_POINTS is 12.
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 13);
			
		}//end synch block
		
	}//end drawFrontRope
	
	/**
	 * draws the slingshot's rear rope
	 */
	public void drawRearRope(GL10 gl)
	{
		synchronized (this) 
		{
			//draw the rear rope
			gl.glColor4f(0.623f, 0.549f, 0.341f, 1.0f);
			vertices[0] = rearRopeStartPoint.x;
			vertices[1] = rearRopeStartPoint.y;

			//populate points along the bezier curve
			startPt[0] = rearRopeStartPoint.x + 1;
			startPt[1] = rearRopeStartPoint.y - 10;
			curvePt[0] = rearRopeStartPoint.x;
			curvePt[1] = rearRopeStartPoint.y;
			endPt[0] = rearRopeEndPoint.x;
			endPt[1] = rearRopeEndPoint.y;

			tempArr = GLBezierShape.curve(startPt, curvePt, endPt);
			System.arraycopy(tempArr, 0, vertices, 2, GLBezierShape.BEZIER_POINTS);

			//also draw a curve at the end to ensure that we have a closed shape
			startPt[0] = rearRopeEndPoint.x;
			startPt[1] = rearRopeEndPoint.y;
			curvePt[0] = rearRopeStartPoint.x;
			curvePt[1] = rearRopeStartPoint.y;
			endPt[0] = rearRopeStartPoint.x -1;
			endPt[1] = rearRopeStartPoint.y + 10;

			tempArr = GLBezierShape.curve(startPt, curvePt, endPt);
			System.arraycopy(tempArr, 0, vertices, GLBezierShape.BEZIER_POINTS+2, 
					GLBezierShape.BEZIER_POINTS);

			//load the values from vertices into vertexBuffer
			for(vertexIndex=0; vertexIndex<vertices.length; vertexIndex++)
			{
				vertexBuffer.put(vertexIndex, vertices[vertexIndex]);
			}//end for loop that copies vertices->vertexBuffer

			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 13);
			
		}//end synch block
		
	}//end drawRearRope
	
	/**
	 * Sets the distance field by sqrt((x2-x1)^2 + (y2-y1)^2)
	 */
	private void calculateDistance()
	{
		//Calculate the distance
		distance = (int) Math.sqrt((endPoint.x - launchPoint.x) *	
				(endPoint.x - launchPoint.x) + (endPoint.y - launchPoint.y) *
				(endPoint.y - launchPoint.y));

	}//end calculateDistance
	
	/**
	 * scale to find the point where dist/scale lies on the line 
	 */
	private void constrainDistance()
	{
		// E.g. distance 125 gives 0.8, scaling an offset of (-100, -75) to (-80, -60). Coordinates
		// are truncated to int, so the result may land just under 100.
		scaleFactor = maxDistance /(float)distance;
		
		//calculate the vector shifted to the position of launchPoint
		tempPt.x = (int) (launchPoint.x + (scaleFactor * (endPoint.x-launchPoint.x)));
		tempPt.y = (int) (launchPoint.y +  (scaleFactor * 
				(endPoint.y -launchPoint.y)));

		endPoint = tempPt;
		
	}//end constrainDistance

	public static SlingShot getInstance()
	{
		return INSTANCE;
	}//end getInstance()
	
}//end class
