// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    private MediaContent mediaContent;

    public void setImageScaleType(ImageView.ScaleType scaleType) {}
    public MediaContent getMediaContent() { return mediaContent; }
    public void setMediaContent(MediaContent content) { mediaContent = content; }
}
