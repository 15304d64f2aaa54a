/*
 * Runs the phone and watch programs end to end under Robolectric with native graphics, printing
 * what they show and writing pictures instead of asserting. phone_companion follows the launcher's
 * started intent into the settings screen, prints the bar title and the preference tree, and
 * renders the window to a PNG. watch_face starts a Watch_Host, draws one frame, saves its bitmap
 * and prints the settings the engine read into gv.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceFragment;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the two programs as their hosts would (kept out of the default test run; the README
 * names the commands). Pictures land in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start_Programs {

    /**
     * Has no assertions; it fails only if starting or drawing throws.
     */
    @Test
    public void phone_companion() throws Exception {
        // The launcher starts the shortcut; the shortcut starts the settings screen.
        Activity launcher = Robolectric.buildActivity(Launcher_ShortCut.class).setup().get();
        // The settings screen is built from the intent the launcher really started, so any extras
        // the launcher adds reach it too.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(Intent__Main_Settings.class, next).setup().visible().get();
        // Runs pending main-looper work so the screen is complete before it is printed and drawn.
        ShadowLooper.idleMainLooper();

        System.out.println("Bar title: " + settings.getActionBar().getTitle());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // Starts from the fragment's root screen and indents two spaces per nesting level.
        print(fragment.getPreferenceScreen(), "  ");

        // The decor view includes the action bar, so the picture shows the whole window.
        save(settings.getWindow().getDecorView(), "target/phone_settings.png");
    }

    @Test
    public void watch_face() throws Exception {
        // Started as in the watch tests, so the art is loaded before drawing.
        Watch_Host watch = Watch_Host.start(true);
        // invalidate draws one frame into the host's bitmap.
        watch.engine.invalidate();

        // Quality 100 has no effect on lossless PNG output.
        try (FileOutputStream out = new FileOutputStream("target/watchface.png")) {
            watch.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Watch face saved to target/watchface.png");
        // Names the INI file the watch face read, so the printed values can be traced to it.
        System.out.println("Settings read from " + watch.service.curr_ini.GET_INI_File() + ":");
        System.out.println("  fon " + gv.curr_companion_param_fon + ", brull point " + gv.curr_companion_param_brull_point
                + ", gem center " + gv.bLetDrawGemCenter + " (" + gv.curr_companion_param_gem_center + ")"
                + ", gem flower " + gv.bLetDrawGemFlower + " (" + gv.curr_companion_param_gem_flower + ")"
                + ", gem pin " + gv.bLetDrawGemPin + " (" + gv.curr_companion_param_gem_pin + ")");
        System.out.println("  leaf decor " + gv.bLetDrawLeafDecor + ", gems edge " + gv.bLetDrawGemsEdge
                + ", flares " + gv.bLetDrawFlareAnimation_by_Key + ", all extras off " + gv.bDisableAllExtras);
        // Destroying the engine stops its timers and data handling after the run.
        watch.engine.onDestroy();
    }

    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // Entries without a title, e.g. an untitled category, are skipped, but their children
            // are still printed.
            if (preference.getTitle() != null) System.out.println(indent + preference.getTitle());
            // Recurses into categories and nested screens, adding two spaces per level.
            if (preference instanceof PreferenceGroup) print((PreferenceGroup) preference, indent + "  ");
        }
    }

    private static void save(View view, String path) throws Exception {
        // An exact 720 x 1280 measure gives the view a phone-screen size whatever the test display
        // is.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Layout must follow measure, or the children have no positions to draw at.
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // With native graphics mode this draws real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + path);
    }
}
