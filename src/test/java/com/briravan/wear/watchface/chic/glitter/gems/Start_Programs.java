package com.briravan.wear.watchface.chic.glitter.gems;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.WindowInsets;

import com.briravan.wear.watchface.chic.glitter.gems.utils.INIConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the two programs as their hosts would (kept out of the default test run; the README
 * names the commands). Pictures land in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start_Programs {

    @Test
    public void phone_companion() throws Exception {
        // The launcher starts the shortcut; the shortcut starts the settings screen.
        Activity launcher = Robolectric.buildActivity(Launcher_ShortCut.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(Intent__Main_Settings.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();

        System.out.println("Bar title: " + settings.getActionBar().getTitle());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        print(fragment.getPreferenceScreen(), "  ");

        save(settings.getWindow().getDecorView(), "target/phone_settings.png");
    }

    @Test
    public void watch_face() throws Exception {
        WatchFace_Canvas_Service service = Robolectric.buildService(WatchFace_Canvas_Service.class).create().get();
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        Watch_Surface surface = new Watch_Surface(400);

        engine.onCreate(surface);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        engine.invalidate();

        try (FileOutputStream out = new FileOutputStream("target/watchface.png")) {
            surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        INIConfig ini = new INIConfig(new File(service.getCacheDir(), service.getString(R.string.sfn)).getPath());
        ini.LOAD();
        System.out.println("Settings file: " + ini.GET_INI_File());
        System.out.println("Watch face saved to target/watchface.png");
        engine.onDestroy();
    }

    private static void print(PreferenceScreen screen, String indent) {
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            System.out.println(indent + screen.getPreference(i).getTitle());
        }
    }

    private static void save(View view, String path) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + path);
    }
}
