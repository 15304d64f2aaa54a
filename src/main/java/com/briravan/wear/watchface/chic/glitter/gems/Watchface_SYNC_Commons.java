/*
 * Collects, as string constants, one slash-prefixed path built from the package name and nine key
 * strings whose values each equal their own constant names; the class holds no state or behaviour
 * of its own.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

public final class Watchface_SYNC_Commons 
{
	public static final String PATH = "/com.briravan.wear.watchface.chic.glitter.gems.config";
	public static final String KEY_FON = "KEY_FON";
	public static final String KEY_BRULL_POINT = "KEY_BRULL_POINT";
	public static final String KEY_GEM_CENTER = "KEY_GEM_CENTER";
	public static final String KEY_GEM_FLOWER = "KEY_GEM_FLOWER";
	public static final String KEY_GEM_PIN = "KEY_GEM_PIN";
    public static final String KEY_DrawFlares = "KEY_DrawFlares"; 
    public static final String KEY_DrawLeafDecor = "KEY_DrawLeafDecor";   
    public static final String KEY_DrawGemsEdge = "KEY_DrawGemsEdge";
    public static final String KEY_DisableAllExtras = "KEY_DisableAllExtras";
	
}
