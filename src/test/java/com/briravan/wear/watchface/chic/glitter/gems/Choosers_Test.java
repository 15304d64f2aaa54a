/*
 * Drives each of the five chooser screens under Robolectric, one row of KINDS per chooser, always
 * opening a chooser from its settings entry. openChooser writes the saved page into the shared
 * curr_ini before it builds the chooser, so the chooser finds that page at creation. The tests
 * check the page count, the starting page, the framed preview, and that only the current page's
 * select item is visible. They also check what one select sends to the watch and stores, and that
 * tapping a preview changes a running watch face. Data maps reaching the watch are collected into
 * sent by a data listener.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ImageView;

import com.briravan.wear.watchface.chic.glitter.gems.utils.INIConfig;
import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric supplies the Android framework, so activities, menus, toasts and assets work on the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class Choosers_Test {

    /** Chooser, its settings entry, its INI key, the key sent to the watch, pages, assets, preview id, select ids. */
    private static final Object[][] KINDS = {
            {Intent_Chooser_Fons.class, "ps_fons", "pf_fons", "KEY_FON", 29, "fons/", R.id.id_fons, "action_select_fon_"},
            {Intent_Chooser_Brull_Points.class, "ps_brull_points", "pf_brull_points", "KEY_BRULL_POINT", 11, "brull_points/", R.id.id_brull_points, "action_select_brull_points_"},
            {Intent_Chooser_Gems_Centers.class, "ps_gems_centers", "pf_gems_centers", "KEY_GEM_CENTER", 13, "gems_centers/", R.id.id_gems_centers, "action_select_gems_centers_"},
            {Intent_Chooser_Gems_Flowers.class, "ps_gems_flowers", "pf_gems_flowers", "KEY_GEM_FLOWER", 16, "gems_flowers/", R.id.id_gems_flowers, "action_gems_flowers_"},
            {Intent_Chooser_Gems_Pins.class, "ps_gems_pins", "pf_gems_pins", "KEY_GEM_PIN", 15, "gems_pins/", R.id.id_gems_pins, "action_gems_pins_"}};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the watch listener while it is registered; tests clear it before the action they
     * count.
     */
    private final List<DataMap> sent = new ArrayList<>();
    /**
     * Turns each data event into its data map so tests can read the keys the phone pushed.
     */
    private final DataApi.DataListener watch = events -> {
        for (DataEvent event : events) sent.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
    };
    private Watch_Host watchFace;

    @After
    public void tearDown() {
        // Removes the listener even when a test fails midway, so the next test does not receive
        // stale events.
        Wearable.DataApi.removeListener(null, watch);
        // Only the preview-tap test starts a watch face; destroying its engine stops it from
        // handling later data.
        if (watchFace != null) watchFace.engine.onDestroy();
    }

    /** Opens the settings screen, saves a page for the kind, and opens its chooser from its entry. */
    private FragmentActivity openChooser(Object[] kind, String savedPage) {
        Intent__Main_Settings settings = Robolectric.buildActivity(Intent__Main_Settings.class).setup().visible().get();
        // The page is stored before the chooser is built, so the chooser can open on it.
        Intent__Main_Settings.curr_ini.sSet((String) kind[2], savedPage);
        PreferenceFragment list = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // Uses the intent attached to the settings entry, so this also tests that the entry is
        // wired to its chooser.
        Intent intent = list.findPreference((String) kind[1]).getIntent();
        @SuppressWarnings("unchecked")
        Class<FragmentActivity> chooser = (Class<FragmentActivity>) kind[0];
        // Fails early if the entry targets a different chooser class than the KINDS row names.
        assertEquals(chooser.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(chooser, intent).setup().visible().get();
    }

    private RoboMenu menu(FragmentActivity chooser) {
        // A fresh menu each time; the chooser fills it with all of its select items.
        RoboMenu menu = new RoboMenu(chooser);
        chooser.onCreateOptionsMenu(menu);
        return menu;
    }

    private MenuItem select(RoboMenu menu, Object[] kind, int page) {
        // The page is padded to two digits, e.g. prefix "action_select_fon_" with page 7 becomes
        // "action_select_fon_07".
        String name = kind[7] + String.format("%02d", page);
        // getIdentifier returns 0 when no such id exists.
        return menu.findItem(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    private static void assertOnlyVisible(RoboMenu menu, MenuItem shown) {
        // Each item's visibility must match whether it is the given item, so exactly one select
        // item is shown when the given item is in the menu.
        for (int i = 0; i < menu.size(); i++) assertEquals(menu.getItem(i) == shown, menu.getItem(i).isVisible());
    }

    private ImageView preview(FragmentActivity chooser, Object[] kind, int page) {
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:" plus the pager id
        // plus the position, so this finds the page's fragment.
        String tag = "android:switcher:" + R.id.vpi_pager + ":" + page;
        // Works only for pages the pager has already created; for any other page,
        // findFragmentByTag returns null.
        return chooser.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById((Integer) kind[6]);
    }

    private int assetCentre(String path) throws Exception {
        // try-with-resources closes the asset stream even if decoding fails.
        try (InputStream in = app.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The middle pixel of the asset at its own size, used as a reference colour.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    private static void assertNear(int expected, int actual) {
        // Each RGB channel may differ by up to 8 and alpha is ignored, which leaves room for
        // scaling and compression in the framed preview.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) <= 8
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
    }

    private String savedPage(Object[] kind) {
        // Reads the INI file again from disk, so the check covers what was stored rather than the
        // in-memory curr_ini.
        INIConfig saved = new INIConfig(Intent__Main_Settings.curr_ini.GET_INI_File());
        saved.LOAD();
        // Returns "none" when the key was never written.
        return saved.sGet((String) kind[2], "none");
    }

    @Test
    public void each_chooser_shows_its_pages_opens_on_the_saved_page_with_its_select_button_only() throws Exception {
        // Kinds alternate between the two pages: fons gets "12", brull points "07", gem centres
        // "12", and so on.
        String[] saved = {"12", "07"};
        for (int k = 0; k < KINDS.length; k++) {
            Object[] kind = KINDS[k];
            // "07" parses to 7, the pager position the saved text should map to.
            int page = Integer.parseInt(saved[k % 2]);
            FragmentActivity chooser = openChooser(kind, saved[k % 2]);
            ViewPager pager = chooser.findViewById(R.id.vpi_pager);
            // The adapter's count must equal the fifth column, e.g. 29 for fons.
            assertEquals(kind[4], pager.getAdapter().getCount());
            assertEquals(page, pager.getCurrentItem());

            // The preview is expected to hold a BitmapDrawable, so it can be checked pixel by
            // pixel.
            Bitmap framed = ((android.graphics.drawable.BitmapDrawable) preview(chooser, kind, page).getDrawable()).getBitmap();
            assertEquals(800, framed.getWidth());
            // Compares the framed preview's centre (400, 400) with the centre of the matching
            // asset, e.g. "fons/" + "12" + ".jpg".
            assertNear(assetCentre(kind[5] + saved[k % 2] + ".jpg"), framed.getPixel(400, 400));

            RoboMenu menu = menu(chooser);
            // The same menu object is reused after the page change, so visibility must update in
            // place.
            assertOnlyVisible(menu, select(menu, kind, page));
            // Moves back one page (12 to 11, or 7 to 6); the visible select item must follow.
            pager.setCurrentItem(page - 1);
            assertOnlyVisible(menu, select(menu, kind, page - 1));
        }
    }

    @Test
    public void a_select_button_sends_the_page_shows_the_toast_and_saves_two_digits() {
        for (Object[] kind : KINDS) {
            // Every kind starts from page "00", so a stored "03" can only come from the select.
            FragmentActivity chooser = openChooser(kind, "00");
            // Registered after the chooser is open, so anything sent while it opens is not
            // counted.
            Wearable.DataApi.addListener(null, watch);
            sent.clear();
            ShadowToast.reset();
            // Picks the item for page 3, named with the suffix "_03".
            chooser.onOptionsItemSelected(select(menu(chooser), kind, 3));

            assertEquals(1, sent.size());
            // The watch key holds the page as an int; the default -1 shows the key was missing.
            assertEquals(3, sent.get(0).getInt((String) kind[3], -1));
            // The toast must use the custom layout that contains img_toast.
            assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.img_toast));
            // The page is stored as two digits, "03", not "3".
            assertEquals("03", savedPage(kind));
            // Removed inside the loop so each kind counts only its own send.
            Wearable.DataApi.removeListener(null, watch);
        }
    }

    @Test
    public void tapping_the_preview_changes_the_running_watch_face() throws Exception {
        // A running engine is needed so the tap's effect on gv and its bitmaps can be seen.
        watchFace = Watch_Host.start(true);
        FragmentActivity chooser = openChooser(KINDS[0], "12");
        // Page 12 exists as a fragment because the chooser opened on it.
        preview(chooser, KINDS[0], 12).performClick();

        assertEquals(12, gv.curr_companion_param_fon);
        // The watch face's fon bitmap centre (200, 200) must match the fon 12 asset's centre.
        assertNear(assetCentre("overall/fons/12.jpg"), gv.mBMP_Fon.getPixel(200, 200));
        // A preview tap must also store the page, as a select does.
        assertEquals("12", savedPage(KINDS[0]));
    }
}
