/*
 * Unit tests run VirtualGunExperiment inside TestRobot, feeding hand-made scans and hits and
 * reading back the commands it left in fields. Guns and virtual bullets are static, so setUp
 * rebuilds the gun list and empties the bullet list before each test, and tests pick guns by their
 * index there. Waves advance one tick per call to test().
 */
package ry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

public class RobotTest
{
	TestRobot robot = new TestRobot();
	
	@Before
	public void setUp()
	{
		VirtualGunExperiment.guns = new ArrayList<Gun>(Arrays.asList(new ReallyBadGun(), new HeadOnGun(), new PredictiveGun(), new PatternMatcherGun(), new SGFTGun()));
		VirtualGunExperiment.virtualBullets.clear();
		robot.enemy = new Enemy();
		robot.battlefield = new Rectangle2D.Double(0, 0, 800, 600);
	}
	
	static ScannedRobotEvent scan(double energy, double bearing, double distance)
	{
		// The scanned enemy always has heading 1 and velocity 8; only energy, relative bearing and
		// distance vary.
		return new ScannedRobotEvent("enemy", energy, bearing, distance, 1, 8, false);
	}
	
	@Test
	public void scanLocksRadarTracksEnemyAndFiresTheBestGunWithEveryGunVirtually()
	{
		VirtualGunExperiment.guns.get(1).hits = 5;
		robot.gunHeading = 1;
		robot.onScannedRobot(scan(100, Math.PI / 2, 150));
		
		// From (400,300) with heading 0, bearing pi/2 and distance 150, the enemy lies at
		// (550,300).
		assertEquals(550, robot.enemy.x, 1e-9);
		assertEquals(300, robot.enemy.y, 1e-9);
		assertEquals(Math.PI, robot.radarTurn, 1e-9);
		// the HOT Gun has most hits: it aims east
		assertEquals(Math.PI / 2 - 1, robot.gunTurn, 1e-9);
		assertEquals(3.0, robot.firePower, 0);
		assertEquals(5, VirtualGunExperiment.virtualBullets.size());
		
		robot.onScannedRobot(scan(100, Math.PI / 2, 300));
		assertEquals(1.72, robot.firePower, 0);
		// The second scan moved the first one's heading 1 and velocity 8 into the previous fields.
		assertEquals(1, robot.enemy.pHeading, 0);
		assertEquals(8, robot.enemy.pVelocity, 0);
		for (Gun gun : VirtualGunExperiment.guns)
			assertEquals(2, gun.fired);
		// Each scan fires one virtual bullet per gun: five guns, two scans, ten waves.
		assertEquals(10, VirtualGunExperiment.virtualBullets.size());
	}
	
	static VBulletWave fire(TestRobot robot, Gun gun, double x, double y, double bearing)
	{
		VBulletWave wave = new VBulletWave();
		wave.firedLocation = wave.currentLocation = new Point2D.Double(x, y);
		wave.bearing = bearing;
		wave.velocity = 11;
		wave.gunUsed = gun;
		wave.shooter = robot;
		VirtualGunExperiment.virtualBullets.add(wave);
		// Registered in both the shared list and the robot's events, so the tests can check that a
		// finished wave leaves both.
		robot.addCustomEvent(wave);
		return wave;
	}
	
	@Test
	public void virtualBulletHitsWithin25AndLeavesOffTheField()
	{
		Gun gun = VirtualGunExperiment.guns.get(1);
		robot.enemy.x = 100;
		robot.enemy.y = 150;
		VBulletWave hit = fire(robot, gun, 100, 100, 0);
		hit.test();
		hit.test();
		// 28 from the enemy
		assertEquals(0, gun.hits);
		// The third step puts the wave at y 133, 17 from the enemy, inside 25, so it scores.
		hit.test();
		assertEquals(1, gun.hits);
		assertFalse(VirtualGunExperiment.virtualBullets.contains(hit));
		assertFalse(robot.customEvents.contains(hit));
		
		VBulletWave miss = fire(robot, gun, 100, 20, Math.PI);
		miss.test();
		assertTrue(VirtualGunExperiment.virtualBullets.contains(miss));
		// Fired south from y 20, the first step to 9 stays on the field; the second, to -2, leaves
		// it and drops the wave without a hit.
		miss.test();
		assertFalse(VirtualGunExperiment.virtualBullets.contains(miss));
		assertFalse(robot.customEvents.contains(miss));
		assertEquals(1, gun.hits);
	}
	
	@Test
	public void paintsVirtualBulletsAndTheGunTable()
	{
		VBulletWave wave = fire(robot, VirtualGunExperiment.guns.get(2), 300, 300, 0);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		robot.onPaint(image.createGraphics());
		
		assertEquals(Color.BLUE.getRGB(), image.getRGB(300, 300));
		// One swatch per gun, 15 pixels apart from (10,10), in that gun's color.
		for (int j = 0; j < 5; j++)
			assertEquals(VirtualGunExperiment.guns.get(j).getColor().getRGB(), image.getRGB(10, 10 + j * 15));
	}
	
	@Test(timeout = 10000)
	public void surfingMakesWavesFromEnergyDropsMovesToTheSaferSideAndLogsHits()
	{
		LightningMover mover = new LightningMover(robot);
		// the enemy 300 east; the third scan sees it fire
		mover.onScannedRobot(scan(100, Math.PI / 2, 300));
		mover.onScannedRobot(scan(100, Math.PI / 2, 300));
		assertTrue(robot.customEvents.isEmpty());
		// Two equal scans come first; the drop from 100 to 97 on the third makes the one wave.
		mover.onScannedRobot(scan(97, Math.PI / 2, 300));
		assertEquals(1, robot.customEvents.size());
		double[] bins = ((LightningMover.Wave) robot.customEvents.get(0)).waveGuessFactors;
		
		Arrays.fill(bins, 0);
		Arrays.fill(bins, 0, 23, 1);
		mover.onScannedRobot(scan(97, Math.PI / 2, 300));
		double turnFromLowBins = robot.turn;
		Arrays.fill(bins, 0);
		Arrays.fill(bins, 24, 47, 1);
		mover.onScannedRobot(scan(97, Math.PI / 2, 300));
		// Weight in the low bins and then in the high bins must lead to different turns, and the
		// move is 100 ahead or back.
		assertNotEquals(turnFromLowBins, robot.turn, 0.1);
		assertEquals(100, Math.abs(robot.ahead), 0);
		
		// hit where the enemy aimed, as the wave reaches the robot: the middle bin
		for (int tick = 0; tick < 20; tick++)
			robot.customEvents.get(0).test();
		mover.onScannedRobot(scan(97, Math.PI / 2, 300));
		Arrays.fill(bins, 0);
		// After the hit, the middle bin 23 gets 1/3 and its neighbor 22 half of that.
		mover.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 400, 300, 3, "enemy", "me", true, 1)));
		assertEquals(1.0 / 3, bins[23], 1e-9);
		assertEquals(0.5 / 3, bins[22], 1e-9);
		
		// on a larger field, beyond where an 800x600 field ends: it still moves
		robot.width = 1600;
		robot.x = 1200;
		// Cleared so the next assertion sees only this scan's move.
		robot.ahead = 0;
		mover.onScannedRobot(scan(97, Math.PI / 2, 300));
		assertEquals(100, Math.abs(robot.ahead), 0);
	}
}
