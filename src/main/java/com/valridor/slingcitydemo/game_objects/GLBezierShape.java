/*
 * Samples a quadratic Bezier curve with control points A, B and C at t steps of 0.2 from 0 up to
 * 1, storing interleaved x, y pairs.
 */
package com.valridor.slingcitydemo.game_objects;

public class GLBezierShape
{
	public static short BEZIER_POINTS = 12;
	private static float curveT;
	private static float curveX;
	private static float curveY;

	/**
	 * Shared buffer returned by every call, so each call overwrites the previous result; its 12
	 * floats hold six x, y pairs.
	 */
	private static float[] vertices = new float[BEZIER_POINTS];
	public static short index = 0;
	
	public static float[] curve(float[] A, float[] B, float[] C) 
	{
		index = 0;
		
		for( curveT=0; curveT<=1; curveT = (float) (curveT+0.2))
		{

			curveX = ((1-curveT)*(1-curveT)) * A[0]  +  2*(1-curveT)*curveT * B[0] +  curveT*curveT*C[0];
			curveY = ((1-curveT)*(1-curveT)) * A[1]  +  2*(1-curveT)*curveT * B[1] +  curveT*curveT*C[1];

			

			vertices[index]=curveX;
			index ++;
			vertices[index]=curveY;
			index ++;

		}
		return vertices;

	}
}//end of class
