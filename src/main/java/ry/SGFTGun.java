/*
 * Aims with segmented guess factors. Each shot picks the most-visited bin in a stats segment
 * chosen by distance, velocity and previous velocity. It also launches a wave, and when the wave
 * reaches the enemy it adds a smoothed bump to that same segment around the bin the enemy actually
 * occupied. The waves read the static robot and enemy location that each getFiringAngle call
 * refreshes.
 */
package ry;

import java.awt.Color;
import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.Condition;

import utils.Utils;

class SGFTGun extends Gun
{
	public static Point2D.Double enemyLoc;
	public static AdvancedRobot robot;
	public static Enemy enemy;
	
	/**
	 * This is the diagonal of an 800x600 field inset by 18, about 949.6, which gives 9 distance
	 * segments of about 105.5 each.
	 */
	public final static double MAX_DISTANCE = Point2D.distance(18, 18, 800 - 18, 600 - 18);
	public final static int DISTANCE_INDEXES = (int)(MAX_DISTANCE / 100);
	
	public final static int VELOCITY_INDEXES = 5;
	public final static int PREVIOUS_VELOCITY_INDEXES = 5;
	
	public final static int MIDDLE_VELOCITY_INDEX = VELOCITY_INDEXES / 2;
	
	public final static int BINS = 47;
	public final static int MIDDLE_BIN = (BINS - 1) / 2;
	public final static double MAX_ESC_ANGLE = 0.8143399421265254;
	/**
	 * About 0.0354 radians per bin; bin 23 is the direct bearing and bins 0 and 46 are the extreme
	 * offsets.
	 */
	public final static double BIN_WIDTH = MAX_ESC_ANGLE / MIDDLE_BIN;
	
	public static double[][][][] stats;
	
	public SGFTGun()
	{
		// Every construction replaces the shared table with a zeroed one.
		stats = new double[DISTANCE_INDEXES][VELOCITY_INDEXES][PREVIOUS_VELOCITY_INDEXES][BINS];
	}
	
	public String getName()
	{
		return "SGFT Gun";
	}
	
	public Color getColor()
	{
		return Color.YELLOW;
	}

	public double getFiringAngle(AdvancedRobot robot, Enemy enemy, double bulletPower)
	{
		this.robot = robot;
		this.enemy = enemy;
		
		double absBearing = robot.getHeadingRadians() + enemy.bearing;
		// The wave speed comes from this gun's own power choice by distance, not from the
		// bulletPower argument.
		double firePower = enemy.distance < 200 ? VirtualGunExperiment.BULLET_POWER : VirtualGunExperiment.MIN_BULLET_POWER;
		
		SGFTGun.SGFTWave w = new SGFTWave();
		
		w.firedLocation = new Point2D.Double(robot.getX(), robot.getY());
		enemyLoc = new Point2D.Double(enemy.x, enemy.y);
		
		w.sign = Utils.sign(enemy.velocity * Math.sin(enemy.heading-absBearing));
		w.bearing = absBearing;
		w.velocity = Utils.bulletVelocity(firePower);
				
		int distanceIndex = Math.min(DISTANCE_INDEXES - 1, (int)(enemy.distance / (MAX_DISTANCE / DISTANCE_INDEXES)));
		// Halving maps speeds of 0 to 8 onto indexes 0 to 4; for example, 5.5 gives 2.
		int velocityIndex = (int)(Math.abs(enemy.velocity / 2));
		int previousVelocityIndex = (int)(Math.abs(enemy.pVelocity / 2));
		
		w.segment = stats[distanceIndex][velocityIndex][previousVelocityIndex];
		robot.addCustomEvent(w);
		
		// Example: best bin 30 with sign -1 is 7 bins, about 0.248 radians, so the result is
		// absBearing - 0.248.
		return Utils.normalizeBearing(absBearing + w.sign * BIN_WIDTH * (getMostVisited(w.segment) - MIDDLE_BIN));
	}
	
	public int getMostVisited(double[] segment)
	{
		// Starting at the middle with a strict comparison means an all-zero segment returns the
		// middle bin, and a tie among higher bins returns the earliest one.
		int mostVisited = MIDDLE_BIN;
		for (int i=0; i<BINS; i++)
			if (segment[i] > segment[mostVisited])
				mostVisited = i;
		return mostVisited;
	}
	
	public class SGFTWave extends Condition
	{
		public double[] segment;
		public Point2D.Double firedLocation;
		public double velocity;
		public double distanceTraveled;
		public double bearing;
		public double sign;
		
		/**
		 * Robocode calls this each tick; the work happens as a side effect, and returning false
		 * means no event is ever delivered.
		 */
		public boolean test()
		{
			distanceTraveled += velocity;
			double distance = firedLocation.distance(enemyLoc);
			// Subtracting 18 makes the wave count as arrived at the near edge of the 36-pixel
			// robot rather than at its center.
			if (distanceTraveled > distance - 18)
			{
				int bin = (int)Math.round(Utils.normalizeBearing(Utils.absoluteBearing(firedLocation, enemyLoc) - bearing) / (sign * SGFTGun.BIN_WIDTH)) + MIDDLE_BIN;
				for (int i=0; i<SGFTGun.BINS; i++)
					segment[i] += 1.0 / (Math.pow(bin - i, 2) + 1);
				
				SGFTGun.robot.removeCustomEvent(this);
			}
			
			return false;
		}
	}
}
