package ry;

import java.awt.Color;
import java.awt.geom.Point2D;

import robocode.AdvancedRobot;

import utils.Utils;

////////////////////////////////////////////////////////////////////////////////////////////////

//
// predict enemy robots position given we have his heading, velocity
//
class PredictiveGun extends Gun
{
	
	public String getName()
	{
		return "PT Gun";
	}
	
	public Color getColor()
	{
		return Color.BLUE;
	}
	
	/**
	 * Each of the 32 passes takes the flight time to the current guess, then moves the guess to
	 * the enemy's position at that time. This converges toward an intercept.
	 */
	public double getFiringAngle(AdvancedRobot robot, Enemy enemy, double bulletPower)
	{		
		// my current location
		Point2D.Double myLoc = new Point2D.Double(robot.getX(), robot.getY());
					
		// bullet speed
		double bulletSpeed = Utils.bulletVelocity(bulletPower);
					
		// predicted position, assume it stays at the same spot
		Point2D.Double futPos = new Point2D.Double(enemy.x, enemy.y);
		
		// now we iteratively see if we can hit the bugger
		for(int i=0; i<32; i++)
		{
			// when will the bullet reach our enemy?
			long time = robot.getTime() + (long)(myLoc.distance(futPos) / bulletSpeed);
			
			// now get future position at that time, given point x, y, heading, and velocity
			futPos = getFuturePos(time, enemy);
		}
					
		// get my (possibly off) prediction onto the field
		futPos.x = Utils.limit(18, robot.getBattleFieldWidth() - 18, futPos.x);
		futPos.y = Utils.limit(18, robot.getBattleFieldHeight() - 18, futPos.y);
		
		// return angle from me to enemy
		return Utils.absoluteBearing(myLoc, futPos);
	}
	
	//
	// gets future x,y location of robot at time t
	//
	public Point2D.Double getFuturePos(long when, Enemy enemy)
	{  
		double futX = enemy.x;
		double futY = enemy.y;
		
		// Ticks since the enemy was last recorded, not since now, so stale data is projected
		// further.
		double timeChange = when - enemy.lastUpdated;
		
		// find the change in our direction
		double change = Utils.normalizeBearing(enemy.heading - enemy.pHeading);
			
		// Heading change per tick decides between the circular and the straight-line model.
		if (Math.abs(change) > .00001) // the enemy is turning
		{                     	
			// chord circle formula: CHORD = 2R * sin ( ChangeInHeading / 2 );
			// circle radius: R = CHORD / (2 * sin ( ChangeInHeading / 2 ));
			// where velocity = ChordOfCircle/TotalHeadingChange
							
			// time change / tick * change = chord
			double radius = enemy.velocity / change;
							
			// this is how much heading we'd have in that time change
			double totalHeadingChange = timeChange * change;
							
			// Computes chord of a circle at center of my 'turning radius' who's location is to the left of me,
			// and who's vector is our heading. See how much change was made in that vector, to get vector 
			// angle, and find the chord.
			
			futX = enemy.x + Math.cos(enemy.heading) * radius - Math.cos(enemy.heading + totalHeadingChange) * radius;
			// Arc endpoint in the north-based, clockwise frame used by the straight-line branch
			// below.
			futY = enemy.y + Math.sin(enemy.heading + totalHeadingChange) * radius - Math.sin(enemy.heading) * radius;
		}
		else 
		{
			// drive straight
			futX = enemy.x + Math.sin(enemy.heading) * enemy.velocity * timeChange;
			futY = enemy.y + Math.cos(enemy.heading) * enemy.velocity * timeChange;
		}
                
        return new Point2D.Double(futX, futY);
   }
	
}
