/*
 * Alert dialog with two buttons built from string resources. The positive button passes true to
 * the listener and the negative button passes false. Closing the dialog any other way reports
 * nothing.
 */
package com.midario.collage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.midario.collage.R;

/**
 * Asks whether to save the collage before leaving; the listener hears the answer.
 */
public class ExitDialog2 extends AlertDialog {

    public interface ExitDialogListener {
        void onResult(boolean save);
    }

    /**
     * Both buttons call the listener without a null check, so it must not be null.
     */
    public ExitDialog2(Context context, final ExitDialogListener listener) {
        super(context);
        setMessage(context.getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.save), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(true);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.leave), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(false);
            }
        });
    }
}
