/*
 * Shows a Yes/No confirmation AlertDialog built from the stored context. setYesListener must be
 * called before createDialog, because the listener is read when the buttons are added. The No
 * button has no listener, so it only closes the dialog.
 */
package com.evvivan.urduQuran.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class CustomConfirmDialog {

    private Context context;
    private DialogInterface.OnClickListener confirmListener;

    public CustomConfirmDialog(Context context) {
        this.context=context;

    }

    public void createDialog(String message){
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setMessage(message);
        // If no listener was set, Yes also just closes the dialog.
        ad.setPositiveButton("Yes",confirmListener);
        ad.setNegativeButton("No",null);

        ad.create();
        ad.show();
    }

    public void setYesListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
