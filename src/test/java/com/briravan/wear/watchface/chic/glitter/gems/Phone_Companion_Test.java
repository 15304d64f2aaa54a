/*
 * Exercises the phone side under Robolectric: the launcher shortcut, the settings screen with its
 * checkboxes, link entries and scrolling strip, its delayed re-engage launch, and the about
 * screen. Started activities are read back one at a time through the application shadow.
 * Watch_Host.idle lets a given number of milliseconds pass, so delayed actions can be checked just
 * before and after their time. A data listener on the Wearable data API records every data map the
 * settings push, which is how the tests check that checkbox changes reach the watch.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.briravan.wear.watchface.chic.glitter.gems.utils.INIConfig;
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
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs the real activities and preference fragments against its framework on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone_Companion_Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What reaches the watch: every data map put on the data layer. */
    private final List<DataMap> sent = new ArrayList<>();
    /**
     * Unpacks each data event into its data map and appends it to sent, keeping the order of
     * arrival.
     */
    private final DataApi.DataListener watch = events -> {
        for (DataEvent event : events) sent.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
    };

    @After
    public void tearDown() {
        // Unregistering here keeps a listener added by a failing test from collecting another
        // test's data.
        Wearable.DataApi.removeListener(null, watch);
    }

    private Intent nextStarted() {
        // Pops the oldest started activity intent, or returns null when none is pending, so
        // repeated calls walk through the starts in order.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private Intent__Main_Settings openSettings() {
        Intent__Main_Settings settings = Robolectric.buildActivity(Intent__Main_Settings.class).setup().visible().get();
        // Lets the settings screen's short delayed work run before the test acts.
        Watch_Host.idle(100);
        // Drops one pending start, if any, so later checks see only intents the test itself
        // causes.
        nextStarted();
        return settings;
    }

    private static Preference preference(Activity settings, String key) {
        // The settings preferences live in a PreferenceFragment placed in android.R.id.content.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key);
    }

    private static BitmapDrawable barBackground(Activity activity) {
        // Looks up the framework's action bar container id by name, since it is not public.
        int id = activity.getResources().getIdentifier("action_bar_container", "id", "android");
        // Reads the container's private mBackground field by reflection to reach the drawable set
        // as the bar background.
        return ReflectionHelpers.getField(activity.getWindow().getDecorView().findViewById(id), "mBackground");
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Compares the intent's whole data string, so query strings must match exactly.
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void launcher_starts_settings_in_a_new_task_and_finishes_500_ms_later() {
        Activity launcher = Robolectric.buildActivity(Launcher_ShortCut.class).setup().get();
        // The launcher's first start must be the settings screen.
        Intent started = nextStarted();
        assertEquals(Intent__Main_Settings.class.getName(), started.getComponent().getClassName());
        // Tests the NEW_TASK bit with a mask, since other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // At 400 ms the launcher must still be alive.
        Watch_Host.idle(400);
        assertFalse(launcher.isFinishing());
        // By 500 ms in total it must have finished.
        Watch_Host.idle(100);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void launcher_opens_app_host_only_for_the_reengage_host() {
        // A view intent whose host is reengage takes the launcher's other branch.
        Intent reengage = new Intent(Intent.ACTION_VIEW, Uri.parse("gems://reengage"));
        Activity launcher = Robolectric.buildActivity(Launcher_ShortCut.class, reengage).setup().get();
        // For that host the launcher opens the re-engage page in a viewer instead of the settings
        // screen.
        assertView(nextStarted(), "http://studio.example/app/_main_reengage.php");
        // In this branch it finishes at once, without the 500 ms wait.
        assertTrue(launcher.isFinishing());

        // A different host falls back to the normal launch.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("gems://elsewhere"));
        launcher = Robolectric.buildActivity(Launcher_ShortCut.class, other).setup().get();
        assertEquals(Intent__Main_Settings.class.getName(), nextStarted().getComponent().getClassName());
        // Checked before any time passes, so the delayed finish has not run yet.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void settings_open_with_ini_preferences_bar_status_colour_and_logo() {
        Intent__Main_Settings settings = openSettings();
        // The INI file is named by the sfn string and lives in the app's cache directory.
        assertEquals(new File(app.getCacheDir(), app.getString(R.string.sfn)).getPath(),
                Intent__Main_Settings.curr_ini.GET_INI_File());
        // Presence of this checkbox shows the preference XML was inflated.
        assertNotNull(preference(settings, "pfckbox_all_extras"));
        assertEquals(app.getString(R.string.name_companion_settings), settings.getActionBar().getTitle());
        // Repeat tiling on the bar background's x axis shows a tiled bitmap was set rather than a
        // plain colour.
        assertEquals(Shader.TileMode.REPEAT, barBackground(settings).getTileModeX());
        assertEquals(app.getColor(R.color.status_bar_gold_lady), settings.getWindow().getStatusBarColor());
        Menu menu = Shadows.shadowOf(settings).getOptionsMenu();
        // Exactly one menu item, and it must carry an icon.
        assertEquals(1, menu.size());
        assertNotNull(menu.getItem(0).getIcon());
    }

    @Test
    public void a_checkbox_change_is_saved_in_the_ini_and_sent_under_its_key() {
        Intent__Main_Settings settings = openSettings();
        // Registered after opening, so only the checkbox change below is counted.
        Wearable.DataApi.addListener(null, watch);
        ((CheckBoxPreference) preference(settings, "pfckbox_flares")).setChecked(false);

        // Reads the file again from disk, so the change must already be stored, not only held in
        // memory.
        INIConfig saved = new INIConfig(Intent__Main_Settings.curr_ini.GET_INI_File());
        saved.LOAD();
        // The default true means a false result proves false was written.
        assertFalse(saved.bGet("pfckbox_flares", true));
        assertEquals(1, sent.size());
        // The checkbox key maps to a different watch key, KEY_DrawFlares, and exactly one map is
        // sent.
        assertFalse(sent.get(0).getBoolean("KEY_DrawFlares", true));
    }

    @Test
    public void all_extras_disables_the_gem_pickers_and_other_checkboxes_leave_them() {
        Intent__Main_Settings settings = openSettings();
        CheckBoxPreference allExtras = (CheckBoxPreference) preference(settings, "pfckbox_all_extras");
        CheckBoxPreference leafs = (CheckBoxPreference) preference(settings, "pfckbox_leafs");
        String[] pickers = {"ps_gems_centers", "ps_gems_flowers", "ps_gems_pins"};

        // Toggling an unrelated checkbox off and on must leave the gem pickers enabled.
        leafs.setChecked(false);
        leafs.setChecked(true);
        for (String key : pickers) assertTrue(preference(settings, key).isEnabled());

        // Turning all extras on disables all three gem pickers.
        allExtras.setChecked(true);
        for (String key : pickers) assertFalse(preference(settings, key).isEnabled());
        // While all extras is on, another checkbox change must not enable the pickers again.
        leafs.setChecked(false);
        for (String key : pickers) assertFalse(preference(settings, key).isEnabled());

        // Turning all extras off is what enables them again.
        allExtras.setChecked(false);
        for (String key : pickers) assertTrue(preference(settings, key).isEnabled());
    }

    @Test
    public void link_entries_open_their_urls() {
        Intent__Main_Settings settings = openSettings();
        String[][] links = {
                {"key_socmed_01", app.getString(R.string.social_rate_this_app_link)},
                {"key_social_browser", app.getString(R.string.social_home_link)},
                {"key_socmed_02", "http://facebook.com/example.studio.page"},
                {"key_socmed_04", "http://youtube.com/user/examplechannel/videos?sort=dd&view=0&flow=grid"},
                {"key_socmed_05", "http://twitter.com/share?text=Enjoy @ExampleStudio Watchfaces to rise your spirits, extend boundaries of your screen, enrich your visual experience:&url=http://studio.example"},
                {"key_socmed_06", "http://instagram.com/_u/example_studio"}};
        // Each pair is a preference key and the address it must open.
        for (String[] link : links) {
            Preference entry = preference(settings, link[0]);
            // Calls the click listener directly, so the test needs no rendered list rows.
            entry.getOnPreferenceClickListener().onPreferenceClick(entry);
            // nextStarted pops starts in order, so each click is matched to its own intent.
            assertView(nextStarted(), link[1]);
        }
    }

    @Test
    public void strip_arrows_scroll_and_its_pictures_open_app_host() {
        Intent__Main_Settings settings = openSettings();
        HorizontalScrollView hsv = settings.findViewById(R.id.hsv);
        // The largest scroll offset is the content width minus the viewport width.
        int end = hsv.getChildAt(0).getWidth() - hsv.getWidth();
        // If the content fit the viewport there would be nothing to scroll and the checks below
        // would prove nothing.
        assertTrue(end > 0);

        // The arrows are siblings of the scroll view in its parent: child 0 and child 2.
        ViewGroup strip = (ViewGroup) hsv.getParent();
        strip.getChildAt(0).performClick();
        // A full second lets the scroll run to completion before the position is read.
        Watch_Host.idle(1000);
        // The first arrow scrolls all the way to the end.
        assertEquals(end, hsv.getScrollX());
        strip.getChildAt(2).performClick();
        Watch_Host.idle(1000);
        // The other arrow moves back from the end.
        assertTrue(hsv.getScrollX() < end);

        // The pictures are the children of the scroll view's single content child.
        ViewGroup pictures = (ViewGroup) hsv.getChildAt(0);
        pictures.getChildAt(0).performClick();
        // Both pictures open the same app page.
        assertView(nextStarted(), "http://studio.example/app/_main_watchface.php");
        pictures.getChildAt(1).performClick();
        assertView(nextStarted(), "http://studio.example/app/_main_watchface.php");
    }

    @Test
    public void settings_reengage_after_38_to_60_seconds() {
        openSettings();
        // Nothing may start within the first 37 s.
        Watch_Host.idle(37000);
        // Null means no activity was started.
        assertNull(nextStarted());
        Watch_Host.idle(23000);
        // By 60 s in total the re-engage page must have been opened.
        assertView(nextStarted(), "http://studio.example/app/_main_reengage.php");
    }

    @Test
    public void about_opens_and_its_handlers_open_rate_home_and_mail() {
        // Built on its own, not from the settings screen, so its layout and handlers are tested
        // directly.
        Intent_About about = Robolectric.buildActivity(Intent_About.class).setup().visible().get();
        // Lets the screen's short delayed setup run before the checks.
        Watch_Host.idle(100);
        assertEquals(app.getString(R.string.name_companion_about), about.getActionBar().getTitle());
        assertEquals(Shader.TileMode.REPEAT, barBackground(about).getTileModeX());
        assertEquals(app.getColor(R.color.status_bar_about), about.getWindow().getStatusBarColor());
        // The about scroll view must have a background drawable.
        assertNotNull(about.findViewById(R.id.sv_about).getBackground());
        assertNotNull(Shadows.shadowOf(about).getOptionsMenu().getItem(0).getIcon());

        // The buttons sit in the first child of the about scroll view, in the order rate, home,
        // mail.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) about.findViewById(R.id.sv_about)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        assertView(nextStarted(), app.getString(R.string.social_rate_this_app_link));
        buttons.getChildAt(1).performClick();
        assertView(nextStarted(), app.getString(R.string.social_home_link));
        buttons.getChildAt(2).performClick();
        Intent mail = nextStarted();
        // Mail uses a SENDTO intent rather than a view intent.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the start of the mailto data is fixed: recipient, then the subject parameter.
        assertTrue(mail.getDataString().startsWith("mailto:" + app.getString(R.string.social_gm_link) + "?subject="));
    }
}
