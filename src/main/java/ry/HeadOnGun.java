package ry;

import java.awt.Color;
import java.awt.geom.Point2D;

import robocode.AdvancedRobot;

import utils.Utils;

////////////////////////////////////////////////////////////////////////////////////////////////

//
// just shoot where the enemy robot is
//
class HeadOnGun extends Gun
{
	
	public String getName()
	{
		return "HOT Gun";
	}
	
	public Color getColor()
	{
		return Color.GREEN;
	}
	
	/**
	 * Ignores bulletPower and aims at the enemy's last recorded position, so it hits only a target
	 * that does not move.
	 */
	public double getFiringAngle(AdvancedRobot robot, Enemy enemy, double bulletPower)
	{
		// return angle from me to enemy
		return Utils.absoluteBearing(new Point2D.Double(robot.getX(), robot.getY()), new Point2D.Double(enemy.x, enemy.y));
	}
	
}
