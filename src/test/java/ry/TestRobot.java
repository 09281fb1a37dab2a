/*
 * Subclasses the robot under test and overrides the engine's getters and set-commands. Getters
 * return the fields x, y, heading, gunHeading and width, while radar heading, velocity and time
 * stay 0 and height 600. Commands write into ahead, turn, gunTurn, radarTurn and firePower for
 * tests to read, and custom events go into a list that tests drive themselves.
 */
package ry;

import java.util.ArrayList;
import java.util.List;

import robocode.Bullet;
import robocode.Condition;

//
// the robot with the engine's part played by fields: where it stands, and what it was told to do
//
class TestRobot extends VirtualGunExperiment
{
	double x = 400, y = 300, heading, gunHeading, width = 800;
	List<Condition> customEvents = new ArrayList<Condition>();
	double ahead, turn, gunTurn, radarTurn, firePower;
	
	public double getX()
	{
		return x;
	}
	
	public double getY()
	{
		return y;
	}
	
	public double getHeadingRadians()
	{
		return heading;
	}
	
	public double getGunHeadingRadians()
	{
		return gunHeading;
	}
	
	public double getRadarHeadingRadians()
	{
		return 0;
	}
	
	public double getVelocity()
	{
		return 0;
	}
	
	public long getTime()
	{
		return 0;
	}
	
	public double getBattleFieldWidth()
	{
		return width;
	}
	
	public double getBattleFieldHeight()
	{
		return 600;
	}
	
	public void addCustomEvent(Condition condition)
	{
		customEvents.add(condition);
	}
	
	public void removeCustomEvent(Condition condition)
	{
		customEvents.remove(condition);
	}
	
	public void setAhead(double distance)
	{
		ahead = distance;
	}
	
	public void setTurnRightRadians(double radians)
	{
		turn = radians;
	}
	
	public void setTurnGunRightRadians(double radians)
	{
		gunTurn = radians;
	}
	
	public void setTurnRadarRightRadians(double radians)
	{
		radarTurn = radians;
	}
	
	public Bullet setFireBullet(double power)
	{
		firePower = power;
		// The returned bullet starts at the current position along gunHeading with the requested
		// power.
		return new Bullet(gunHeading, x, y, power, "me", null, true, 1);
	}
}
