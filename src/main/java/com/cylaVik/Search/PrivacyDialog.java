/*
 * The first-run privacy dialog: the tip text and the exit and accept buttons, which
 * WellComeActivity fills and wires. Only those buttons close it.
 */
package com.cylaVik.Search;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
