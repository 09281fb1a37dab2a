/*
 * Keeps one opponent's state from its latest scan: update saves the old heading and velocity,
 * stores the new readings and turns bearing and distance into a field position.
 */
package ry;

import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

import utils.Utils;

//
// what the last scans told of the enemy
//
class Enemy
{
	public double x, y;
	// relative to my heading, radians
	public double bearing;
	public double distance;
	public double heading, pHeading;
	public double velocity, pVelocity;
	public long lastUpdated;
	
	public void update(ScannedRobotEvent e, AdvancedRobot robot)
	{
		// Must come before the overwrite below, or pHeading and pVelocity would equal the new
		// values.
		pHeading = heading;
		pVelocity = velocity;
		bearing = e.getBearingRadians();
		distance = e.getDistance();
		heading = e.getHeadingRadians();
		velocity = e.getVelocity();
		Point2D.Double position = Utils.project(new Point2D.Double(robot.getX(), robot.getY()), robot.getHeadingRadians() + bearing, distance);
		x = position.x;
		y = position.y;
		lastUpdated = e.getTime();
	}
}
