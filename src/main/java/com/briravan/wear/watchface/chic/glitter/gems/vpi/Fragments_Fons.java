/*
 * One page of a picker for background ("fons") images; each instance shows only the image whose
 * index is mPos. newInstance sets the index, and onCreate restores it from saved state.
 * onCreateView inflates a single layout into a centered LinearLayout. onViewCreated binds the
 * framed bitmap and a click handler. A tap sends the index to the watch under KEY_FON, then stores
 * it zero-padded under "pf_fons".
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
//  Показываем Fons
//===================================================================================================
public class Fragments_Fons extends Fragment {

    /**
     * Index shown by this page, from 0 to gv.iVPI_MAX_Fons - 1; it survives recreation through the
     * saved Bundle.
     */
    private int mPos = 0;
    /**
     * Bundle key taken in onCreate from the current package name.
     */
    private String sKEY_CONTENT = "";
    /**
     * Static, so it holds the activity of the most recently created instance until that activity
     * is destroyed. The static OnClickListener uses it for the toast.
     */
    private static Context frag_cxt;

    /**
     * Static and shared; onCreateView fills every slot with id_fons.
     */
    private static final int  [] vpi_id = new int [gv.iVPI_MAX_Fons];

    //===============================================================================================
    // The constructor must be EMPTY (No)
    //===============================================================================================
    public static Fragments_Fons   newInstance (int mPos) {
        Fragments_Fons F = new Fragments_Fons();
        // Not placed in fragment arguments, so a system-recreated instance relies on
        // onSaveInstanceState for its index.
        F.mPos = mPos;

        return F;
    }
    //===============================================================================================
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sKEY_CONTENT = Intent__Main_Settings.curr_sPackageName;

        // Without a saved entry, mPos keeps the value given to newInstance, or 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(sKEY_CONTENT)) {
            mPos  = savedInstanceState.getInt(sKEY_CONTENT);
        }

        frag_cxt = getActivity();
    }
    //===============================================================================================
    @Override
    public void onDestroy () {
        super.onDestroy();
        // Clears the static context only if no newer instance has replaced it with another
        // activity.
        if (frag_cxt == getActivity()) frag_cxt = null;
    }
    //===============================================================================================
    @Override
    public void onSaveInstanceState (Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under the key onCreate looks up.
        savedInstanceState.putInt(sKEY_CONTENT, mPos);
    }
    //===============================================================================================
    @Override
    public View onCreateView  (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires a non-null container; the page background is stretch_fon_vpi_3.
        container.setBackground(IOL.getDrawableFromRes(frag_cxt, R.drawable.stretch_fon_vpi_3));

        // Each index maps to the same id_fons view ID.
        for (int i = 0; i < gv.iVPI_MAX_Fons; i++) {
            vpi_id[i] = R.id.id_fons;
        }

        // Uses the shared static context set in onCreate.
        LinearLayout vpi_linearlayout = new LinearLayout(frag_cxt);
        vpi_linearlayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        vpi_linearlayout.setGravity(Gravity.CENTER);

        // For each picture into an assembly
        for (int i = 0; i < gv.iVPI_MAX_Fons; i++)
            if (mPos == i) inflater.inflate(R.layout.iv_fons, vpi_linearlayout, true);

        return vpi_linearlayout;
    }
    //===============================================================================================
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {

        // For each picture into an assembly
        for (int i = 0; i < gv.iVPI_MAX_Fons; i++)

            if (mPos == i) {
                // Finds the ImageView inflated for this index; the loop body runs at most once.
                ImageView imageView = (ImageView) view.findViewById(vpi_id[i]);
                // The framed bitmap comes from "fons/NN.jpg", e.g. mPos 10 gives "fons/10.jpg".
                imageView.setImageBitmap(Draw_FrameShadow.Bind_FrameShadow( frag_cxt, "fons/", mPos));
                imageView.invalidate();
                view.invalidate();

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to the static handler with this page's index.
                        Fragments_Fons.OnClickListener(mPos);
                    }
                });
            }
    }
    //===============================================================================================
    public static void OnClickListener (int mPos) {

        // Order: push on, toast, send the int index, push off, then persist the selection.
        Intent__Main_Settings.SEND_PUSH_toWATCH_ON();

        Draw_FrameShadow.TOAST_if_Selected(frag_cxt);

        String sPOS = String.valueOf(mPos);
        // Zero-pads single digits so the stored value matches the asset numbering: 2 becomes "02".
        if (mPos <= 9) sPOS = "0" + sPOS;

        Intent__Main_Settings.SEND_PUSH_INT_toWATCH_Action(Companion_SYNC_Commons.KEY_FON, mPos);

        Intent__Main_Settings.SEND_PUSH_toWATCH_OFF();

        // Stores under "pf_fons", and STORE writes it out.
        Intent__Main_Settings.curr_ini.sSet("pf_fons", sPOS);
        Intent__Main_Settings.curr_ini.STORE();
    }
    //===============================================================================================
}
