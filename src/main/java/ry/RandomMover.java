package ry;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

import utils.Utils;

//
// random movement -- a random turn and distance whenever the last move is done
//
public class RandomMover
{
	private AdvancedRobot robot;
	
	public RandomMover(AdvancedRobot robot)
	{
		this.robot = robot;
	}
	
	public void onScannedRobot(ScannedRobotEvent e)
	{
		if (robot.getDistanceRemaining() != 0)
			return;
		
		// the target keeps a margin from the walls, as the robot turns on its way
		Rectangle2D.Double field = new Rectangle2D.Double(50, 50, robot.getBattleFieldWidth() - 100, robot.getBattleFieldHeight() - 100);
		Point2D.Double myLocation = new Point2D.Double(robot.getX(), robot.getY());
		double angle, distance;
		do
		{
			angle = Math.random() * 2 * Math.PI;
			distance = 50 + Math.random() * 200;
		}
		while (!field.contains(Utils.project(myLocation, angle, distance)));
		
		robot.setTurnRightRadians(Utils.normalizeBearing(angle - robot.getHeadingRadians()));
		robot.setAhead(distance);
	}
}
