/*
 * Tests the watch face engine through Watch_Host, whose bitmap the engine draws into and whose
 * frame count the tests read. The tests cover loading art after the surface appears, the layer
 * order in onDraw, visibility and ambient changes, time zone changes, settings arriving over the
 * data layer and their persistence in the INI file, and what onSurfaceDestroyed and onDestroy
 * release. The engine keeps its state in static gv fields shared across tests, so any test that
 * changes gv flags sets them back, and tearDown destroys the engine and restores the flare delay.
 * Clock positions are turned into pixels around the centre (200, 200), and colours are compared
 * with a tolerance of 8 per channel.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.WindowInsets;

import com.briravan.wear.watchface.chic.glitter.gems.timers.angle;
import com.briravan.wear.watchface.chic.glitter.gems.utils.INIConfig;
import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;

/**
 * Native graphics makes bitmaps hold real pixels, which the layer checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Watch_Face_Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private Watch_Host watch;

    @After
    public void tearDown() {
        // Stops the engine's timers and data handling before the next test starts one.
        if (watch != null) watch.engine.onDestroy();
        // Some tests set the flare start delay to 0; it is put back to 1000 so later tests are not
        // affected.
        gv.iFlareBeforeStart = 1000;
    }

    private static void send(String path, String key, int value) {
        // Builds a data map on the given path and puts it through the Wearable data API with a
        // null client.
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putInt(key, value);
        Wearable.DataApi.putDataItem(null, request.asPutDataRequest());
    }

    private int assetCentre(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            // Samples (200, 200) of the asset at its own size, matching the point read from the
            // loaded bitmap.
            return BitmapFactory.decodeStream(in).getPixel(200, 200);
        }
    }

    private static void assertNear(int expected, int actual) {
        // The message shows both colours as ARGB hex; alpha is not compared.
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 8
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
    }

    /** The drawn pixel at a clock angle (degrees from 12 o'clock) and a distance from the centre. */
    private int at(double degrees, double r) {
        // Example: 90 degrees at r = 100 gives x = 200 + 100 = 300 and y = 200 - 0 = 200, the 3
        // o'clock side.
        double a = Math.toRadians(degrees);
        // Degrees run clockwise from 12, so sine gives x and minus cosine gives y, because y grows
        // downward.
        return watch.bitmap.getPixel((int) Math.round(200 + r * Math.sin(a)), (int) Math.round(200 - r * Math.cos(a)));
    }

    private static double apart(double a, double b) {
        // Example: apart(350, 10) gives d = 340, then min(340, 20) = 20.
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    /** The clock angle, in 30 degree steps, farthest from all the given ones. */
    private static double free(double... avoid) {
        double best = 0, bestGap = -1;
        // Tries the twelve hour positions 0, 30, ..., 330.
        for (double c = 0; c < 360; c += 30) {
            double gap = 360;
            // The gap of a candidate is its distance to the nearest angle it must avoid.
            for (double a : avoid) gap = Math.min(gap, apart(c, a));
            // Only a strictly larger gap wins, so ties keep the earlier angle: avoiding 0 and 180,
            // both 90 and 270 have a gap of 90, and 90 is returned.
            if (gap > bestGap) { best = c; bestGap = gap; }
        }
        return best;
    }

    /** The flare timers are stopped: the angle they turn stays put. */
    private static void assertStopped() throws InterruptedException {
        // The first sleep lets any tick already running finish before the angle is sampled.
        Thread.sleep(50);
        float still = gv.fAngle;
        Thread.sleep(100);
        // The flare timers run on real time, so the angle is compared across a real 100 ms wait.
        assertEquals(still, gv.fAngle, 0f);
    }

    private static int blend(int top, int under, int alpha) {
        // Per channel, (top * alpha + under * (255 - alpha)) / 255 with integer division, e.g. red
        // 255 over 0 at alpha 200 gives 200.
        return Color.rgb((Color.red(top) * alpha + Color.red(under) * (255 - alpha)) / 255,
                (Color.green(top) * alpha + Color.green(under) * (255 - alpha)) / 255,
                (Color.blue(top) * alpha + Color.blue(under) * (255 - alpha)) / 255);
    }

    @Test
    public void engine_reads_settings_and_loads_the_art_666_ms_after_the_surface() throws Exception {
        // Writes fon 9 to the INI file before the engine exists, so the engine can read it at
        // creation.
        File ini = new File(app.getCacheDir(), app.getString(R.string.sfn));
        INIConfig saved = new INIConfig(ini.getPath());
        saved.iSet("curr_companion_param_fon", 9);
        saved.STORE();

        // A 400 px host, matching the (200, 200) centre the pixel checks use.
        watch = new Watch_Host(400);
        watch.service = Robolectric.buildService(WatchFace_Canvas_Service.class).create().get();
        watch.engine = watch.service.onCreateEngine();
        // onCreate reads the INI file into gv, so fon 9 is already set here.
        watch.engine.onCreate(watch);
        assertEquals(9, gv.curr_companion_param_fon);
        // Square insets keep the engine on its non-round path.
        watch.engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(false).build());
        watch.engine.onSurfaceCreated(watch);
        Watch_Host.idle(600);
        // At 600 ms after the surface, the art is not loaded yet.
        assertFalse(gv.bLetItDraw);
        assertNull(gv.mBMP_Fon);

        // At 666 ms in total, loading has run.
        Watch_Host.idle(66);
        assertTrue(gv.bLetItDraw);
        assertNear(assetCentre("overall/fons/09.jpg"), gv.mBMP_Fon.getPixel(200, 200));
        assertEquals(400, gv.mBMP_Dial.getWidth());
        // The dial's corner area (25, 25) must not be fully transparent.
        assertTrue(Color.alpha(gv.mBMP_Dial.getPixel(25, 25)) > 0);
        assertNotNull(gv.mPaint_Flat);
        assertTrue(gv.bLetDrawFlareAnimation_by_angle);
    }

    @Test
    public void on_draw_stacks_the_layers_in_order() {
        watch = Watch_Host.start(true);
        // Stops both flare timers so the flare position and alpha set below stay as they are.
        angle.KillTimer_01();
        angle.KillTimer_02();
        watch.engine.invalidate();
        // Hand angles in degrees: 30 per hour and 6 per minute, e.g. fHour 3.5 gives 105 and fMin
        // 30 gives 180.
        double hour = gv.fHour * 30, minute = gv.fMin * 6;
        // flareAt is kept away from both hands and from 6 o'clock; plainAt is also kept away from
        // flareAt, so no flare covers its checks.
        double flareAt = free(hour, minute, 180), plainAt = free(hour, minute, 180, flareAt);
        // Places the flare so that the checks below find it at radius 157 and 175 in the direction
        // flareAt.
        gv.iXrnd = (int) Math.round(100 + 175 * Math.sin(Math.toRadians(flareAt)));
        gv.iYrnd = (int) Math.round(100 - 175 * Math.cos(Math.toRadians(flareAt)));
        // Full flare alpha makes flare pixels match the flare bitmap itself.
        gv.iAlpha = 255;
        gv.bLetDrawFlareAnimation_by_angle = true;
        watch.engine.invalidate();

        // Source pixels are read from the loaded bitmaps so the checks do not depend on particular
        // art.
        int fon = gv.mBMP_Fon.getPixel(5, 5), hourHand = gv.mBMP_Arrow_Hour.getPixel(200, 150);
        int flare = gv.mBMP_Flare_02.getPixel(100, 100), frame = gv.mBMP_Frame_Cover.getPixel(200, 5);
        assertNear(fon, watch.bitmap.getPixel(5, 5));
        // At radius 30 in a direction free of hands, the gem centre must appear drawn at alpha 200
        // over the fon.
        assertNear(blend(gv.mBMP_Gem_Center.getPixel(200, 200), fon, 200), at(flareAt, 30));
        // Skipped when the hands are within 12 degrees, since the minute hand would cover the hour
        // sample.
        if (apart(hour, minute) > 12) assertNear(hourHand, at(hour, 30));
        assertNear(gv.mBMP_Arrow_Min.getPixel(200, 100), at(minute, 120));
        assertNear(gv.mBMP_Brull_Point.getPixel(200, 48), at(minute, 152));
        assertNear(gv.mBMP_Dial.getPixel(200, 25), at(plainAt, 175));
        assertNear(gv.mBMP_Gems_Edge.getPixel(200, 43), at(plainAt, 157));
        // Uses 180 unless the minute hand is within 15 degrees of it, else 153.4, else 206.6; e.g.
        // minute at 175 fails 180 (5 apart) and takes 153.4 (21.6 apart).
        double leafAt = apart(minute, 180) > 15 ? 180 : (apart(minute, 153.4) > 15 ? 153.4 : 206.6);
        // The leaf sample sits at radius 100 straight down, or at 111.8 for the two side
        // positions.
        assertNear(gv.mBMP_Leaf_Decor_3_Units.getPixel(200, 300), at(leafAt, leafAt == 180 ? 100 : 111.8));
        assertNear(flare, at(flareAt, 157));
        // The flare must cover both the gems edge ring (157) and the dial ring (175).
        assertNear(flare, at(flareAt, 175));
        // At radius 195 the frame cover is seen in the flare's direction, so it is drawn after the
        // flare.
        assertNear(frame, at(flareAt, 195));

        gv.bLetDrawGemCenter = false;
        // With the centre gem off and the pin on, the pin must appear in the same spot, also at
        // alpha 200.
        gv.bLetDrawGemPin = true;
        watch.engine.invalidate();
        assertNear(blend(gv.mBMP_Gem_Pin.getPixel(200, 200), fon, 200), at(flareAt, 20));
        // Disabling all extras hides the pin even though its own flag is still on.
        gv.bDisableAllExtras = true;
        watch.engine.invalidate();
        assertNear(fon, at(flareAt, 20));
        // Restores the gv flags, since they are static and would carry into other tests.
        gv.bDisableAllExtras = false;
        gv.bLetDrawGemPin = false;
        gv.bLetDrawGemCenter = true;
    }

    @Test
    public void visible_registers_connects_and_redraws_every_33_ms_hidden_undoes_it() {
        Intent zone = new Intent(Intent.ACTION_TIMEZONE_CHANGED);
        watch = Watch_Host.start(true);
        // While visible, a time zone receiver is registered.
        assertTrue(Shadows.shadowOf(app).hasReceiverForIntent(zone));
        int frames = watch.frames;
        Watch_Host.idle(330);
        // 330 ms at one frame per 33 ms is 10 frames, allowing one either way.
        assertEquals(frames + 10, watch.frames, 1);
        send(Watchface_SYNC_Commons.PATH, "KEY_BRULL_POINT", 4);
        // Data on the watch face path is applied while visible.
        assertEquals(4, gv.curr_companion_param_brull_point);

        watch.engine.onVisibilityChanged(false);
        // Hiding unregisters the receiver.
        assertFalse(Shadows.shadowOf(app).hasReceiverForIntent(zone));
        frames = watch.frames;
        Watch_Host.idle(330);
        // No frames are drawn while hidden.
        assertEquals(frames, watch.frames);
        send(Watchface_SYNC_Commons.PATH, "KEY_BRULL_POINT", 6);
        // Data sent while hidden is not applied, so the value stays 4.
        assertEquals(4, gv.curr_companion_param_brull_point);
    }

    @Test
    public void ambient_stops_drawing_and_flares_and_leaving_it_restarts_them() throws Exception {
        // A zero flare delay makes the flare timers start as soon as drawing is allowed.
        gv.iFlareBeforeStart = 0;
        watch = Watch_Host.start(true);
        watch.engine.onAmbientModeChanged(true);
        // Ambient turns drawing off and stops the flare timers.
        assertFalse(gv.bLetItDraw);
        assertStopped();
        int frames = watch.frames;
        Watch_Host.idle(330);
        // No frames are drawn during ambient.
        assertEquals(frames, watch.frames);

        watch.engine.onAmbientModeChanged(false);
        assertTrue(gv.bLetItDraw);
        // Real time must pass, because the flare timers do not run on the looper.
        Thread.sleep(200);
        assertTrue(gv.fAngle > 0f);
        Watch_Host.idle(330);
        // More than 5 frames in 330 ms shows redrawing resumed.
        assertTrue(watch.frames > frames + 5);

        // On a new surface, ambient comes and goes before the art is loaded, and comes again.
        watch.engine.onSurfaceDestroyed(watch);
        // The new surface has not loaded its art yet.
        watch.engine.onSurfaceCreated(watch);
        watch.engine.onAmbientModeChanged(true);
        watch.engine.onAmbientModeChanged(false);
        // Leaving ambient before the art is loaded must not enable drawing.
        assertFalse(gv.bLetItDraw);
        watch.engine.onAmbientModeChanged(true);
        // A full second lets the load run while ambient is on.
        Watch_Host.idle(1000);
        assertNotNull(gv.mBMP_Fon);
        // The art loaded during ambient, but drawing stays off and the timers stay stopped.
        assertFalse(gv.bLetItDraw);
        assertStopped();
        watch.engine.onAmbientModeChanged(false);
        // Only leaving ambient with the art loaded turns drawing on.
        assertTrue(gv.bLetItDraw);
    }

    @Test
    public void a_time_zone_change_resets_the_time_and_redraws() {
        watch = Watch_Host.start(true);
        watch.engine.invalidate();
        float before = gv.fHour;
        int frames = watch.frames;
        // The broadcast carries the new zone under the time-zone extra.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        ShadowLooper.idleMainLooper();
        // Exactly one redraw follows the change.
        assertEquals(frames + 1, watch.frames);
        // Adding 24 before the modulo keeps wrapped results positive: from 20 the new hour 5 gives
        // (5 - 20 + 24) % 24 = 9, and from 3 the hour 12 gives 9.
        assertEquals(9f, (gv.fHour - before + 24) % 24, 0.05f);
    }

    @Test
    public void settings_from_the_phone_are_applied_stored_and_read_by_the_next_start() throws Exception {
        watch = Watch_Host.start(true);
        // Uses the phone's own send methods, so their keys and values are tested against the
        // watch.
        Intent__Main_Settings.SEND_PUSH_INT_toWATCH_Action("KEY_FON", 11);
        Intent__Main_Settings.SEND_PUSH_INT_toWATCH_Action("KEY_GEM_FLOWER", 4);
        Intent__Main_Settings.SEND_PUSH_BOOL_toWATCH_Action("KEY_DrawLeafDecor", false);
        assertNear(assetCentre("overall/fons/11.jpg"), gv.mBMP_Fon.getPixel(200, 200));
        assertNear(assetCentre("overall/gems_flowers/04.png"), gv.mBMP_Gem_Flower.getPixel(200, 200));
        // Turning the flower gem on turns the centre gem off.
        assertTrue(gv.bLetDrawGemFlower);
        assertFalse(gv.bLetDrawGemCenter);
        assertFalse(gv.bLetDrawLeafDecor);
        // Ends the first engine so the second start must read the stored INI.
        watch.engine.onDestroy();

        // Sets gv to values that differ from what was sent, so matching values after restart can
        // only come from the file.
        gv.curr_companion_param_fon = 0;
        gv.bLetDrawGemFlower = false;
        gv.bLetDrawLeafDecor = true;
        watch = Watch_Host.start(true);
        assertEquals(11, gv.curr_companion_param_fon);
        assertEquals(4, gv.curr_companion_param_gem_flower);
        assertTrue(gv.bLetDrawGemFlower);
        assertFalse(gv.bLetDrawLeafDecor);
    }

    @Test
    public void data_rules_gem_keys_exclusive_other_paths_ignored_flags_without_reload() {
        watch = Watch_Host.start(true);
        PutDataMapRequest both = PutDataMapRequest.create(Watchface_SYNC_Commons.PATH);
        // One data map carries both a pin and a centre index.
        both.getDataMap().putInt("KEY_GEM_PIN", 2);
        both.getDataMap().putInt("KEY_GEM_CENTER", 3);
        Wearable.DataApi.putDataItem(null, both.asPutDataRequest());
        // The centre wins: only it is drawn, and the pin and flower flags are off.
        assertTrue(gv.bLetDrawGemCenter);
        assertFalse(gv.bLetDrawGemPin);
        assertFalse(gv.bLetDrawGemFlower);
        assertEquals(2, gv.curr_companion_param_gem_pin);
        // Both indices are still stored, though only one gem is drawn.
        assertEquals(3, gv.curr_companion_param_gem_center);

        // Data on another path is ignored, so the fon stays at its started value of 5.
        send("/another.config", "KEY_FON", 1);
        assertEquals(5, gv.curr_companion_param_fon);

        Bitmap fon = gv.mBMP_Fon;
        // A flag-only change clears the flare flag without reloading art.
        Intent__Main_Settings.SEND_PUSH_BOOL_toWATCH_Action("KEY_DrawFlares", false);
        assertFalse(gv.bLetDrawFlareAnimation_by_Key);
        // The same bitmap object, not recycled, shows the fon was neither reloaded nor released.
        assertSame(fon, gv.mBMP_Fon);
        assertFalse(fon.isRecycled());
    }

    @Test
    public void surface_and_engine_destroyed_release_bitmaps_paints_timers_messages_and_client() throws Exception {
        // Starts the flare timers at once, so the later check shows destroy stopped running
        // timers.
        gv.iFlareBeforeStart = 0;
        watch = Watch_Host.start(true);
        Bitmap fon = gv.mBMP_Fon;
        watch.engine.onSurfaceDestroyed(watch);
        watch.engine.onDestroy();
        // The fon bitmap must have been recycled, and its gv field set to null.
        assertTrue(fon.isRecycled());
        assertNull(gv.mBMP_Fon);
        // Paints are released as well.
        assertNull(gv.mPaint_Flat);

        assertStopped();
        int frames = watch.frames;
        Watch_Host.idle(330);
        // No frames are drawn after destroy.
        assertEquals(frames, watch.frames);
        send(Watchface_SYNC_Commons.PATH, "KEY_BRULL_POINT", 7);
        // Data after destroy is ignored; 0 shows nothing set the brull point.
        assertEquals(0, gv.curr_companion_param_brull_point);
        // Cleared so tearDown does not destroy the engine a second time.
        watch = null;
    }
}
