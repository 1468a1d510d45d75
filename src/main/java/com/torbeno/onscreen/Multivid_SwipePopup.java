package com.torbeno.onscreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Tells the user that a video changes when it is swiped left or right. OK dismisses it.
 */
public class Multivid_SwipePopup extends Dialog {

    public Multivid_SwipePopup(Activity activity) {
        super(activity);
        setContentView(R.layout.multivid_swipe_popup);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
