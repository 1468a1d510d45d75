/*
 * A VideoView whose measured size keeps the aspect ratio of a video size the caller supplies
 * through the setters. It uses the largest size that fits the space the parent offers. Until both
 * dimensions are set to positive values, it takes the plain default size from the measure specs.
 */
package com.torbeno.onscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Multivid_FullScreenVideo extends VideoView {

    private int videoWidth;
    private int videoHeight;

    public Multivid_FullScreenVideo(Context context) {
        super(context);
    }

    public Multivid_FullScreenVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Multivid_FullScreenVideo(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the stored video dimension only for an UNSPECIFIED spec; AT_MOST and
        // EXACTLY specs give the spec's own size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the two aspect ratios without division. A 1920x1080 video
            // in a 1080x1920 slot gives 1920*1920 > 1080*1080, so height shrinks to 1080*1080/1920
            // = 607. Equal ratios leave both sizes unchanged.
            if (videoWidth  * height > videoHeight * width)
                height = width * videoHeight / videoWidth;
            else if (videoWidth  * height < videoHeight * width)
                width = height * videoWidth / videoHeight;
        }
        setMeasuredDimension(width, height);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
