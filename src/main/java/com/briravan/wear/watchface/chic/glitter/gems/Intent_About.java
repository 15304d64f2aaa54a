/*
 * Shows an about screen with a tiled action bar, a colored status bar and a scrolling body, and
 * turns three click handlers into outside intents: two open links held in string resources, one
 * starts an email. onCreate sets up the layout and action bar; onPostCreate sets the ScrollView
 * background after the view tree is in place.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.briravan.wear.watchface.chic.glitter.gems.utils.IOL;

public class Intent_About extends Activity {
    private ActionBar my_bar = null;
    private BitmapDrawable bgd = null;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_body);
        setTheme(android.R.style.Theme_WithActionBar);
        my_bar = getActionBar();
        // Must follow the getActionBar call, since it sets the background on my_bar.
        ActionBar_Striped_TileMode(R.drawable.action_bar_jacket_about);
        // --- Try to set the title
        my_bar.setTitle(getString(R.string.name_companion_about));

my_bar.setLogo(R.drawable.logo_brull_point_03);
        Update_Status_Bar_Color();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add("");
        menuItem.setIcon(R.drawable.logo_alien_1);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NewApi")
    private void Update_Status_Bar_Color() {
        // setStatusBarColor exists only from API 21, hence the guard and the suppressed NewApi
        // lint; the color shows only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent
        // status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_about));
        }
    }

    private void ActionBar_Striped_TileMode(int idLocalBcGrnd) {
        // The cast throws ClassCastException unless the resource is a bitmap; REPEAT on both axes
        // tiles the image across the bar at any width.
        this.bgd = (BitmapDrawable) getResources().getDrawable(idLocalBcGrnd);
        this.bgd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        my_bar.setBackgroundDrawable(this.bgd);
        my_bar.setDisplayShowTitleEnabled(false);
        my_bar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    ((ScrollView) findViewById(R.id.sv_about)).setBackground(IOL.getDrawableFromRes(this, R.drawable.stretch_fon_about));
    }

    private void RUN_URL(String strURL) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
        startActivity(browserIntent);
    }

    private void Send_eMail(String email_To) {
        String subject = this.getResources().getString(R.string.name_companion_application);
        String proposetext = "\n\nMessage: ";
        // The subject goes in unencoded and only the body is percent-encoded, e.g. "\n\nMessage: "
        // becomes %0A%0AMessage%3A%20.
        String uriText = "mailto:" + email_To +
                "?subject=" + subject +
                "&body=" + Uri.encode(proposetext);

        // ACTION_SENDTO with mailto data is matched only by apps that handle email addresses.
        Intent send = new Intent(Intent.ACTION_SENDTO);
        Uri uri = Uri.parse(uriText);
        send.setData(uri);
        startActivity(send);
    }

    /**
     * Public with one View parameter, the form an android:onClick handler in a layout needs; the
     * other two click methods share it.
     */
    public void iv_about_click_01(View v) {
        RUN_URL(getString(R.string.social_rate_this_app_link));
    }

    public void iv_about_click_02(View v) {
        RUN_URL(getString(R.string.social_home_link));
    }

    public void iv_about_click_03(View v) {
        Send_eMail(getString(R.string.social_gm_link));
    }
}
