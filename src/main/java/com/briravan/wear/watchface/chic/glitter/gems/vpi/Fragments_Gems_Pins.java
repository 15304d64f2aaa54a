/*
 * One page of a picker for gems_pins images; each instance shows only the image whose index is
 * mPos. newInstance sets the index, and onCreate restores it from saved state. onCreateView
 * inflates one layout into a centered LinearLayout. onViewCreated fills its ImageView with the
 * framed bitmap and sets a click handler. A tap sends the index to the watch under KEY_GEM_PIN,
 * shows the selection toast, and stores the zero-padded index under "pf_gems_pins".
 */
package com.briravan.wear.watchface.chic.glitter.gems.vpi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briravan.wear.watchface.chic.glitter.gems.Companion_SYNC_Commons;
import com.briravan.wear.watchface.chic.glitter.gems.Intent__Main_Settings;
import com.briravan.wear.watchface.chic.glitter.gems.R;
import com.briravan.wear.watchface.chic.glitter.gems.utils.IOL;
import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;

//===================================================================================================
//  Показываем Gems_Pins
//===================================================================================================
public class Fragments_Gems_Pins extends Fragment {

    /**
     * Displayed image index, from 0 to gv.iVPI_MAX_Gems_Pins - 1; it is carried across recreation
     * in the saved Bundle.
     */
    private int mPos = 0;
    /**
     * Bundle key equal to the current package name, set in onCreate.
     */
    private String sKEY_CONTENT = "";
    /**
     * Static, so it holds the activity of the most recently created instance until that activity
     * is destroyed. The static OnClickListener uses it for the toast.
     */
    private static Context frag_cxt;

    /**
     * Static and shared; each slot gets id_gems_pins.
     */
    private static final int  [] vpi_id = new int [gv.iVPI_MAX_Gems_Pins];

    //===============================================================================================
    // The constructor must be EMPTY (No)
    //===============================================================================================
    public static Fragments_Gems_Pins   newInstance (int mPos) {
        Fragments_Gems_Pins F = new Fragments_Gems_Pins();
        // Set on the field, not in arguments, so recreation depends on the saved Bundle.
        F.mPos = mPos;

        return F;
    }
    //===============================================================================================
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sKEY_CONTENT = Intent__Main_Settings.curr_sPackageName;

        // Restores the index only when the key is present.
        if (savedInstanceState != null && savedInstanceState.containsKey(sKEY_CONTENT)) {
            mPos  = savedInstanceState.getInt(sKEY_CONTENT);
        }

        frag_cxt = getActivity();
    }
    //===============================================================================================
    @Override
    public void onDestroy () {
        super.onDestroy();
        // Keeps the context set by a newer instance whose activity differs.
        if (frag_cxt == getActivity()) frag_cxt = null;
    }
    //===============================================================================================
    @Override
    public void onSaveInstanceState (Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the key onCreate reads.
        savedInstanceState.putInt(sKEY_CONTENT, mPos);
    }
    //===============================================================================================
    @Override
    public View onCreateView  (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container must be non-null; the page background is stretch_fon_vpi_1.
        container.setBackground(IOL.getDrawableFromRes(frag_cxt, R.drawable.stretch_fon_vpi_1));

        // Identical view ID in every slot, so the lookup finds the same view regardless of index.
        for (int i = 0; i < gv.iVPI_MAX_Gems_Pins; i++) {
            vpi_id[i] = R.id.id_gems_pins;
        }

        // Uses the static context from onCreate.
        LinearLayout vpi_linearlayout = new LinearLayout(frag_cxt);
        vpi_linearlayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        vpi_linearlayout.setGravity(Gravity.CENTER);

        // For each picture into an assembly
        for (int i = 0; i < gv.iVPI_MAX_Gems_Pins; i++)
            if (mPos == i) inflater.inflate(R.layout.iv_gems_pins, vpi_linearlayout, true);

        return vpi_linearlayout;
    }
    //===============================================================================================
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {

        // For each picture into an assembly
        for (int i = 0; i < gv.iVPI_MAX_Gems_Pins; i++)

            if (mPos == i) {
                // Same gate as in onCreateView, so at most one ImageView is bound.
                ImageView imageView = (ImageView) view.findViewById(vpi_id[i]);
                // Frames "gems_pins/NN.jpg", e.g. mPos 12 gives "gems_pins/12.jpg".
                imageView.setImageBitmap(Draw_FrameShadow.Bind_FrameShadow( frag_cxt, "gems_pins/", mPos));
                imageView.invalidate();
                view.invalidate();

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this page's index to the static handler.
                        Fragments_Gems_Pins.OnClickListener(mPos);
                    }
                });
            }
    }
    //===============================================================================================
    public static void OnClickListener (int mPos) {

        // Sending sits between the push ON and OFF calls; persistence happens after OFF.
        Intent__Main_Settings.SEND_PUSH_toWATCH_ON();

        Draw_FrameShadow.TOAST_if_Selected(frag_cxt);

        String sPOS = String.valueOf(mPos);
        // Zero-pads values up to 9: 8 becomes "08".
        if (mPos <= 9) sPOS = "0" + sPOS;

        Intent__Main_Settings.SEND_PUSH_INT_toWATCH_Action(Companion_SYNC_Commons.KEY_GEM_PIN, mPos);

        Intent__Main_Settings.SEND_PUSH_toWATCH_OFF();

        // Saves under "pf_gems_pins", and STORE persists it.
        Intent__Main_Settings.curr_ini.sSet("pf_gems_pins", sPOS);
        Intent__Main_Settings.curr_ini.STORE();
    }
    //===============================================================================================
}
