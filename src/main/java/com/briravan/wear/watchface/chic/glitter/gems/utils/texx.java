/*
 * Builds asset paths for the watch face images and decodes them into the shared bitmap fields of
 * gv. Init must run first: it keeps the context's AssetManager and fixes every path from the
 * screen shape and the current gv selection numbers, so a later change of selection takes effect
 * only after Init runs again. LoadAllTextureSkins then decodes each path into a square bitmap of
 * the requested size and stores it in gv, leaving null in any field whose asset could not be
 * opened.
 */
package com.briravan.wear.watchface.chic.glitter.gems.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;

import java.io.IOException;
import java.io.InputStream;

public class texx {	
	    /**
	     * Set only by Init; getBitmapFromAssets reads it, so loading before Init fails on a null
	     * manager.
	     */
	    private static AssetManager mAMR;
	    static String sTypeDir,
	 	               sFrameCover,
	 	               sDial,
	 	               sGems_Edge,
	 	               sLB, sLT, 
	 	               sVE,
	 	               sFon,
	 	               sBrull_Point,
	 	               sGem_Center,
	 	               sGem_Pin,
	 	               sGem_Flower,
	 	               sArrowM,sArrowH,
	 	               sF_Flare, sLD3U;	 
	
    public static void Init(Context context,boolean is_round) {
    	mAMR = context.getAssets ();
	    // Shape-specific images come from round/ or square/, while the selectable images under
	    // overall/ are shared by both shapes.
	    sTypeDir = (is_round) ? "round/" : "square/";
	    sFrameCover = sTypeDir + "frame_cover.png";	 	              
	    sGems_Edge = sTypeDir +  "gems_edge.png";
	    sDial = sTypeDir +  "dial.png";
	    sLD3U = sTypeDir +  "leafs/decor_3_units.png";
	                   
	    // Backgrounds are JPEG files; the other selectable images are PNG.
	    sFon = "overall/fons/" + Get_curr_Num(gv.curr_companion_param_fon) + ".jpg";       
	    sBrull_Point = "overall/brull_points/" + Get_curr_Num(gv.curr_companion_param_brull_point) + ".png";
	    sGem_Center = "overall/gems_centers/" + Get_curr_Num(gv.curr_companion_param_gem_center) + ".png";
	    sGem_Flower = "overall/gems_flowers/" + Get_curr_Num(gv.curr_companion_param_gem_flower) + ".png";
	    sGem_Pin    = "overall/gems_pins/" + Get_curr_Num(gv.curr_companion_param_gem_pin) + ".png";
	    		    
	    sArrowH = "overall/arrows/hour.png";           
	    sArrowM = "overall/arrows/min.png";      
	                             
	    sF_Flare = "overall/flare/";  
    }
	/**
	 * Pads single digits to two characters: 5 gives "05" and 12 stays "12"; any value up to 9 gets
	 * the prefix, so -3 would give "0-3".
	 */
	private static String Get_curr_Num(int curr_param_){
	    return (curr_param_ <= 9) ? "0"+String.valueOf(curr_param_) : String.valueOf(curr_param_);		
	}
    public static void LoadAllTextureSkins(int iAllSizes) 
    {            
    	gv.mBMP_Fon              = getBitmapFromAssets(sFon,iAllSizes);
        gv.mBMP_Dial             = getBitmapFromAssets(sDial,iAllSizes);
		gv.mBMP_Arrow_Min        = getBitmapFromAssets(sArrowM,iAllSizes);
        gv.mBMP_Arrow_Hour       = getBitmapFromAssets(sArrowH,iAllSizes);           
        gv.mBMP_Frame_Cover      = getBitmapFromAssets(sFrameCover,iAllSizes);
        gv.mBMP_Brull_Point      = getBitmapFromAssets(sBrull_Point,iAllSizes);
        gv.mBMP_Gem_Center       = getBitmapFromAssets(sGem_Center,iAllSizes);
        gv.mBMP_Gem_Flower       = getBitmapFromAssets(sGem_Flower,iAllSizes);
	    gv.mBMP_Gem_Pin          = getBitmapFromAssets(sGem_Pin,iAllSizes);
	    // The two flare images are sized from gv.fSW_div_2 rather than iAllSizes; for example,
	    // 200.4 rounds to 200.
	    gv.mBMP_Flare_01         = getBitmapFromAssets(sF_Flare+"01.png",Math.round(gv.fSW_div_2));
	    gv.mBMP_Flare_02         = getBitmapFromAssets(sF_Flare+"02.png",Math.round(gv.fSW_div_2));	   
	    gv.mBMP_Gems_Edge        = getBitmapFromAssets(sGems_Edge,iAllSizes);
	    gv.mBMP_Leaf_Decor_3_Units = getBitmapFromAssets(sLD3U,iAllSizes);
    }
    
	private static Bitmap getBitmapFromAssets(String fileName, int iWidthHeigth)
    {
        AssetManager manager = mAMR; 
        InputStream stream = null;
        Bitmap bitmap = null;
        Bitmap scaled = null;
        try
        {
            stream = manager.open( fileName );
            bitmap = BitmapFactory.decodeStream(stream);
            // Width and height are both set to iWidthHeigth, so a non-square source is stretched
            // to a square; the true flag asks for filtered scaling.
            scaled =  Bitmap.createScaledBitmap(bitmap,iWidthHeigth, iWidthHeigth, true);
            return scaled;
        }
        catch (IOException exception)
        {
            // An unreadable asset is logged and null is returned, which LoadAllTextureSkins stores
            // as it is.
            exception.printStackTrace();
            return null;
        }
        finally
        {
            if (stream != null)
                try
            {
                    stream.close();
                    // the decoded source is released; the scaled copy may be the same object
                    if (bitmap != scaled)
                        bitmap.recycle();
                }
                catch (IOException exception)
                {
                    exception.printStackTrace();
                }
        }
    }

}
