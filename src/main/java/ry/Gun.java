package ry;

import java.awt.Color;

import robocode.AdvancedRobot;

/**
 * Guns are ranked by hits alone. Virtual bullet waves add to hits, and fired counts one per
 * virtual shot.
 */
abstract class Gun
{
	//
	// number of times this gun revealed a correct bearing
	//
	public long hits;
	
	//
	// number of times this gun has been fired
	//
	public long fired;
	
	//
	// get the name of this gun
	//
	public abstract String getName();
	
	//
	// get the color to display this gun's bullets
	//
	public abstract Color getColor();
	
	//
	// get the absolute firing angle from my bot
	//
	public abstract double getFiringAngle(AdvancedRobot robot, Enemy enemy, double bulletPower);
}
