/*
 * Holds the watch face's shared state as public static fields: draw switches, animation values
 * written by the timer loops in angle, the selection numbers texx turns into asset file names, and
 * the decoded bitmaps and paints. Other classes read and write these fields directly, and the
 * timer tasks write fAngle, iAlpha, iXrnd and iYrnd from their own Timer threads.
 */
package com.briravan.wear.watchface.chic.glitter.gems.vars;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class gv {
	    
    public static boolean  bLetDrawGemsEdge   = true;
	public static boolean  bDisableAllExtras  = false;	
	/**
	 * Set true when the flare loop starts and false when a fade cycle ends, just before that loop
	 * restarts itself.
	 */
	public static boolean  bLetDrawFlareAnimation_by_angle = false;
	public static boolean  bLetDrawFlareAnimation_by_Key = true;
	public static boolean  bLetDrawLeafDecor  = true;
	public static boolean  bLetDrawGemCenter  = true;
	public static boolean  bLetDrawGemFlower  = false;   
	public static boolean  bLetDrawGemPin     = false;
	public static boolean  bLetItDraw         = false;	
	/**
	 * fAngle_step is added on each angle-loop tick; at the 13 ms period used on restart, 0.2 per
	 * tick is about 15.4 per second.
	 */
	public static float    fAngle = 0.0f,fAngle_step = 0.2f;
	/**
	 * fSW_div_2 sizes the flare bitmaps, and fSW_div_4 offsets the random flare position in angle.
	 */
	public static float    fMSec=0.0f,fSec=0.0f,fMin=0.0f,fHour=0.0f,fSW_div_2,fSW_div_4;
	/**
	 * iAlpha stays between 1 and 255 while iAlphaDirection flips between 1 and -1 in the flare
	 * timer.
	 */
	public static int      iAlpha = 1, iAlphaDirection = 1, iXrnd =  40 ,iYrnd =  40, iSW,iFlareBeforeStart = 1000;

	/**
	 * Page counts of the phone's choosers, one page per asset of the kind.
	 */
	public static final int iVPI_MAX_Fons = 29, iVPI_MAX_Brull_Points = 11, iVPI_MAX_Gems_Centers = 13,
	                        iVPI_MAX_Gems_Flowers = 16, iVPI_MAX_Gems_Pins = 15;

	/**
	 * Each selection number becomes a two-digit file name in texx.Init, so the default 5 loads
	 * overall/fons/05.jpg.
	 */
	public static int      curr_companion_param_fon = 5; //not null  
    public static int      curr_companion_param_brull_point = 0;
    public static int      curr_companion_param_gem_center = 0;
    public static int      curr_companion_param_gem_flower = 0;
    public static int      curr_companion_param_gem_pin = 0;
     
    public static Bitmap   mBMP_Fon = null,                                                                                    //Cвой класс текстур
			               mBMP_Dial = null,
			               mBMP_Arrow_Min=null,
			               mBMP_Arrow_Hour=null,
			               mBMP_Brull_Point = null,
			               mBMP_Gem_Center = null,
			               mBMP_Gem_Flower = null,
			               mBMP_Gem_Pin = null,	               
			               mBMP_Lime_Bottom = null,
			               mBMP_Lime_Top=null,
			               mBMP_Frame_Cover = null,
			               mBMP_Violet_Edge  = null,
	                       mBMP_Gems_Edge  = null,	                     
	                       mBMP_Flare_01 = null,mBMP_Flare_02  = null,
	                       mBMP_Leaf_Decor_3_Units  = null;
    
    /**
     * Only drops the references, without recycling, so each bitmap and paint must be loaded or
     * created again before use.
     */
    public static void Init() {
    	// Освобождение от циферблат
    	mBMP_Fon = null;
        mBMP_Dial = null;
    	// Освобождение от стрелок
    	mBMP_Arrow_Min=null;
        mBMP_Arrow_Hour=null;
        // Освобождение от тернета
		
        mBMP_Brull_Point = null;
        mBMP_Gem_Center = null;
		mBMP_Gem_Flower = null;
        mBMP_Gem_Pin = null;		
        mBMP_Lime_Bottom = null;
        mBMP_Lime_Top = null;
        
        // Освобождение от дизайнерских добавок
        mBMP_Frame_Cover = null;
        mBMP_Violet_Edge = null;
        mBMP_Gems_Edge = null;  
        mBMP_Flare_01 = null;
        mBMP_Flare_02 = null;
		mBMP_Leaf_Decor_3_Units = null;
        // Освобождение от красок
        mPaint_Flat = null;
        mPaint_Alpha = null;
        mPaint_Alpha_var = null;
		
    }
	
    // Краска - плоская (сплошная)
    public static Paint mPaint_Flat = null;

    // Краска - полупрозрачная
    public static Paint mPaint_Alpha = null;

	// Краска - полупрозрачная  - варьируемая
    public static Paint mPaint_Alpha_var = null;	
    
}
