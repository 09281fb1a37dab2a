/*
 * Predicts the firing angle by matching the enemy's recent lateral-velocity history against
 * earlier history, then replaying what came after the match.
 */
package ry;

import java.awt.Color;

import robocode.AdvancedRobot;

class PatternMatcherGun extends Gun {

	int n;
	double[] ev = new double[131072];
	StringBuffer pattern = new StringBuffer();
	


	public PatternMatcherGun() {
		
	}

	@Override
	public Color getColor() {
		return Color.CYAN;
	}

	@Override
	public double getFiringAngle(AdvancedRobot robot, Enemy enemy, double bulletPower) {
		final double absBearing = robot.getHeadingRadians() + enemy.bearing;
        int pointer = (int)( enemy.velocity*Math.sin(enemy.heading-absBearing));
        // ++n is evaluated before ev[n-1], so ev holds a running sum of lateral velocities, one
        // entry per call.
        ev[++n] = ev[n-1]+pointer;

        pattern.append((char)(pointer));

        int len = 30;
        // Looks for the latest earlier copy of the last len symbols, starting at or before 75
        // symbols back, and shortens len while lastIndexOf returns -1.
        do{
            pointer = pattern.lastIndexOf(pattern.substring(Math.max(pattern.length() - len, 0)), pattern.length() - 75);
        }while(--len*pointer<-1);

        pointer +=len;

        return robot.getGunHeadingRadians()
                +Math.sin((ev[pointer+(int)(enemy.distance/11)]-ev[pointer])/enemy.distance+absBearing - robot.getGunHeadingRadians());

	}

	@Override
	public String getName() {
		return "SPMT Gun";
	}
    
}
