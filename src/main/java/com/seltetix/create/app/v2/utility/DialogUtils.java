/*
 * Builds and shows a two-button confirmation dialog whose OK and Cancel buttons forward to a
 * SuccessAndCancelCallBack from the caller.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * Implemented by the caller; one tap runs exactly one of these methods, on the main thread.
     */
    public interface SuccessAndCancelCallBack {
        void onClickOk();

        void onClickCancel();
    }

    /** Shows the message with an OK and a Cancel button, which call the callback. */
    public static AlertDialog getConfirmationDialogWithConfirmAndCancelCallBack(Activity activity, String message, final SuccessAndCancelCallBack callBack) {
        // Closing the dialog with the back key calls neither callback, since only the two button
        // listeners are set.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickCancel();
                    }
                })
                .create();
        // Shown before it is returned; the caller gets it back to dismiss it or to reach its
        // buttons.
        dialog.show();
        return dialog;
    }
}
