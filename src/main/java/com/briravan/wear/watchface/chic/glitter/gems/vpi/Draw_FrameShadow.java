/*
 * Builds the framed preview bitmaps and the selection toast that the picker fragments use.
 * Bind_FrameShadow loads a numbered JPEG from assets, built from a folder prefix plus a two-digit
 * number, and scales it to 700x700. It draws that image inside the fon_shadow frame scaled to
 * 800x800, recycles the intermediate bitmaps and returns the framed result to the caller.
 * toast_layout_res shows a centered short toast whose only content is a given drawable.
 */
package com.briravan.wear.watchface.chic.glitter.gems.vpi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.briravan.wear.watchface.chic.glitter.gems.R;
import com.briravan.wear.watchface.chic.glitter.gems.utils.IOL;

public class Draw_FrameShadow   {

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Используется для отрисовки выбранного изображения
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    public static Bitmap Bind_FrameShadow (Context frag_cxt, String source, int mPos) {

        // Bitmap filtering and dithering smooth the image when it is drawn onto the frame.
        Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint.setDither(true);

        //-- рамка ВТОРИЧНОГО изображения --------------------------------------------
        Bitmap mFrame_shadow_Bitmap  = BitmapFactory.decodeResource(frag_cxt.getResources(), R.drawable.fon_shadow);
        //----------------------------------------------------------------------------

        Bitmap mBitmap_2 = IOL.getBitmapFromAssets(frag_cxt, source + Get_curr_Num(mPos) + ".jpg");

        // With 700 pixels plus the 50-pixel offset below on each side, 50+700+50=800, the image
        // sits centered inside the 800x800 frame.
        Bitmap mCenterBitmap_2 = Bitmap.createScaledBitmap(mBitmap_2, 700, 700, true);

        Bitmap frame_shadow = Bitmap.createScaledBitmap(mFrame_shadow_Bitmap, 800, 800, true);

        // The scaled frame is both the drawing target and the bitmap returned to the caller.
        Canvas canvas  = new Canvas(frame_shadow);

        canvas.drawBitmap(mCenterBitmap_2, 50,50, mPaint);

        mPaint.reset();

        // Only frame_shadow survives; the decoded source, the decoded frame and the scaled image
        // are released now that drawing is done.
        mBitmap_2.recycle();
        mFrame_shadow_Bitmap.recycle();
        mCenterBitmap_2.recycle();

        //-----------------------------------------------------------------------------------------------------------------------------------------------------------
        return frame_shadow;
    }
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    private static String Get_curr_Num (int mPOS) {
        String sPOS = String.valueOf(mPOS);
        // Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
        if (mPOS <= 9) sPOS = "0" + sPOS;
        return sPOS;
    }
    //===============================================================================================================================================
    @SuppressLint("InflateParams")
    public static void  toast_layout_res (Context frag_cxt, int RES)
    {
        Toast toast;

        // A Toast with a custom view, so the layout set below replaces the default text.
        toast = new Toast(frag_cxt);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        LayoutInflater inflater = LayoutInflater.from(frag_cxt);
        // Inflated with a null root, so the layout's root layout parameters are not applied.
        View toastLayout = inflater.inflate(R.layout.toast, null);
        ImageView img_toast=((ImageView)toastLayout.findViewById(R.id.img_toast));
        img_toast.setImageResource(RES);
        toast.setView(toastLayout);

        toast.show();
    }
    //===============================================================================================================================================
    public static void  TOAST_if_Selected (Context frag_cxt)
    {
        // Shows the selection icon as confirmation after a pick.
        toast_layout_res(frag_cxt,   R.drawable.ic_action_select_yell_512);
    }
    //===============================================================================================================================================

}
