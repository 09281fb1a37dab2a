/*
 * Runs whole battles in the engine and judges the robots by what they printed and how far they
 * moved. The Battle constructor waits until the battle ends, so its callbacks have filled the
 * output, distances and results before any test reads them through count, rate or the fields.
 */
package ry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

//
// battles in the real engine, started in Robocode's home that the build lays out
//
public class BattleTest
{
	static class Battle extends BattleAdaptor
	{
		StringBuilder[] out;
		// how far each robot drove in this round, and most in a round that it ended in random movement
		double[] driven, drivenInRandomRound;
		double[][] lastPosition;
		BattleResults[] results;
		
		Battle(int rounds, String robots)
		{
			RobocodeEngine engine = new RobocodeEngine(new File("").getAbsoluteFile());
			engine.addBattleListener(this);
			engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), engine.getLocalRepository(robots)), true);
			engine.close();
		}
		
		public void onRoundStarted(RoundStartedEvent e)
		{
			int robots = e.getStartSnapshot().getRobots().length;
			// Created once, on the first round, so printed output and the random-movement maximum
			// build up over the whole battle.
			if (out == null)
			{
				out = new StringBuilder[robots];
				drivenInRandomRound = new double[robots];
				for (int i = 0; i < robots; i++)
					out[i] = new StringBuilder();
			}
			// Reset each round; a null position means the round's first turn adds no distance, so
			// the jump to a new start point is not counted.
			driven = new double[robots];
			lastPosition = new double[robots][];
		}
		
		public void onTurnEnded(TurnEndedEvent e)
		{
			IRobotSnapshot[] robots = e.getTurnSnapshot().getRobots();
			for (int i = 0; i < robots.length; i++)
			{
				IRobotSnapshot robot = robots[i];
				if (lastPosition[i] != null)
					driven[i] += Math.hypot(robot.getX() - lastPosition[i][0], robot.getY() - lastPosition[i][1]);
				lastPosition[i] = new double[] { robot.getX(), robot.getY() };
				out[i].append(robot.getOutputStreamSnapshot());
				// Whenever this turn's output mentions random movement, the round's distance so
				// far is kept if it is the largest yet.
				if (robot.getOutputStreamSnapshot().contains("Random Movement"))
					drivenInRandomRound[i] = Math.max(drivenInRandomRound[i], driven[i]);
			}
		}
		
		public void onBattleCompleted(BattleCompletedEvent e)
		{
			results = e.getSortedResults();
		}
		
		int count(int robot, String text)
		{
			// Pattern.quote matches the text literally, and limit -1 keeps trailing empty pieces,
			// so pieces minus one counts every match: "aXbX" split on "X" gives 3 pieces, so 2
			// matches.
			return out[robot].toString().split(Pattern.quote(text), -1).length - 1;
		}
		
		// the gun's rate in the last hit table printed
		double rate(int robot, String gun)
		{
			// Each later match overwrites rate, so the last table printed wins; -1 means the gun
			// never printed a rate.
			Matcher m = Pattern.compile(Pattern.quote(gun) + ": ([0-9.E-]+)%").matcher(out[robot]);
			double rate = -1;
			while (m.find())
				rate = Double.parseDouble(m.group(1));
			return rate;
		}
	}
	
	@Test
	public void fightsASampleAndReportsEachRound()
	{
		Battle battle = new Battle(5, "ry.VirtualGunExperiment*,sample.SpinBot");
		assertEquals(5, battle.count(0, "Virtual bullet hit table"));
		assertEquals(5, battle.count(0, "WaveSurfing"));
		assertEquals(0, battle.count(0, "Random Movement"));
		double rb = battle.rate(0, "RB Gun");
		for (String gun : new String[] { "HOT Gun", "PT Gun", "SPMT Gun", "SGFT Gun" })
			assertTrue(gun, battle.rate(0, gun) > rb);
		for (BattleResults result : battle.results)
			if (result.getTeamLeaderName().startsWith("ry."))
				assertTrue(result.getBulletDamage() > 0);
	}
	
	@Test
	public void switchesToRandomMovementAfterSevenDeaths()
	{
		String copy = "ry.VirtualGunExperiment*";
		Battle battle = new Battle(12, copy + "," + copy + "," + copy + "," + copy + "," + copy);
		boolean switched = false;
		for (int i = 0; i < 5; i++)
		{
			if (battle.count(i, "Random Movement") > 0)
			{
				switched = true;
				// A robot that switched must have covered more than 200 in one round in which it
				// printed random movement.
				assertTrue(battle.drivenInRandomRound[i] > 200);
			}
		}
		assertTrue(switched);
	}
}
