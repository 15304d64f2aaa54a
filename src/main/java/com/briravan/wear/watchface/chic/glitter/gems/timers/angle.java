/*
 * Runs two background java.util.Timer loops that animate shared values in gv. The angle loop adds
 * gv.fAngle_step to gv.fAngle on each tick. The flare loop steps gv.iAlpha up to 255 and back down
 * below 1, then stops itself, picks a new random flare position and delay, and restarts both loops
 * with that delay. Each Start method first kills its own loop, so a repeated start replaces the
 * running task instead of adding a second one.
 */
package com.briravan.wear.watchface.chic.glitter.gems.timers;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;

import java.util.Timer;
import java.util.TimerTask;

public class angle {
	private static Timer tm01,tm02; //Таймер
	private static TimerTask tt01,tt02; //Таймерная задача
	
	/**
	 * Resetting fAngle here means every restart of either loop begins the rotation from zero.
	 */
	public static void KillTimer_01(){
		gv.fAngle = 0.0f;
		if( tt01 != null ){
			tt01.cancel();
			tt01 = null;			
		}
		if( tm01 != null ){
			tm01.purge();
			tm01.cancel();
			tm01 = null;			
		}		
	} 
	
	
	public static void StartTimerTask_Angle_Speed_by_Step(int Delay,int Speed) {
		KillTimer_01();
		tm01 = new Timer(); tt01 = new TimerTask() { @Override public void run() {
			gv.fAngle = gv.fAngle + gv.fAngle_step;
			// At 0.2 per tick and the 13 ms period used on restart, reaching 1,000,000 takes about
			// 18 hours before the angle drops back to 0.
			if (gv.fAngle > 1000000) gv.fAngle = 0.0f;
			if (gv.fAngle < -1000000) gv.fAngle = 0.0f;	
		}};
		tm01.scheduleAtFixedRate(tt01, Delay, Speed);
	}
	
	
	public static void KillTimer_02(){
		gv.fAngle = 0.0f;
		if( tt02 != null ){
			tt02.cancel();
			tt02 = null;			
		}
		if( tm02 != null ){
			tm02.purge();
			tm02.cancel();
			tm02 = null;			
		}		
	} 
	public static void StartTimerTask_Flare_Animation(int Delay,int Speed) {
		KillTimer_02();
		tm02 = new Timer(); tt02 = new TimerTask() { @Override public void run() {
		gv.iAlpha = gv.iAlpha + gv.iAlphaDirection;
		if (gv.iAlpha >= 255) gv.iAlphaDirection = -1;
		// With the 5 ms period, 254 steps up and 255 down take about 2.5 s before the cycle ends
		// here.
		if (gv.iAlpha < 1) {
			gv.iAlphaDirection = 1;
			gv.iAlpha = 1;	
			gv.bLetDrawFlareAnimation_by_angle = false;
			KillTimer_02();
			// Example: iSW 400 and fSW_div_4 100 give -70 + [0, 320), so positions range from -70
			// to 249.
			gv.iXrnd = (int) -gv.fSW_div_4 + 30 + (int) ((gv.iSW + 20 - gv.fSW_div_4) * Math.random());
			gv.iYrnd = (int) -gv.fSW_div_4 + 30 + (int) ((gv.iSW + 20 - gv.fSW_div_4) * Math.random());
		    
			gv.iFlareBeforeStart =  (int) (500 + Math.random() * 1500);			
		    angle.StartTimerTask_Angle_Speed_by_Step(gv.iFlareBeforeStart,13);			
            angle.StartTimerTask_Flare_Animation(gv.iFlareBeforeStart,5);			
		}
		
		}};
		tm02.scheduleAtFixedRate(tt02, Delay, Speed);
		gv.bLetDrawFlareAnimation_by_angle = true;
	}		
	
}
