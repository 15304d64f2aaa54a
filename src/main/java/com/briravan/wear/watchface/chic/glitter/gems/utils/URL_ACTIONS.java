/*
 * Starts whatever app can view the given address, building a view intent from the string with the
 * caller's context.
 */
package com.briravan.wear.watchface.chic.glitter.gems.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web addresses from the settings screen.
 */
public class URL_ACTIONS {

    public static void Launch_URL(Context context, String sURL) {
        // If no installed app can view the address, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sURL)));
    }
}
