package com.midario.collage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Shows indeterminate progress while the screen saves or shares.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Back cannot close it, so whoever shows it must dismiss it.
        setCancelable(false);
    }
}
