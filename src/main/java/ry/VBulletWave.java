/*
 * Simulates one gun's virtual bullet: each tick it moves along its fixed bearing, credits the gun
 * when it passes within 25 of the enemy's center, and drops out on a hit or once it leaves the
 * battlefield.
 */
package ry;

import java.awt.geom.Point2D;

import robocode.Condition;

import utils.Utils;

class VBulletWave extends Condition
{
	public Gun gunUsed;
	public VirtualGunExperiment shooter;
	public Point2D.Double firedLocation;
	public Point2D.Double currentLocation;
	public double velocity;
	public double distanceTraveled;
	public double bearing;
	
	public boolean test()
	{
		// drive our bullet
		distanceTraveled += velocity;
		// The position is rebuilt from the fired location each tick, so no error builds up.
		currentLocation = Utils.project(firedLocation, bearing, distanceTraveled);
		
		// check if we hit
		if (currentLocation.distance(shooter.enemy.x, shooter.enemy.y) <= 25)
		{
			gunUsed.hits++;
			shooter.removeCustomEvent(this);
			VirtualGunExperiment.virtualBullets.remove(this);
		}
		
		// check if we missed
		if(!shooter.battlefield.contains(currentLocation))
		{
			shooter.removeCustomEvent(this);
			VirtualGunExperiment.virtualBullets.remove(this);
		}
		
		
		return false;
	}
}
