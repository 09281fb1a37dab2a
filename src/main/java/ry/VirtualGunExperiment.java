/*
 * A Robocode robot that fires real bullets with whichever gun has the most virtual hits. For every
 * real shot it launches a virtual bullet from each gun, so all the guns keep competing on hit
 * counts. Movement is wave surfing until seven deaths are counted in the early rounds, and random
 * after that. Guns, virtual bullets, movers and the death count are static, so they carry over
 * between rounds, while the enemy and the battlefield are rebuilt in run.
 */
package ry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

import utils.Utils;

////////////////////////////////////////////////////////////////////////////////////////////////

//
// gun experiment -- uses virtual gun shots to determine best gunner
//
public class VirtualGunExperiment extends AdvancedRobot
{
    /**
     * Used within 200 pixels; farther shots use MIN_BULLET_POWER.
     */
    static final double BULLET_POWER = 3.0;
    static final double MIN_BULLET_POWER = 1.72; 
    Enemy enemy;
    static AdvancedRobot shooter;
    static ArrayList<Gun> guns;
    /**
     * VBulletWave removes itself from this list on a hit or a miss, so onPaint draws only bullets
     * still in flight.
     */
    static ArrayList<VBulletWave> virtualBullets = new ArrayList<VBulletWave>();
    Rectangle2D.Double battlefield;
    Gun defaultGun;
    private static LightningMover lightningMovement; 
    private static RandomMover rmovement;
    
    
    /**
     * Each new instance replaces the static movers, so both movers are bound to the current robot.
     */
    public VirtualGunExperiment() {
    	
    	lightningMovement = new LightningMover(this);
    	rmovement = new RandomMover(this);
    }
    public void run()
    {
        // adjust turns
        setAdjustGunForRobotTurn(true);
        // With these adjustments the radar turns independently of gun and body, so their turning
        // does not disturb the scan lock.
        setAdjustRadarForGunTurn(true);
        setAdjustRadarForRobotTurn(true);
		
        // set battlefield rect
        battlefield = new Rectangle2D.Double(0, 0, getBattleFieldWidth(), getBattleFieldHeight());
		
        // initialize enemy
        enemy = new Enemy();
        
        // initialize gunners
        if(guns == null)
        {
            // The list is built only while guns is null, so once per battle. ReallyBadGun comes
            // first, which means it wins ties, including the all-zero start.
            guns = new ArrayList<Gun>();
            defaultGun = new ReallyBadGun();
            guns.add(defaultGun);
            guns.add(new HeadOnGun());
            guns.add(new PredictiveGun());
            guns.add(new PatternMatcherGun());
            guns.add(new SGFTGun());
        }
		
        // clear virtual bullets from last round
        virtualBullets.clear();
		
        // main loop - just spin the radar around
        while(true)
        {
            turnRadarRightRadians(Double.POSITIVE_INFINITY);
        }	
    }
	
    public void doGun()
    {
        // determine best gunner
        long bestScore = -1;
        // Because bestScore starts at -1, the first gun in the list always replaces this initial
        // choice.
        Gun bestGun = defaultGun;
        for(Gun gun : guns)
        {
            if(gun.hits > bestScore)
            {
                bestScore = gun.hits;
                bestGun = gun;
            }
        }

        // fire
        double bulletPower = (enemy.distance > 200 ? MIN_BULLET_POWER : BULLET_POWER);
        // The chosen absolute angle minus the current gun heading, normalized, gives the relative
        // gun turn.
        setTurnGunRightRadians(Utils.normalizeBearing(bestGun.getFiringAngle(this, enemy, bulletPower) - getGunHeadingRadians()));
        Bullet b;
        // setFireBullet returns null when gun heat or energy prevents a shot, so virtual bullets
        // are launched only alongside a real one.
        if ((b = setFireBullet(bulletPower)) != null)
        {
            // create virtual bullet for each gunner
            for(Gun gun : guns)
            {
                VBulletWave newVirtualBullet = new VBulletWave();
                newVirtualBullet.firedLocation = new Point2D.Double(getX(), getY());
                newVirtualBullet.currentLocation = newVirtualBullet.firedLocation;
                // Every gun, including the chosen one, gets a virtual bullet at the actual fired
                // power, so each fired count rises by one per real shot.
                newVirtualBullet.bearing = gun.getFiringAngle(this, enemy, b.getPower());
                newVirtualBullet.velocity = Utils.bulletVelocity(b.getPower());
                newVirtualBullet.gunUsed = gun;
                newVirtualBullet.shooter = this;

                // add the bullet to our virtual bullet list and wait for it to get somewhere
                virtualBullets.add(newVirtualBullet);
                addCustomEvent(newVirtualBullet);
                gun.fired++;
            }
        }
    }
	
