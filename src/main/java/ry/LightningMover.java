package ry;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import robocode.AdvancedRobot;
import robocode.Condition;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class LightningMover
{
    private AdvancedRobot _robot;

    /**
     * Indexed [wall ahead 0/1][distance band by 250, 0-2][lateral speed / 2, 0-4][47 guess factor
     * bins]. It is static, so learning survives across rounds.
     */
    private static double[][][][] _surfStats = new double[2][3][5][47];
    private static Point2D.Double _myLocation; // our bot's location
    private static Point2D.Double _enemyLocation; // enemy bot's location

    private static LinkedList _enemyWaves;
    private static double _oppEnergy; // we store enemy's energy here to detect if
                                      // he shoots

    private static EnemyWave _surfWave; // wave we are currently surfing
    private static double _lastDistance, _surfDistance;

    private static int _lastLastOrientation;
    private static double _lastLatVel;
    private static double _lastLastAbsBearingRadians, _lastAbsBearingRadians;
    private static double _lastPredictedDistance;

    private static double _goAngle;
    /**
     * Inset by 18 on each side of the field, the closest a robot center can get to a wall. Sized
     * to the battle field at each scan.
     */
    private static Rectangle2D.Double _fieldRect = new Rectangle2D.Double(18, 18,
            800 - 36, 600 - 36);
    // constants
    final static double A_LITTLE_LESS_THAN_HALF_PI = 1.35;
    final static double WALL_STICK = 140; // wall smoothing

    /**
     * Bin 23, where a bullet aimed straight at the old bearing lands.
     */
    final static int SURF_MIDDLE_BIN = (47 - 1) / 2;

    abstract class Wave extends Condition
    {
        Point2D.Double sourceLocation; // source Location (bullet firing location)
        double bulletVelocity, distance, directAngle;
        int orientation;
        int weight; // extra weight given to a logged hit
        double[] waveGuessFactors; // guess factor bins (0-46), 23 is middle
    }

    // enemy wave
    class EnemyWave extends Wave
    {
        public boolean test()
        {
            // Grows the wave radius as a side effect on every tick. It always drops the first
            // wave, so waves must pass in the order they were added. Returning false means no
            // event is ever delivered.
            if (_myLocation.distance(sourceLocation) <= (distance += bulletVelocity)
                    + (2 * bulletVelocity))
            {
                _enemyWaves.removeFirst();
                _robot.removeCustomEvent(this);
            }
            return false;
        }
    }

    public LightningMover(AdvancedRobot robot)
    {
        _robot = robot;
        _enemyWaves = new LinkedList();
    }

    public void onScannedRobot(ScannedRobotEvent e)
    {
        double enemyAbsoluteBearing = _robot.getHeadingRadians() + e.getBearingRadians();
        _fieldRect.setRect(18, 18, _robot.getBattleFieldWidth() - 36, _robot.getBattleFieldHeight() - 36);
        double bulletPower;

        // Assigns the new energy in the same expression. A drop in (0, 3] counts as a shot, e.g.
        // 100 to 98.5 gives power 1.5 and speed 15.5.
        if ((bulletPower = (_oppEnergy - (_oppEnergy = e.getEnergy()))) <= 3 && bulletPower > 0)
        {
            EnemyWave ew;

            _robot.addCustomEvent(ew = new EnemyWave());
            ew.bulletVelocity = bulletVelocity(bulletPower);
            // Angle and orientation come from two scans back, the state the enemy aimed at.
            ew.directAngle = _lastLastAbsBearingRadians;
            // Still the previous scan's enemy position, because _enemyLocation is only updated
            // further down.
            ew.sourceLocation = _enemyLocation;
            ew.orientation = _lastLastOrientation;
            // Picks a segment by whether a point at half the escape angle lies inside the field,
            // then by distance band and lateral speed.
            ew.waveGuessFactors = _surfStats[_fieldRect.contains(project(_enemyLocation,
                    _lastLastAbsBearingRadians + (_lastLastOrientation * maxEscapeAngle(ew.bulletVelocity) / 2), _lastDistance)) ? 0 : 1][(int) Math
                    .min(_lastDistance / 250, 2)][(int) (Math.abs(_lastLatVel) / 2)];

            _enemyWaves.add(ew);

        }

        _oppEnergy = e.getEnergy();

        _enemyLocation = project(_myLocation = new Point2D.Double(_robot.getX(), _robot.getY()),
                enemyAbsoluteBearing, _lastDistance = e.getDistance());

        // A lateral velocity of zero counts as +1.
        int direction = _lastLastOrientation = sign(_lastLatVel);
        if (!_enemyWaves.isEmpty())
        {
            double angleFromWaveSource = absoluteBearing(
                    (_surfWave = (EnemyWave) _enemyWaves.getFirst()).sourceLocation, _myLocation);
            // Heads 1.35 rad off the line from the wave source, toward the less dangerous side. On
            // a tie it goes +1.
            _goAngle = angleFromWaveSource
                    + directedGoAngle(direction = sign(checkDanger(-1) - checkDanger(1)));
            _surfDistance = _myLocation.distance(_surfWave.sourceLocation) - _surfWave.distance;
        }
        moveWithBackAsFront(wallSmoothing(_myLocation, _goAngle, direction));
        _lastLatVel = _robot.getVelocity() * Math.sin(e.getBearingRadians());
        _lastLastAbsBearingRadians = _lastAbsBearingRadians;
        // With no wave, the next tick drives directly away from the enemy.
        _goAngle = (_lastAbsBearingRadians = enemyAbsoluteBearing + Math.PI);
    }

    public void onHitByBullet(HitByBulletEvent e)
    {
        if (!_enemyWaves.isEmpty() && _surfDistance < 100)
        {
            logHit(_surfWave, _myLocation, 2);
        }
    }

    // call this whenever we detect a hit
    public void logHit(Wave w, Point2D.Double targetLocation, int rollingDepth)
    {
        // Rolling average with a bell-shaped kernel. With depth 2 and weight 0, the hit bin
        // becomes (old*2 + 1)/3 and a bin 1 away becomes (old*2 + 0.5)/3.
        for (int x = 47 - 1; x >= 0; x--)
        {
            w.waveGuessFactors[x] = (w.waveGuessFactors[x]
                    * rollingDepth + ((1 + w.weight) / (Math.pow(x - getFactorIndex(w, targetLocation), 2) + 1)))
                    / (rollingDepth + 1 + w.weight);
        }
    }

    private static int getFactorIndex(Wave w, Point2D.Double botLocation)
    {
        // Offset from the wave's aim angle, flipped by orientation and scaled so the full escape
        // angle spans 23 bins. Then clamped to 0..46 and truncated. Half the escape angle gives
        // 34.5, so bin 34.
        return (int) limit(0, (Utils.normalRelativeAngle(absoluteBearing(w.sourceLocation, botLocation)
                - w.directAngle) * w.orientation)
                / maxEscapeAngle(w.bulletVelocity) * SURF_MIDDLE_BIN + SURF_MIDDLE_BIN,
                47 - 1);
    }

    private double checkDanger(int direction)
    {
        int index = getFactorIndex(_surfWave, predictPosition(direction));

        // Adds a small pull toward the center (0.01 at bin 23, 0.01/24 at the edges). Scaled by
        // (current/predicted distance)^4, so ending at half the distance weighs 16 times more.
        return (_surfWave.waveGuessFactors[index] + (0.01 / (Math.abs(index - SURF_MIDDLE_BIN) + 1)))
                * Math.pow(_lastDistance / _lastPredictedDistance, 4);
    }

    private double directedGoAngle(int direction)
    {
        return direction * A_LITTLE_LESS_THAN_HALF_PI;
    }

    // predict the position of a circular--direction surfer
    private Point2D.Double predictPosition(int direction)
    {
        // Cloned so the simulation leaves _myLocation untouched.
        Point2D.Double predictedPosition = (Point2D.Double) _myLocation.clone();
        double predictedVelocity = _robot.getVelocity();
        double predictedHeading = _robot.getHeadingRadians();
        double maxTurning;
        // Pre-incremented in the loop test, so the first check allows 3 ticks of wave travel.
        int counter = 2; // number of ticks in the future

        do
        {
            double moveAngle = wallSmoothing(predictedPosition,
                    absoluteBearing(_surfWave.sourceLocation, predictedPosition)
                            + (direction * A_LITTLE_LESS_THAN_HALF_PI),
                    direction)
                    - predictedHeading; // absolute angle to move at
            double moveDir = 1;

            if (Math.cos(moveAngle) < 0)
            { // figure out if we should move forward or back
                moveAngle += Math.PI;
                moveDir = -1;
            }

            moveAngle = Utils.normalRelativeAngle(moveAngle);
            // maxTurning is built in like this, you can't turn more then this in one
            // tick
            maxTurning = Math.PI / 720d * (40d - 3d * Math.abs(predictedVelocity));
            predictedHeading = Utils.normalRelativeAngle(predictedHeading
                    + limit(-maxTurning, moveAngle, maxTurning));

            // this one is nice ;). if predictedVelocity and moveDir have different
            // signs you want to breack down
            // otherwise you want to accelerate (look at the factor "2")
            predictedPosition = project(predictedPosition, predictedHeading,
                    predictedVelocity = limit(-8, predictedVelocity
                            + (predictedVelocity * moveDir < 0 ? 2 * moveDir : moveDir), 8));
            // keep predicting until the wave has reached the predicted position
        } while (!((_lastPredictedDistance = predictedPosition.distance(_surfWave.sourceLocation)) - 15 < _surfWave.distance + (++counter)
                * _surfWave.bulletVelocity));
        return predictedPosition;
    }

    // returns the maximum escape angle (in radians) for a particular bullet
    // velocity
    private static double maxEscapeAngle(double velocity)
    {
        // 8 is the top robot speed, so velocity must exceed 8. For speed 14 this gives about 0.61
        // rad.
        return Math.asin(8 / velocity);
    }

    private static Point2D.Double project(Point2D.Double sourceLocation, double angle, double length)
    {
        // Angle 0 points north and grows clockwise, so x takes sin and y takes cos.
        return new Point2D.Double(sourceLocation.x + Math.sin(angle) * length, sourceLocation.y
                + Math.cos(angle) * length);
    }

    // returns the absolute angle (in radians) from source to target points
    private static double absoluteBearing(Point2D.Double source, Point2D.Double target)
    {
        // atan2(dx, dy) matches that north-based, clockwise convention.
        return Math.atan2(target.x - source.x, target.y - source.y);
    }

    static int sign(double d)
    {
        // Zero maps to +1, never to 0.
        return d >= 0 ? 1 : -1;
    }

    private static double bulletVelocity(double power)
    {
        // Power 3 gives 11 and power 0.1 gives 19.7.
        return 20 - 3 * power;
    }

    private static double limit(double min, double value, double max)
    {
        return Math.max(min, Math.min(value, max));
    }

    void moveWithBackAsFront(double bearing)
    {
        double angle = Utils.normalRelativeAngle(bearing - _robot.getHeadingRadians());
        double turnAngle;

        // atan(tan()) folds the angle into (-pi/2, pi/2). If folding changed it, the target is
        // behind and the robot drives backwards.
        _robot.setTurnRightRadians(turnAngle = Math.atan(Math.tan(angle)));
        _robot.setAhead(angle == turnAngle ? 100 : -100);
    }

    public double wallSmoothing(Point2D.Double botLocation, double angle, int orientation)
    {
        // Turns in 0.05 rad steps toward orientation until a point 140 ahead is inside the field.
        while (!_fieldRect.contains(project(botLocation, angle, WALL_STICK)))
            angle += orientation * 0.05;

        return angle;
    }

}
