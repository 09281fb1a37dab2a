/*
 * Aims directly away from the enemy. The bearing is taken from the enemy's position to this robot,
 * which is the exact reverse of the head-on angle from this robot to the enemy.
 */
package ry;

import java.awt.Color;
import java.awt.geom.Point2D;

import robocode.AdvancedRobot;

import utils.Utils;

////////////////////////////////////////////////////////////////////////////////////////////////

//
// just shoot where the enemy robot ISNT
//
class ReallyBadGun extends Gun
{
	
	public String getName()
	{
		return "RB Gun";
	}
	
	public Color getColor()
	{
		return Color.RED;
	}
	
	public double getFiringAngle(AdvancedRobot robot, Enemy enemy, double bulletPower)
	{
		return Utils.absoluteBearing(new Point2D.Double(enemy.x, enemy.y), new Point2D.Double(robot.getX(), robot.getY()));
	}
	
}
