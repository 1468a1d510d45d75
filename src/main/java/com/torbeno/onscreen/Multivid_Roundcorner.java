/*
 * An ImageView whose image is clipped to corners of 8 dp. On every draw the view rebuilds a
 * rounded-rectangle path the size of the view and clips the canvas to it before ImageView paints.
 */
package com.torbeno.onscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that clips its image to a rectangle with rounded corners.
 */
public class Multivid_Roundcorner extends ImageView {
    private final Path path = new Path();
    private final RectF bounds = new RectF();

    public Multivid_Roundcorner(Context context) {
        super(context);
    }

    public Multivid_Roundcorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Multivid_Roundcorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Multivid_Util.dip2px(getContext(), 8);
        // addRoundRect appends to the path, so without the reset each draw would add another
        // rectangle, and an earlier, larger size would no longer be clipped away.
        path.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
