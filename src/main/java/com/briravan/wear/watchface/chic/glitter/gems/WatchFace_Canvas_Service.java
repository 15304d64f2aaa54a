/*
 * Runs a Wear canvas watch face that draws stacked bitmaps, turning the hands and gem layers by
 * the current time and optionally adding decorations and two spinning flare images. The service
 * loads saved settings from a file in its cache directory through INIConfig, and the Engine copies
 * them into gv fields when it is created. Textures and paints are built 666 ms after the surface
 * appears, and only then is drawing switched on. While the face is visible and not in ambient
 * mode, a handler redraws it every 33 ms. Settings pushed through the Wearable Data API update the
 * gv fields, reload the bitmaps when an art choice changes, and are written back to the file.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.briravan.wear.watchface.chic.glitter.gems.timers.angle;
import com.briravan.wear.watchface.chic.glitter.gems.utils.INIConfig;
import com.briravan.wear.watchface.chic.glitter.gems.utils.texx;
import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;

public class WatchFace_Canvas_Service extends CanvasWatchFaceService {



    /**
     * The only message code Engine_Handler acts on; it drives the 33 ms redraw loop, and each
     * queued copy is removed before a new one is sent.
     */
    private static final int MSG_UPDATE_TIME = 0;
    //------------------------------------------------------------------------------------------------



    //------------------------------------------------------------------------------------------------
    @Override
    public Engine onCreateEngine() {return new Engine();}
    //------------------------------------------------------------------------------------------------
    private String sINI = "";
    /**
     * Built and loaded in the service's onCreate, which runs before the framework asks for an
     * engine, so Engine.onCreate can read settings from it at once; PREFS_ALL_STORE writes back
     * through the same object.
     */
    public INIConfig curr_ini = null;
    /**
     * Makes sure the settings file exists in the cache directory, then builds INIConfig on its
     * full path and loads it. An IOException while creating the file is only printed, and loading
     * still goes ahead on that path.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //--------------------------------------------------------------------------------------
        sINI = getString(R.string.sfn);
        // The file name comes from a string resource, so the file sits directly in the app's cache
        // directory.
        File file = new File(getCacheDir(), sINI);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // sINI is rewritten from the bare name to the full path, because INIConfig is given a path
        // string rather than the File object.
        sINI = getCacheDir().getPath()+"/"+sINI;
        curr_ini = new INIConfig(sINI);
        curr_ini.LOAD();
    }

    /**
     * Kept on the service rather than the engine and passed to texx.Init, so texture setup can
     * depend on the screen shape; it keeps its default of false until insets arrive.
     */
    private boolean mIsRound = false;

    //------------------------------------------------------------------------------------------------
    private class Engine extends CanvasWatchFaceService.Engine implements GoogleApiClient.ConnectionCallbacks, DataApi.DataListener, GoogleApiClient.OnConnectionFailedListener
    {
        /**
         * Null until onSurfaceCreated; onDraw only touches it after bLetItDraw is set, and that
         * happens after the surface exists.
         */
        private Time mTime = null;
        /**
         * Set in onSurfaceCreated and used by the delayed texture load, the bitmap reload and the
         * wake-up call, so those need the surface to have been created first.
         */
        private Context mContext = null;
        /**
         * Used only to read the millisecond of the current time, because Time gives whole seconds
         * and the gem rotation needs finer steps to move smoothly.
         */
        private Calendar mCalendar = null;
        /**
         * Built in onCreate but connected only when the face becomes visible, and disconnected by
         * releaseGoogleApiClient when it is hidden or destroyed.
         */
        private GoogleApiClient mGoogleApiClient = null;
        /**
         * Records whether the time zone receiver is registered, so registerReceiver and
         * unregisterReceiver each act only once in a row.
         */
        private boolean mRegisteredTimeZoneReceiver = false;
        /**
         * Holds this engine only through a weak reference, so messages waiting in the queue do not
         * keep a destroyed engine alive.
         */
        private final Handler mUpdateTimeHandler = new Engine_Handler(this);
        /**
         * On a time zone change, resets mTime to the zone in the intent's "time-zone" extra,
         * reloads the current time, points the calendar at the new default zone and asks for a
         * redraw.
         */
        private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clearing to the new zone before setToNow makes the following hour and minute
                // fields read in that zone.
                mTime.clear(intent.getStringExtra("time-zone"));
                mTime.setToNow();
                mCalendar.setTimeZone(TimeZone.getDefault());
                invalidate();
            }
        };
        //------------------------------------------------------------------------------------------------



        //------------------------------------------------------------------------------------------------
        @Override
        public void onCreate(SurfaceHolder holder)
        {
            // Hides the system clock overlay, reads the saved settings into gv before anything can
            // draw, and builds the Data API client without connecting it yet.
            super.onCreate(holder);
            // setShowSystemUiTime(false) keeps the system from drawing its own time over this
            // face.
            setWatchFaceStyle(new WatchFaceStyle.Builder(WatchFace_Canvas_Service.this)
                    .setShowSystemUiTime(false).build());
            //--------------------------------------------------------------------
            PREFS_ALL_READ();
            //--------------------------------------------------------------------
            mCalendar = Calendar.getInstance();
            //--------------------------------------------------------------------
            mGoogleApiClient = new GoogleApiClient.Builder(WatchFace_Canvas_Service.this)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            //--------------------------------------------------------------------
        }


        //------------------------------------------------------------------------------------------------
        //for device Round
        @Override
        public void onApplyWindowInsets(WindowInsets insets)
        {
            super.onApplyWindowInsets(insets);
            // Stored on the service so the next texture initialisation picks the round or square
            // variant of the art.
            mIsRound = insets.isRound();
        }
        //------------------------------------------------------------------------------------------------















        //------------------------------------------------------------------------------------------------
        @Override
        public void onSurfaceCreated(SurfaceHolder holder)
        {
            // gv.Init() runs before the size fields are filled in, so anything it sets is seen
            // before the width-based values below.
            super.onSurfaceCreated(holder);
            // The surface width alone sets every derived size; the rotation pivot uses half of it
            // for both x and y, so the face is laid out as a square of that width.
            gv.Init();
            //-----------------------------------------------------------------------------------------------

            //-----------------------------------------------------------------------------------
            gv.iSW = holder.getSurfaceFrame().width();
            // Pivot for the hands and gems: a 320 px surface gives a centre of 160, 160.
            gv.fSW_div_2 = gv.iSW / 2f;
            mContext = WatchFace_Canvas_Service.this;
            // Quarter width, added to the flare's drawing origin to find the flare rotation pivot.
            gv.fSW_div_4 = gv.iSW / 4f;
            //-----------------------------------------------------------------------------------
            mTime = new Time();
            //-----------------------------------------------------------------------------------
            gv.bLetItDraw = false;
            //-----------------------------------------------------------------------------------
            // Textures are loaded with a short delay after the surface is created
            Launch_ACTION(666);
            //-----------------------------------------------------------------------------------
        }




        //------------------------------------------------------------------------------------------------
        private Handler mHandle = null;
        /**
         * Each call makes a new Handler on the calling thread's looper and posts rACTION after the
         * given delay, so the texture work runs on that thread.
         */
        private void Launch_ACTION(int ms)
        {
            mHandle = new Handler();
            mHandle.postDelayed(rACTION, ms);

        }
        //------------------------------------------------------------------------------------------------
        private Runnable rACTION = new Runnable()
        {
            @Override
            public void run() {
                // Any exception thrown during loading is swallowed; if it comes before bLetItDraw
                // is set, the face stays blank until a reload succeeds.
                try {
                    //-----------------------------------
                    texx.Init(mContext, mIsRound);
                    // Must follow texx.Init, because the skins are loaded with the values that
                    // call sets up, and the paints are made here too.
                    MainTexxSet();
                    //-----------------------------------
                    // Drawing is enabled only after the textures, the paints and both timers are
                    // in place; in ambient mode, leaving it starts them.
                    if (!isInAmbientMode()) {
                        // Both angle timers start with gv.iFlareBeforeStart and the fixed
                        // arguments 13 and 5, the same ones onAmbientModeChanged passes when
                        // ambient mode ends.
                        angle.StartTimerTask_Angle_Speed_by_Step(gv.iFlareBeforeStart, 13);
                        angle.StartTimerTask_Flare_Animation(gv.iFlareBeforeStart, 5);
                        gv.bLetItDraw = true;
                    }


                    // Drops any other pending post of this runnable and forgets the handler, so
                    // the loader runs once for each Launch_ACTION call.
                    mHandle.removeCallbacks(rACTION);
                    mHandle = null;
                }
                catch ( Exception ex) {}
            }
        };

        //------------------------------------------------------------------------------------------------
        private void MainTexxSet()
        {
            // Skins are loaded for the current surface width, then the three paints used by onDraw
            // and the flares are created.
            texx.LoadAllTextureSkins(gv.iSW);
            //-----------------------------------------------------------------------------------
            gv.mPaint_Alpha_var = new Paint(Paint.FILTER_BITMAP_FLAG);
            // All three paints filter bitmaps, which smooths the rotated hands and gems.
            gv.mPaint_Alpha = new Paint(Paint.FILTER_BITMAP_FLAG);
            gv.mPaint_Flat = new Paint(Paint.FILTER_BITMAP_FLAG);
            // Only the flat paint is dithered from the start; onAmbientModeChanged later sets
            // dither on all three together.
            gv.mPaint_Flat.setDither(true);
            // The gems are drawn at alpha 200 of 255, about 78 percent opacity; the variable paint
            // gets its alpha per flare frame.
            gv.mPaint_Alpha.setAlpha(200);
        }
        //------------------------------------------------------------------------------------------------




























        //------------------------------------------------------------------------------------------------
        @Override
        public void onDraw(Canvas canvas, Rect bounds)
        {
            //------------------------------------------------------------------------------------------------
            if (gv.bLetItDraw) {
                //-----------------------------------------------------------------------------------------------
                mTime.setToNow();
                // Minutes and hours carry their fractions so the hands move smoothly: at 10:15:30
                // fMin is 15.5 and fHour is 10 + 15.5 / 60, about 10.258.
                gv.fMin = mTime.minute + mTime.second / 60f;
                gv.fHour = mTime.hour + gv.fMin / 60f;
                // Seconds stay whole here; the fraction of a second comes from the millisecond
                // field below.
                gv.fSec = mTime.second;

                // The calendar is set to the current moment on each frame, so its millisecond
                // value matches this draw.
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                // The millisecond part refines the per-second gem angle between whole seconds.
                gv.fMSec = mCalendar.get(Calendar.MILLISECOND);
                //-----------------------------------------------------------------------------------------------

                //-----------------------------------------------------------------------------------------------
                //Draw Fon
                canvas.drawBitmap(gv.mBMP_Fon, 0, 0, gv.mPaint_Flat);
                //-----------------------------------------------------------------------------------------------


                //-----------------------------------------------------------------------------------------------
                if (!gv.bDisableAllExtras) {
                    //-----------------------------------------------------------------------------------------------
                    //Let Draw Gem
                    if (gv.bLetDrawGemCenter) {
                        // Each rotation is wrapped in save and restore, so the next layer is drawn
                        // unrotated.
                        canvas.save();
                        // One full turn per minute, 6 degrees a second plus 6 degrees times the
                        // fraction of a second: at 30 s and 500 ms the angle is 180 + 3 = 183
                        // degrees.
                        canvas.rotate(gv.fSec * 360f / 60f + gv.fMSec * 6f / 1000f, gv.fSW_div_2, gv.fSW_div_2);
                        canvas.drawBitmap(gv.mBMP_Gem_Center, 0, 0, gv.mPaint_Alpha);
                        canvas.restore();
                    }
                    //-----------------------------------------------------------------------------------------------
                    //Let Draw Gem
                    if (gv.bLetDrawGemFlower) {
                        canvas.save();
                        // The flower gem turns at the same rate and angle as the centre gem.
                        canvas.rotate(gv.fSec * 360f / 60f + gv.fMSec * 6f / 1000f, gv.fSW_div_2, gv.fSW_div_2);
                        canvas.drawBitmap(gv.mBMP_Gem_Flower, 0, 0, gv.mPaint_Alpha);
                        canvas.restore();
                    }
                    //-----------------------------------------------------------------------------------------------
                    //Let Draw Gem
                    if (gv.bLetDrawGemPin) {
                        // The pin gem is drawn without rotation.
                        canvas.drawBitmap(gv.mBMP_Gem_Pin, 0, 0, gv.mPaint_Alpha);
                    }
                }
                //-----------------------------------------------------------------------------------------------

                //-----------------------------------------------------------------------------------------------
                //Draw Hour Arrow
                canvas.save();
                // 30 degrees an hour: an fHour of 10.258 gives about 307.7 degrees.
                canvas.rotate(gv.fHour * 360f / 12f, gv.fSW_div_2, gv.fSW_div_2);
                canvas.drawBitmap(gv.mBMP_Arrow_Hour, 0, 0, gv.mPaint_Flat);
                canvas.restore();
                //-----------------------------------------------------------------------------------------------

                //-----------------------------------------------------------------------------------------------
                //Draw Min Arrow
                canvas.save();
                // 6 degrees a minute: an fMin of 15.5 gives 93 degrees.
                canvas.rotate(gv.fMin * 360f / 60f, gv.fSW_div_2, gv.fSW_div_2);
                canvas.drawBitmap(gv.mBMP_Arrow_Min, 0, 0, gv.mPaint_Flat);
                // Drawn in the same rotation as the minute hand, so this layer turns with it.
                canvas.drawBitmap(gv.mBMP_Brull_Point, 0, 0, gv.mPaint_Flat);
                canvas.restore();
                //-----------------------------------------------------------------------------------------------

                //-----------------------------------------------------------------------------------------------
                //Draw Clock Dial
                canvas.drawBitmap(gv.mBMP_Dial, 0, 0, gv.mPaint_Flat);
                //-----------------------------------------------------------------------------------------------
                if (gv.bLetDrawLeafDecor) {
                    // Layers are drawn at the origin without scaling in a fixed order, background,
                    // gems, hands, dial, decorations, flares and frame, and each later layer
                    // covers the earlier ones.
                    canvas.drawBitmap(gv.mBMP_Leaf_Decor_3_Units, 0, 0, gv.mPaint_Flat);
                }
                //-----------------------------------------------------------------------------------------------

                if (gv.bLetDrawGemsEdge) {
                    // The gem edge is drawn whenever its own flag is on, even when
                    // bDisableAllExtras hides the gems.
                    canvas.drawBitmap(gv.mBMP_Gems_Edge, 0, 0, gv.mPaint_Flat);
                }
                //-----------------------------------------------------------------------------------------------


                if ((gv.bLetDrawFlareAnimation_by_Key) && (gv.bLetDrawFlareAnimation_by_angle)) {
                    // Flares need both the user's flare setting and the flag reached through
                    // gv.bLetDrawFlareAnimation_by_angle; this file never sets the second one.
                    Draw_Flare_Animation(canvas);
                }


                // The frame cover goes on last, so it lies over the hands, dial and flares.
                canvas.drawBitmap(gv.mBMP_Frame_Cover, 0, 0, gv.mPaint_Flat);





            }
            //------------------------------------------------------------------------------------------------

        }
        //------------------------------------------------------------------------------------------------






















        //------------------------------------------------------------------------------------------------
        private void Draw_Flare_Animation(Canvas canvas)
        {
            //-----------------------------------------------------------------------------------------------
            //1
            canvas.save();
            // The first flare turns by gv.fAngle about a point a quarter of the surface width
            // right of and below its drawing origin: with a 320 px width and iXrnd of 40, the
            // pivot's x is 120.
            canvas.rotate(gv.fAngle, gv.iXrnd + gv.fSW_div_4, gv.iYrnd + gv.fSW_div_4);
            // Both flares share this alpha value, since the variable paint is set only once per
            // frame.
            gv.mPaint_Alpha_var.setAlpha(gv.iAlpha);
            canvas.drawBitmap(gv.mBMP_Flare_01, gv.iXrnd, gv.iYrnd, gv.mPaint_Alpha_var);
            canvas.restore();
            //---------------------------------------------------------------------------------------------
            //2
            canvas.save();
            // The second flare turns the other way at three times the angle, so an fAngle of 10
            // gives minus 30 degrees.
            canvas.rotate(-gv.fAngle * 3f, gv.iXrnd + gv.fSW_div_4, gv.iYrnd + gv.fSW_div_4);
            canvas.drawBitmap(gv.mBMP_Flare_02, gv.iXrnd, gv.iYrnd, gv.mPaint_Alpha_var);
            canvas.restore();
            //-----------------------------------------------------------------------------------------------
        }
        //------------------------------------------------------------------------------------------------






        //------------------------------------------------------------------------------------------------
        @Override
        public void onVisibilityChanged(boolean visible) {
            // When the face becomes visible it listens for time zone changes, refreshes the zone
            // in case it changed while hidden, and connects the Data API client; when hidden it
            // undoes both.
            super.onVisibilityChanged(visible);
            //------------------------------------------------------------------------------------------------
            if (visible) {
                registerReceiver();
                // Update time zone in case it changed while we weren't visible.
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();
                mCalendar.setTimeZone(TimeZone.getDefault());
                // Connecting is asynchronous; the data listener is added only later, in
                // onConnected.
                mGoogleApiClient.connect();
            } else {
                unregisterReceiver();
                // Hiding the face disconnects the client, so settings sent while the face is
                // hidden are not received here.
                releaseGoogleApiClient();
            }
            //------------------------------------------------------------------------------------------------
            updateTimer();
        }
        //------------------------------------------------------------------------------------------------




        //------------------------------------------------------------------------------------------------
        @Override
        public void onTimeTick() {
            // Called once a minute by the framework in ambient mode, where the 33 ms loop is
            // stopped, so the ambient face still updates.
            super.onTimeTick();
            invalidate();
        }
        //------------------------------------------------------------------------------------------------




        //------------------------------------------------------------------------------------------------
        private void releaseGoogleApiClient()
        {
            // Acts only on a connected client: it removes the data listener and then disconnects;
            // a client that is still connecting is left as it is.
            if ( ( mGoogleApiClient != null) && (mGoogleApiClient.isConnected())) {
                Wearable.DataApi.removeListener(mGoogleApiClient, this);
                mGoogleApiClient.disconnect();
            }
        }
        //------------------------------------------------------------------------------------------------
























        //------------------------------------------------------------------------------------------------
        private void ReleaseResources_Bitmap()
        {
            //---------------------------------------------------------------------------------------------
            if (gv.mBMP_Fon != null) {gv.mBMP_Fon.recycle(); gv.mBMP_Fon = null;}
            // Each bitmap is recycled and its field set to null, so a second call skips it;
            // Update_and_Reload_BITMAPS_RES clears bLetItDraw before calling this so that onDraw
            // does not draw freed bitmaps.
            if (gv.mBMP_Dial != null) {gv.mBMP_Dial.recycle(); gv.mBMP_Dial = null;}
            if (gv.mBMP_Arrow_Hour != null) {gv.mBMP_Arrow_Hour.recycle(); gv.mBMP_Arrow_Hour = null;}
            if (gv.mBMP_Arrow_Min != null) {gv.mBMP_Arrow_Min.recycle(); gv.mBMP_Arrow_Min = null;}
            if (gv.mBMP_Brull_Point != null) {gv.mBMP_Brull_Point.recycle(); gv.mBMP_Brull_Point = null;}
            if (gv.mBMP_Gem_Center != null) {gv.mBMP_Gem_Center.recycle(); gv.mBMP_Gem_Center = null;}
            if (gv.mBMP_Gem_Flower != null) {gv.mBMP_Gem_Flower.recycle(); gv.mBMP_Gem_Flower = null;}
            if (gv.mBMP_Gem_Pin != null) {gv.mBMP_Gem_Pin.recycle(); gv.mBMP_Gem_Pin = null;}
            if (gv.mBMP_Frame_Cover != null) {gv.mBMP_Frame_Cover.recycle(); gv.mBMP_Frame_Cover = null;}
            if (gv.mBMP_Lime_Bottom != null) {gv.mBMP_Lime_Bottom.recycle(); gv.mBMP_Lime_Bottom = null;}
            if (gv.mBMP_Lime_Top != null) {gv.mBMP_Lime_Top.recycle(); gv.mBMP_Lime_Top = null;}
            if (gv.mBMP_Violet_Edge != null) {gv.mBMP_Violet_Edge.recycle(); gv.mBMP_Violet_Edge = null;}
            if (gv.mBMP_Flare_01 != null) {gv.mBMP_Flare_01.recycle(); gv.mBMP_Flare_01 = null;}
            if (gv.mBMP_Flare_02 != null) {gv.mBMP_Flare_02.recycle(); gv.mBMP_Flare_02 = null;}
            if (gv.mBMP_Gems_Edge != null) {gv.mBMP_Gems_Edge.recycle(); gv.mBMP_Gems_Edge = null;}
            if (gv.mBMP_Leaf_Decor_3_Units != null) {gv.mBMP_Leaf_Decor_3_Units.recycle(); gv.mBMP_Leaf_Decor_3_Units = null;}
        }
        /**
         * Resets and nulls the paints; with mPaint_Flat null, onAmbientModeChanged treats the art
         * as not loaded and keeps drawing off.
         */
        private void ReleaseResources_Paint()
        {
            if (gv.mPaint_Flat != null) {gv.mPaint_Flat.reset(); gv.mPaint_Flat = null; }
            if (gv.mPaint_Alpha != null) {gv.mPaint_Alpha.reset(); gv.mPaint_Alpha = null; }
            if (gv.mPaint_Alpha_var != null) {gv.mPaint_Alpha_var.reset(); gv.mPaint_Alpha_var = null; }
        }
        //------------------------------------------------------------------------------------------------







        //------------------------------------------------------------------------------------------------
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder)
        {
            // Frees all bitmaps and paints when the surface goes away; onSurfaceCreated builds
            // them again through the delayed loader.
            super.onSurfaceDestroyed(holder);
            //----------------------------------------
            ReleaseResources_Bitmap();
            ReleaseResources_Paint();
            //----------------------------------------
        }
        //------------------------------------------------------------------------------------------------




        //------------------------------------------------------------------------------------------------
        @Override
        public void onDestroy() {



            // Stops both angle timers and the redraw loop and removes the data listener before the
            // engine is torn down.
            angle.KillTimer_01();
            angle.KillTimer_02();
            //--------------------------------------------------------------------
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            // Safe to call after a hide has already disconnected the client, because it checks the
            // connection first.
            releaseGoogleApiClient();
            //--------------------------------------------------------------------
            super.onDestroy();
        }
        //------------------------------------------------------------------------------------------------




        //------------------------------------------------------------------------------------------------
        @Override
        public void onPropertiesChanged(Bundle properties) {super.onPropertiesChanged(properties);}
        //------------------------------------------------------------------------------------------------





        //------------------------------------------------------------------------------------------------
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            // Outside ambient mode the face dithers, draws and runs both angle timers; in ambient
            // mode all three stop.
            super.onAmbientModeChanged(inAmbientMode);
            //--------------------------------------------------------------------
            // Until the delayed load has made the paints and the art there is nothing to dither or
            // draw; the load then starts drawing unless the face is in ambient mode.
            boolean bLoaded = gv.mPaint_Flat != null;
            if (bLoaded) {
                // Dithering is turned off in ambient mode and back on when it ends.
                gv.mPaint_Alpha_var.setDither(!inAmbientMode);
                gv.mPaint_Alpha.setDither(!inAmbientMode);
                gv.mPaint_Flat.setDither(!inAmbientMode);
            }
            // Leaving ambient mode before the delayed load keeps drawing off, because bLoaded is
            // false; the loader turns drawing on itself once it finishes.
            gv.bLetItDraw = !inAmbientMode && bLoaded;
            if (inAmbientMode) {
                // Stops both timers, so the flares do not run while the face is dimmed.
                angle.KillTimer_01();
                angle.KillTimer_02();
            }
            else {
                // Restarts both timers with the same arguments the first load uses.
                angle.StartTimerTask_Angle_Speed_by_Step(gv.iFlareBeforeStart, 13);
                angle.StartTimerTask_Flare_Animation(gv.iFlareBeforeStart, 5);
            }
            //--------------------------------------------------------------------
            invalidate();
            // Stops the 33 ms loop on entering ambient mode and restarts it on leaving, since
            // shouldTimerBeRunning checks ambient mode.
            updateTimer();
        }
        //------------------------------------------------------------------------------------------------











        //------------------------------------------------------------------------------------------------
        private void registerReceiver() {
            // An early return keeps a second register from happening while the receiver is already
            // registered.
            if (mRegisteredTimeZoneReceiver) {return;}
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            // Registered on the service context, the same one unregisterReceiver uses.
            WatchFace_Canvas_Service.this.registerReceiver(mTimeZoneReceiver, filter);
        }
        //------------------------------------------------------------------------------------------------




        //------------------------------------------------------------------------------------------------
        private void unregisterReceiver()
        {
            // Only unregisters a receiver that is registered, so repeated hide events are
            // harmless.
            if (!mRegisteredTimeZoneReceiver) {return;}
            mRegisteredTimeZoneReceiver = false;
            WatchFace_Canvas_Service.this.unregisterReceiver(mTimeZoneReceiver);
        }
        //------------------------------------------------------------------------------------------------




        //------------------------------------------------------------------------------------------------
        private void updateTimer() {
            // Removing first keeps at most one update message queued; the new message is sent at
            // once so the loop starts without delay.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }
        //------------------------------------------------------------------------------------------------





        //------------------------------------------------------------------------------------------------
        private boolean shouldTimerBeRunning() {
            // The loop runs only while the face is visible and not in ambient mode.
            return isVisible() && !isInAmbientMode();
        }
        //------------------------------------------------------------------------------------------------




        //------------------------------------------------------------------------------------------------
        private void handleUpdateTimeMessage() {
            // Redraws and queues the next message 33 ms later, about 30 frames a second; once the
            // face is hidden or ambient no new message is queued, so the loop ends.
            invalidate();
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessageDelayed(
                        MSG_UPDATE_TIME, 33L);
            }
        }
        //------------------------------------------------------------------------------------------------
















        //------------------------------------------------------------------------------------------------
        private void invalidateIfNecessary()
        {
            // Redraws only when visible and not ambient; otherwise the next visibility change or
            // time tick shows the new settings.
            if (isVisible() && !isInAmbientMode()) {
                invalidate();
            }
        }
        //------------------------------------------------------------------------------------------------



































































        //-----------------------------------------------------------------------------------------------
        @Override //ConnectionCallbacks
        public void onConnected(Bundle bundle) {
            // The data listener is added only once the client has connected, and
            // releaseGoogleApiClient removes it.
            Wearable.DataApi.addListener(mGoogleApiClient, this);
        }



        //-----------------------------------------------------------------------------------------------
        private void Update_and_Reload_BITMAPS_RES()
        {
            // Turns drawing off, frees the bitmaps, rebuilds them from the current gv choices,
            // makes new paints through MainTexxSet and turns drawing back on.
            gv.bLetItDraw = false;
            ReleaseResources_Bitmap();
            texx.Init(mContext, mIsRound);
            MainTexxSet();
            gv.bLetItDraw = true;
        }


        //-----------------------------------------------------------------------------------------------
        private void SCREEN_AWAKE()
        {
            // A wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, and
            // ON_AFTER_RELEASE keeps it on for a short time after release, so acquiring and then
            // releasing right away just wakes the screen.
            PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock =  pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "PowerManager SCREEN_AWAKE");
            mWakeLock.acquire();
            mWakeLock.release();
        }
        //-----------------------------------------------------------------------------------------------


        //-----------------------------------------------------------------------------------------------
        private void PREFS_ALL_READ()
        {
            // Key names must match those in PREFS_ALL_STORE; the defaults apply when a key is
            // missing, such as a background choice of 5, gem choices of 0, the centre gem shown
            // and the pin and flower gems hidden.
            gv.curr_companion_param_fon = curr_ini.iGet("curr_companion_param_fon", 5);
            gv.curr_companion_param_gem_pin = curr_ini.iGet("curr_companion_param_gem_pin", 0);
            gv.curr_companion_param_gem_center = curr_ini.iGet("curr_companion_param_gem_center", 0);
            gv.curr_companion_param_gem_flower = curr_ini.iGet("curr_companion_param_gem_flower", 0);
            gv.curr_companion_param_brull_point = curr_ini.iGet("curr_companion_param_brull_point", 0);
            gv.bLetDrawGemPin = curr_ini.bGet("bLetDrawGemPin", false);
            gv.bLetDrawGemFlower = curr_ini.bGet("bLetDrawGemFlower", false);
            gv.bLetDrawGemCenter = curr_ini.bGet("bLetDrawGemCenter", true);
            //---------------------------------------------------------------------------------------------------------------------------------------------------
            gv.bLetDrawGemsEdge = curr_ini.bGet("bLetDrawGemsEdge", true);
            gv.bLetDrawLeafDecor = curr_ini.bGet("bLetDrawLeafDecor", true);
            gv.bDisableAllExtras = curr_ini.bGet("bDisableAllExtras", false);
            gv.bLetDrawFlareAnimation_by_Key = curr_ini.bGet("bLetDrawFlareAnimation_by_Key", true);
        }

        //-----------------------------------------------------------------------------------------------
        private void PREFS_ALL_STORE()
        {
            // Writes every setting, changed or not, under the same keys PREFS_ALL_READ uses.
            curr_ini.iSet("curr_companion_param_fon", gv.curr_companion_param_fon);
            curr_ini.iSet("curr_companion_param_gem_pin", gv.curr_companion_param_gem_pin);
            curr_ini.iSet("curr_companion_param_gem_center", gv.curr_companion_param_gem_center);
            curr_ini.iSet("curr_companion_param_gem_flower", gv.curr_companion_param_gem_flower);
            curr_ini.iSet("curr_companion_param_brull_point", gv.curr_companion_param_brull_point);
            curr_ini.bSet("bLetDrawGemPin", gv.bLetDrawGemPin);
            curr_ini.bSet("bLetDrawGemFlower", gv.bLetDrawGemFlower);
            curr_ini.bSet("bLetDrawGemCenter", gv.bLetDrawGemCenter);
            //---------------------------------------------------------------------------------------------------------------------------------------------------
            curr_ini.bSet("bLetDrawGemsEdge", gv.bLetDrawGemsEdge);
            curr_ini.bSet("bLetDrawLeafDecor", gv.bLetDrawLeafDecor);
            curr_ini.bSet("bDisableAllExtras", gv.bDisableAllExtras);
            curr_ini.bSet("bLetDrawFlareAnimation_by_Key", gv.bLetDrawFlareAnimation_by_Key);
            // Writes the settings to the file, so they survive until the next service start.
            curr_ini.STORE();
        }

        /**
         * A failed connection is ignored; the next time the face becomes visible it tries to
         * connect again.
         */
        @Override //OnConnectionFailedListener
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

        /**
         * A suspended connection needs no action here.
         */
        @Override //ConnectionCallbacks
        public void onConnectionSuspended(int i) {}

        @Override //DataApi.DataListener
        public void onDataChanged(DataEventBuffer dataEventBuffer)
        {
            // Goes through every event in the buffer and acts only on changed items whose URI
            // contains the shared path; the match is on a substring, so longer paths that contain
            // it also count.
            for (DataEvent event : dataEventBuffer) {

                if (event.getType() == DataEvent.TYPE_CHANGED)
                {

                    if (event.getDataItem().getUri().toString().contains(Watchface_SYNC_Commons.PATH)) {


                        DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());


                        // Wakes the screen before applying the changes, so the user sees the new
                        // look.
                        SCREEN_AWAKE();




                        // Each key is handled on its own; an item carrying both the background and
                        // the pin gem choice reloads the bitmaps twice.
                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_FON)) {
                            gv.curr_companion_param_fon = dataMapItem
                                    .getDataMap()
                                    .getInt(Watchface_SYNC_Commons.KEY_FON, 0);
                            //-----------------------------------------------
                            Update_and_Reload_BITMAPS_RES();
                        }

                        // A new choice for this layer also needs the bitmaps reloaded before it
                        // shows.
                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_BRULL_POINT)) {
                            gv.curr_companion_param_brull_point = dataMapItem
                                    .getDataMap()
                                    .getInt(Watchface_SYNC_Commons.KEY_BRULL_POINT, 0);
                            //-----------------------------------------------
                            Update_and_Reload_BITMAPS_RES();
                        }


                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_GEM_PIN)) {
                            gv.curr_companion_param_gem_pin = dataMapItem
                                    .getDataMap()
                                    .getInt(Watchface_SYNC_Commons.KEY_GEM_PIN, 0);
                            //-----------------------------------------------
                            Update_and_Reload_BITMAPS_RES();
                            // The three gem flags are set after the reload and are mutually
                            // exclusive: only the gem whose key arrived is shown.
                            gv.bLetDrawGemPin = true;
                            gv.bLetDrawGemFlower = false;
                            gv.bLetDrawGemCenter = false;
                        }

                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_GEM_CENTER)) {
                            gv.curr_companion_param_gem_center = dataMapItem
                                    .getDataMap()
                                    .getInt(Watchface_SYNC_Commons.KEY_GEM_CENTER, 0);
                            //-----------------------------------------------
                            Update_and_Reload_BITMAPS_RES();
                            // If one item carries several gem keys, they are applied in the order
                            // pin, centre, flower, so the last one wins: pin and flower together
                            // leave only the flower shown.
                            gv.bLetDrawGemPin = false;
                            gv.bLetDrawGemFlower = false;
                            gv.bLetDrawGemCenter = true;
                        }

                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_GEM_FLOWER)) {
                            gv.curr_companion_param_gem_flower = dataMapItem
                                    .getDataMap()
                                    .getInt(Watchface_SYNC_Commons.KEY_GEM_FLOWER, 0);
                            //-----------------------------------------------
                            Update_and_Reload_BITMAPS_RES();
                            gv.bLetDrawGemPin = false;
                            gv.bLetDrawGemFlower = true;
                            gv.bLetDrawGemCenter = false;
                        }



                        // The boolean settings only switch layers on or off in onDraw, so no
                        // bitmap reload is needed.
                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_DrawGemsEdge)) {
                            gv.bLetDrawGemsEdge = dataMapItem
                                    .getDataMap()
                                    .getBoolean(Watchface_SYNC_Commons.KEY_DrawGemsEdge, true);
                        }


                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_DrawLeafDecor)) {
                            gv.bLetDrawLeafDecor = dataMapItem
                                    .getDataMap()
                                    .getBoolean(Watchface_SYNC_Commons.KEY_DrawLeafDecor, true);
                        }


                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_DisableAllExtras)) {
                            gv.bDisableAllExtras = dataMapItem
                                    .getDataMap()
                                    .getBoolean(Watchface_SYNC_Commons.KEY_DisableAllExtras, false);
                        }

                        if (dataMapItem.getDataMap().containsKey(Watchface_SYNC_Commons.KEY_DrawFlares)) {
                            gv.bLetDrawFlareAnimation_by_Key = dataMapItem
                                    .getDataMap()
                                    .getBoolean(Watchface_SYNC_Commons.KEY_DrawFlares, true);
                        }




                        // Every setting is saved after each matching event, then the face is
                        // redrawn if it is visible and not ambient.
                        PREFS_ALL_STORE();
                        invalidateIfNecessary();
                    }
                }
            }
        }


        //-----------------------------------------------------------------------------------------------

    }//private class Engine extends CanvasWatchFaceService.Engine

    //------------------------------------------------------------------------------------------------
    private static class Engine_Handler extends Handler
    {
        /**
         * A weak reference, so messages still in the queue do not keep a destroyed engine alive.
         */
        private final WeakReference<Engine> mWeakReference;

        /**
         * Created by the engine's field initialiser, which passes the engine itself.
         */
        Engine_Handler(Engine reference) {
            mWeakReference = new WeakReference<>(reference);
        }
        @Override
        public void handleMessage(Message msg) {
            // If the engine has been collected the message is dropped, which also ends the redraw
            // loop.
            Engine engine = mWeakReference.get();
            if (engine != null) {
                switch (msg.what) {
                    // Only the update message triggers a frame; any other code is ignored.
                    case MSG_UPDATE_TIME:
                        engine.handleUpdateTimeMessage();
                        break;
                }
            }
        }
    }
    //------------------------------------------------------------------------------------------------
}
