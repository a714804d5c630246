/*
 * Builds the movement and collision settings for one kind of game object: the constructor maps a
 * type constant to one setter. Each setter overwrites only some fields, so the others keep their
 * field defaults (gravity 150, friction 0.2, speed 40, restitution 1.0, max bounce velocity 200).
 */
package com.valridor.slingcitydemo.game_objects;

public class PropertiesComponent
{
	//object constants
	public static final int HOPPER = 0;
	public static final int SOLDIER = 1;
	public static final int TANK = 2;
	public static final int ROCKET = 3;
	public static final int ROCK = 4;
	public static final int PROJECTILE = 5;
	public static final int BOSS_TANK = 6;
	public static final int BOSS_HOPPER =7;

	//properties
	public boolean startAlive =true;
	public boolean bounces = false;

	public boolean isAffectedByGravity = false;
	public boolean isAffectedByFriction = false;
	public float SPEED_OF_GRAVITY = 150.0f;
	public float friction = 0.2f;
	public float speed = 40.0f;

	public float COEFFICIENT_OF_RESTITUTION = 1.0f;
	//elasticity, 1 for perfectly elastic collisions
	public float maxBounceVelocity = 200f;

	/**
	 * Codes outside 0 to 7 reach the default branch, which leaves every field at its initializer:
	 * alive, not bouncing, and unaffected by gravity or friction.
	 */
	public PropertiesComponent(int defaultType)
	{
		switch(defaultType)
		{
		case HOPPER:
			setDefaultHopperProperties();
			break;

		case SOLDIER:
			setDefaultSoldierProperties();
			break;

		case TANK:
			setDefaultTankProperties();
			break;

		case ROCKET:
			setDefaultRocketProperties();
			break;

		case ROCK:
			setDefaultRockProperties();
			break;

		case PROJECTILE:
			setDefaultProjectileProperties();
			break;

		case BOSS_TANK:
			setDefaultBossTankProperties();
			break;

		case BOSS_HOPPER:
			setDefaultBossHopperProperties();
			break;
		default:
			break;
		}//end switch

	}//end PropertiesComponent constructor

	private void setDefaultBossHopperProperties() {

		bounces = true;
		isAffectedByGravity = true;
		isAffectedByFriction = true;
		friction = 0.4f;
		speed =50.0f;
		COEFFICIENT_OF_RESTITUTION =1.0f;

	}

	/**
	 * Restitution is not set here, so it stays at its default of 1.0.
	 */
	private void setDefaultBossTankProperties() {

		bounces = false;
		isAffectedByGravity= false;
		isAffectedByFriction=true;
		friction = 0.8f;
		speed = 10f;

	}

	private void setDefaultProjectileProperties() 
	{

		bounces = false;
		isAffectedByGravity= false;
		isAffectedByFriction = false;
		SPEED_OF_GRAVITY = 20.0f;
		friction = 0.5f;
		speed = 100.0f;
		COEFFICIENT_OF_RESTITUTION =1.0f;

	}

	private void setDefaultHopperProperties()
	{
		bounces = true;
		isAffectedByGravity= true;
		isAffectedByFriction = true;
		friction = 0.5f;
		speed = 100.0f;
		COEFFICIENT_OF_RESTITUTION =1.0f;
	}

	/**
	 * Soldier is the only type whose friction is set to 1.0, the highest value in this class.
	 */
	private void setDefaultSoldierProperties() {

		bounces = true;
		isAffectedByGravity= true;
		isAffectedByFriction =true;
		speed = 50f;
		friction =1.0f;
		COEFFICIENT_OF_RESTITUTION = 0.01f; 

	}

	private void setDefaultTankProperties() {

		bounces = true;
		isAffectedByGravity = true;
		isAffectedByFriction =true;
		friction = 0.8f;
		speed = 100.0f;
		COEFFICIENT_OF_RESTITUTION = 0.1f;

	}

	/**
	 * Speed keeps its default of 40 here, and restitution keeps 1.0.
	 */
	private void setDefaultRocketProperties() 
	{
		bounces = false;
		friction = 0.6f;
		isAffectedByGravity = false;
		isAffectedByFriction = false;
	}

	/**
	 * As with the rocket, speed and restitution keep their defaults, and gravity uses the default
	 * rate of 150.
	 */
	private void setDefaultRockProperties() {
		bounces = false;
		friction = 0.3f;
		isAffectedByGravity = true;
		isAffectedByFriction = true;
	}
}
