/*
 * Robolectric tests for the settings file, the asset-path builder and the flare timer, all working
 * through the shared static fields of gv. Each test sets the gv fields it needs, calls the code,
 * checks the results and then sets some gv fields back so later tests start from known values. The
 * timer test waits for the timer to change a field, polling with sleeps.
 */
package com.briravan.wear.watchface.chic.glitter.gems.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.briravan.wear.watchface.chic.glitter.gems.timers.angle;
import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Rules_Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls every 5 ms for at most about 2 s (400 tries), then sleeps 20 ms more so writes that
     * follow the awaited one can land. On timeout it returns quietly, leaving the asserts after it
     * to report the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(5);
        Thread.sleep(20);
    }

    @Test
    public void ini_values_come_back_in_a_new_instance_defaults_only_for_absent_keys() {
        String path = new File(folder.getRoot(), "settings.ini").getPath();
        INIConfig missing = new INIConfig(path);
        // The temporary folder is new, so no file exists yet and LOAD reports false.
        assertFalse(missing.LOAD());

        INIConfig written = new INIConfig(path);
        written.iSet("n", 0);
        written.bSet("b", false);
        written.sSet("s", "07");
        // Not a number, so the iGet call at the end throws instead of falling back to the default.
        written.sSet("bad", "seven");
        assertTrue(written.STORE());

        INIConfig read = new INIConfig(path);
        assertTrue(read.LOAD());
        // The stored zero and false must win over the defaults 5 and true; only absent keys give
        // the default.
        assertEquals(0, read.iGet("n", 5));
        assertFalse(read.bGet("b", true));
        assertEquals("07", read.sGet("s", "00"));
        assertEquals(5, read.iGet("absent", 5));
        assertTrue(read.bGet("absent", true));
        assertThrows(NumberFormatException.class, () -> read.iGet("bad", 5));
    }

    @Test
    public void texx_paths_follow_the_shape_and_two_digit_numbers() {
        gv.curr_companion_param_fon = 7;
        gv.curr_companion_param_brull_point = 10;
        gv.curr_companion_param_gem_center = 12;
        gv.curr_companion_param_gem_flower = 0;
        gv.curr_companion_param_gem_pin = 9;
        // The flag picks the round or square folder, and the numbers are padded to two digits: 7
        // gives 07.jpg and 0 gives 00.png.
        texx.Init(RuntimeEnvironment.getApplication(), true);
        assertEquals("round/frame_cover.png", texx.sFrameCover);
        assertEquals("round/leafs/decor_3_units.png", texx.sLD3U);
        assertEquals("overall/fons/07.jpg", texx.sFon);
        assertEquals("overall/brull_points/10.png", texx.sBrull_Point);
        assertEquals("overall/gems_centers/12.png", texx.sGem_Center);
        assertEquals("overall/gems_flowers/00.png", texx.sGem_Flower);
        assertEquals("overall/gems_pins/09.png", texx.sGem_Pin);

        texx.Init(RuntimeEnvironment.getApplication(), false);
        assertEquals("square/dial.png", texx.sDial);
        assertEquals("square/gems_edge.png", texx.sGems_Edge);
        // Sets these gv fields back so later tests see these values.
        gv.curr_companion_param_fon = 5;
        gv.curr_companion_param_brull_point = 0;
        gv.curr_companion_param_gem_center = 0;
        gv.curr_companion_param_gem_pin = 0;
    }

    @Test
    public void flare_alpha_turns_at_255_and_below_1_moves_and_restarts_after_500_to_1999_ms() throws Exception {
        gv.iSW = 400;
        gv.fSW_div_4 = 100;
        // From alpha 254 rising, the first step is expected to stop at 255 and flip the direction
        // to -1.
        gv.iAlpha = 254;
        gv.iAlphaDirection = 1;
        angle.StartTimerTask_Flare_Animation(0, 10000);
        waitFor(() -> gv.iAlpha != 254);
        assertEquals(255, gv.iAlpha);
        assertEquals(-1, gv.iAlphaDirection);

        gv.iAlpha = 1;
        // Preset to -1 so the wait can tell when the timer has written a new delay. At alpha 1 the
        // flare is expected to restart: direction +1, a new random position, a delay of 500 to
        // 1999 ms and drawing allowed.
        gv.iFlareBeforeStart = -1;
        angle.StartTimerTask_Flare_Animation(0, 10000);
        waitFor(() -> gv.iFlareBeforeStart != -1);
        assertEquals(1, gv.iAlpha);
        assertEquals(1, gv.iAlphaDirection);
        assertTrue(gv.iXrnd >= -70 && gv.iXrnd < 250 && gv.iYrnd >= -70 && gv.iYrnd < 250);
        assertTrue(gv.iFlareBeforeStart >= 500 && gv.iFlareBeforeStart < 2000);
        assertTrue(gv.bLetDrawFlareAnimation_by_angle);
        // Stops both timers so they do not change gv during later tests.
        angle.KillTimer_01();
        angle.KillTimer_02();
        gv.iFlareBeforeStart = 1000;
    }
}
