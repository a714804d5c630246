/*
 * Singleton that treats the city sprite's hit points as the player's health and reports them as a
 * percentage of the value captured by setCitySprite.
 */
package com.valridor.slingcitydemo.game_objects;

public class LifeManager {
	private static final LifeManager INSTANCE = new LifeManager();
	
	public static LifeManager getInstance()
	{
		return INSTANCE;
	}
	
	public GLSprite citySprite;
	public float colorFadeVal=1;
	public float redFadeVal = 1;
	
	public static boolean isDead = false;
	
	
	private LifeManager()
	{
		
	}
	
	public void setCitySprite(GLSprite _citySprite)
	{
		try{
		citySprite = _citySprite;
		maxLife = citySprite.collisionComponent.hitPoints;		
		}catch(Exception ex){}
	}
	public int maxLife;
	
	
	
	float health = 100;
	
	/**
	 * Example: 30 of 120 hit points gives 25. Without a city sprite it reports 100.
	 */
	public int cityHealth()
	{
		try{
			health = ((float) citySprite.collisionComponent.hitPoints  / maxLife ) * 100;
		}catch(Exception ex){health = 100;}
		return (int) health;
	}
	
	public int getCityHP()
	{
		try{
			return citySprite.collisionComponent.hitPoints ;
		}catch(Exception ex){return maxLife;}
	}
	
	public void setCityHP(int hp)
	{
		try{
			citySprite.collisionComponent.hitPoints = hp;
		}catch(Exception ex){}
	}

}
