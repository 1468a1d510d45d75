/*
 * Shows a centered toast with a percentage label. The toast and its inflated view are built once,
 * on the first call, and kept in fields. Each later call only updates the label and shows the same
 * toast again.
 */
package com.torbeno.onscreen;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Multivid_BrightnessControl {

    private Context context;
    private Toast toast;
    private TextView textView;
    private ImageView icon;

    public Multivid_BrightnessControl(Context context)
    {
        this.context = context;
    }

    public void show(float position)
    {
        // The null check makes setup run only once, so repeated calls reuse one toast instead of
        // stacking new ones.
        if (toast==null)
        {
            toast = new Toast(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.multividbrightnessview, null);
            textView = layout.findViewById(R.id.bri);

            // The square side scales with screen height. At 1920 px it is 333 px; at 1080 px it is
            // 333*1080/1920 = 187 px after integer division.
            layout.setLayoutParams(new LinearLayout.LayoutParams(333 * context.getResources().getDisplayMetrics().heightPixels / 1920, 333 * context.getResources().getDisplayMetrics().heightPixels / 1920));

            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 100);
            toast.setDuration(Toast.LENGTH_SHORT);

            icon = layout.findViewById(R.id.icon);
        }
        // The cast truncates, so 57.9 shows as "57%".
        textView.setText((int)position+"%");

        toast.show();
    }


}
