// Stand-in for Google Mobile Ads' UnifiedNativeAdView (the SDK is not served): a real View; the
// registered ad is shown as a plain placeholder labelled with its headline.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) { super(context); }
    public UnifiedNativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        TextView label = new TextView(getContext());
        label.setText(nativeAd.getHeadline());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(0xFFB3E5FC);
        removeAllViews();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * getResources().getDisplayMetrics().density)));
    }
}
