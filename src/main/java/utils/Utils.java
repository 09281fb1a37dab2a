package utils;

import java.awt.geom.Point2D;

//
// geometry shared by the guns: angles are radians, 0 north, clockwise
//
public class Utils
{
	//
	// absolute angle from one point to another
	//
	public static double absoluteBearing(Point2D.Double from, Point2D.Double to)
	{
		return Math.atan2(to.x - from.x, to.y - from.y);
	}
	
	//
	// keep value between min and max
	//
	public static double limit(double min, double max, double value)
	{
		return Math.max(min, Math.min(max, value));
	}
	
	//
	// -1 or 1, never 0
	//
	public static int sign(double d)
	{
		return d >= 0 ? 1 : -1;
	}
	
	public static double bulletVelocity(double power)
	{
		return 20 - 3 * power;
	}
	
	//
	// angle into -pi..pi
	//
	public static double normalizeBearing(double angle)
	{
		return robocode.util.Utils.normalRelativeAngle(angle);
	}
	
	//
	// the point at that angle and distance
	//
	public static Point2D.Double project(Point2D.Double from, double angle, double distance)
	{
		return new Point2D.Double(from.x + Math.sin(angle) * distance, from.y + Math.cos(angle) * distance);
	}
}
