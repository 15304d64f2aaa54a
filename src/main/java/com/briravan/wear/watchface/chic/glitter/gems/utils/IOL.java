package com.briravan.wear.watchface.chic.glitter.gems.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads drawables from resources and bitmaps from assets for the phone screens.
 */
public class IOL {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawableFromRes(Context context, int iRes) {
        return context.getResources().getDrawable(iRes);
    }

    /**
     * Decodes the asset at its own size. It returns null when the asset cannot be opened.
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(stream);
        }
        catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
        finally {
            if (stream != null)
                try {
                    stream.close();
                }
                catch (IOException exception) {
                    exception.printStackTrace();
                }
        }
    }
}
