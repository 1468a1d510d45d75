/*
 * Shows a volume percentage as a small centred toast. The toast and its view are built on the
 * first call and reused afterwards, so repeated calls update one popup.
 */
package com.torbeno.onscreen;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Multivid_VolumnControl {
    private Context context;
    private Toast toast;
    private TextView textView;

    public Multivid_VolumnControl(Context context) {
        this.context = context;
    }

    public void show(float volume) {
        if (toast == null) {
            toast = new Toast(this.context);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.multividvv, null);
            this.textView = inflate.findViewById(R.id.vol);

            // The square side scales with screen height: 1920 pixels gives 333 and 1280 gives 222.
            inflate.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().heightPixels * 333 / 1920
                    , context.getResources().getDisplayMetrics().heightPixels * 333 / 1920));
            toast.setView(inflate);

            this.toast.setGravity(Gravity.CENTER, 0, 100);
            this.toast.setDuration(Toast.LENGTH_SHORT);
        }
        // The cast truncates, so 45.9 shows as 45%.
        this.textView.setText(((int) volume) + "%");
        this.toast.show();
    }
}
