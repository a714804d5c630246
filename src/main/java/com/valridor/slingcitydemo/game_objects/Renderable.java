/*
 * Abstract base holding public position, size, animation and collision flags, and per-axis
 * velocity for drawable objects.
 */
package com.valridor.slingcitydemo.game_objects;

public abstract class Renderable
{
	//attributes
	public float x;
	public float y;
	public float z;
	public float width;
	public float height;
	public boolean animationEnabled;
	public boolean collisionEnabled;

	//velocity info
	public float velocityX;
	public float velocityY;
	public float velocityZ;
	
}//end class
