package ry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

import robocode.Condition;

import utils.Utils;

public class GunTest
{
	TestRobot robot = new TestRobot();
	Enemy enemy = new Enemy();
	
	@Test
	public void headOnAimsAtTheEnemyAndReallyBadAway()
	{
		// the robot at (400, 300), the enemy 200 north
		enemy.x = 400;
		enemy.y = 500;
		assertEquals(0, new HeadOnGun().getFiringAngle(robot, enemy, 3), 1e-9);
		assertEquals(Math.PI, new ReallyBadGun().getFiringAngle(robot, enemy, 3), 1e-9);
	}
	
	@Test
	public void predictiveFollowsStraightAndCircularMovement()
	{
		PredictiveGun gun = new PredictiveGun();
		enemy.x = 400;
		enemy.y = 300;
		enemy.velocity = 8;
		enemy.heading = enemy.pHeading = Math.PI / 2;
		Point2D.Double straight = gun.getFuturePos(10, enemy);
		assertEquals(480, straight.x, 1e-9);
		assertEquals(300, straight.y, 1e-9);
		
		// turning right by pi/20 a tick from north: a quarter circle in ten ticks
		enemy.heading = 0;
		enemy.pHeading = -Math.PI / 20;
		double radius = 8 / (Math.PI / 20);
		Point2D.Double circle = gun.getFuturePos(10, enemy);
		assertEquals(400 + radius, circle.x, 1e-9);
		assertEquals(300 + radius, circle.y, 1e-9);
		
		// the same turn across north
		enemy.pHeading = 2 * Math.PI - Math.PI / 20;
		assertEquals(400 + radius, gun.getFuturePos(10, enemy).x, 1e-9);
	}
	
	@Test
	public void patternMatcherFollowsARepeatedMove()
	{
		// the enemy 220 north drives 40 ticks east, then 40 ticks west, again and again
		PatternMatcherGun gun = new PatternMatcherGun();
		enemy.distance = 220;
		enemy.heading = Math.PI / 2;
		double angle = 0;
		for (int tick = 0; tick <= 360; tick++)
		{
			enemy.velocity = (tick / 40) % 2 == 0 ? 8 : -8;
			angle = gun.getFiringAngle(robot, enemy, 3);
			// an eastward block has just begun
			if (tick == 320)
				assertTrue(angle > 0.5);
		}
		assertTrue(angle < -0.5);
	}
	
	@Test
	public void guessFactorWaveRaisesTheBinTheEnemyReallyFellIn()
	{
		SGFTGun gun = new SGFTGun();
		// the enemy's bearing from the robot is 4 radians, above pi, and it drives clockwise
		robot.heading = 3;
		enemy.bearing = 1;
		enemy.distance = 200;
		enemy.velocity = 8;
		enemy.heading = 4 + Math.PI / 2;
		Point2D.Double fired = new Point2D.Double(robot.x, robot.y);
		Point2D.Double position = Utils.project(fired, 4, 200);
		enemy.x = position.x;
		enemy.y = position.y;
		gun.getFiringAngle(robot, enemy, 3);
		assertEquals(1, robot.customEvents.size());
		Condition wave = robot.customEvents.get(0);
		
		// five bins clockwise when the wave reaches it
		SGFTGun.enemyLoc = Utils.project(fired, 4 + 5 * SGFTGun.BIN_WIDTH, 200);
		while (robot.customEvents.contains(wave))
			wave.test();
		double[] segment = SGFTGun.stats[1][4][0];
		assertEquals(SGFTGun.MIDDLE_BIN + 5, gun.getMostVisited(segment));
		assertEquals(Utils.normalizeBearing(4 + 5 * SGFTGun.BIN_WIDTH), gun.getFiringAngle(robot, enemy, 3), 1e-9);
		
		// farther than the diagonal of 800x600, on a larger field: the farthest band, no failure
		enemy.distance = 1000;
		gun.getFiringAngle(robot, enemy, 3);
	}
}
