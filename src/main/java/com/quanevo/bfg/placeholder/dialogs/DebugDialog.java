/*
 * Shows a debug dialog pinned to the top centre of the screen and hands its clicks to the running
 * GameActivity. onCreateView inflates the layout, keeps the server checkbox in a public field and
 * registers the dialog as click listener on the OK button and both checkboxes. onClick fetches the
 * activity and routes the OK button to OnDebugDialogActivity and either checkbox to
 * onCheckboxClicked, passing the clicked view along.
 */
package com.quanevo.bfg.placeholder.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.quanevo.bfg.placeholder.GameActivity;
import com.qq.e.R;

public class DebugDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and left null until then, so it can only be read after the view has been
     * created.
     */
    public CheckBox checkBoxSrv;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is non-null here only when the fragment is shown as a dialog, and the
        // gravity must be set on its window before the layout is returned.
        getDialog().getWindow().setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
       final  View view = inflater.inflate(R.layout.debug_dialog,container);

        this.checkBoxSrv = view.findViewById(R.id.checkBox_dialog_debug_from_server);
        Log.d("FUCK","onCreateView:"+this.checkBoxSrv);

        // All three views share this fragment as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.botton_dialog_debug_ok).setOnClickListener(this);
        view.findViewById(R.id.checkBox_dialog_debug_store).setOnClickListener(this);
        view.findViewById(R.id.checkBox_dialog_debug_from_server).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The activity is looked up on each click, not cached, so the click goes to whichever
        // instance getGameActivity returns at that moment.
        GameActivity gameActivity = GameActivity.getGameActivity();



        switch (v.getId()){
            case R.id.botton_dialog_debug_ok:
                gameActivity.OnDebugDialogActivity(v);
                break;
            case R.id.checkBox_dialog_debug_store:
            case R.id.checkBox_dialog_debug_from_server:
                gameActivity.onCheckboxClicked(v);

                break;
        }
    }
}