    public void onScannedRobot(ScannedRobotEvent e)
    {
    	// if lost seven or more rounds, switch to random movement
       if(deathcount>=7)
    	   rmovement.onScannedRobot(e);
       else //else use lightning movement
    	   lightningMovement.onScannedRobot(e);
       
       // Turning twice the radar's offset from the enemy overshoots it, so the radar keeps
       // sweeping across the enemy and rescans it each tick.
       setTurnRadarRightRadians(Utils.normalizeBearing(e.getBearingRadians() + getHeadingRadians() - getRadarHeadingRadians()) * 2);
		
        // update enemy stats
        enemy.update(e, this);
		
        // run gun
        doGun();
    }
    
    
    // only the wave surfing movement learns from hits
    public void onHitByBullet(HitByBulletEvent e)
    {
    	// Hits train the surfer only while it is the active mover.
    	if(deathcount<7)
    		lightningMovement.onHitByBullet(e);
    }
	
    /**
     * Nothing lowers this count, so once it reaches 7 the random mover stays active for the rest
     * of the battle.
     */
    static double deathcount;

   //count of death
    public void onDeath(DeathEvent e)
    {
    	 // endRound runs before the increment, so the movement it prints is the one used in the
    	 // round just lost.
    	 endRound();
    	// Round numbers start at 0, so only deaths in the first eleven rounds count toward the
    	// switch.
    	if(getRoundNum()<=10)
    		deathcount++;
    }
	
    public void onWin(WinEvent e)
    {
	   endRound();
    }
	
    public void endRound()
    {
        // print out scores
        out.println();
        out.println("Virtual bullet hit table");
        out.println("------------------------");
        for(Gun gun : guns)
        {
            // This prints the unrounded double; for example, 3 hits from 9 shots prints about
            // 33.33%, and no shots prints 0%.
            String percent = ((gun.fired == 0) ? 0 : (((double)gun.hits / gun.fired) * 100)) + "%"; 
            out.println(gun.getName() + ": " + percent);
        }
        out.println();
        
        if(deathcount>=7)
        	out.println("Random Movement");
        
        else
        	out.println("WaveSurfing");
        out.println();

        // reset enemy stats
        enemy = new Enemy();
    }
        
    public void onPaint(Graphics2D g)
    {
        // draw all virtual bullets
        for(VBulletWave virtualBullet : virtualBullets)
        {
            g.setColor(virtualBullet.gunUsed.getColor());	      	
            // Inverting speed = 20 - 3 * power makes the drawn radius equal the bullet power;
            // speed 11 gives radius 3 and a 6-pixel circle.
            double bulletSize = (virtualBullet.velocity - 20) / -3;
            g.fillOval((int)(virtualBullet.currentLocation.x - bulletSize), (int)(virtualBullet.currentLocation.y - bulletSize), (int)(bulletSize * 2), (int)(bulletSize * 2));   
        }
		
        // draw gun stats
        int numberOfGuns = guns.size();
        for(int j=0; j<numberOfGuns; j++)
        {
            Gun gun = guns.get(j);
            g.setColor(Color.WHITE);
			
            // Same ratio as endRound, rounded to a whole percent; for example, 3 of 9 shows 33%.
            String percent = ((gun.fired == 0) ? 0 : Math.round((((double)gun.hits / gun.fired) * 100))) + "%"; 
            // Each gun gets a 15-pixel row, with a coloured dot at x 5 and its label at x 20.
            g.drawString(gun.getName() + ": " + percent, 20, 5 + (j * 15));
            g.setColor(gun.getColor());
            g.fillOval(5, 5 + (j * 15), 10, 10);
        }
    }
}
