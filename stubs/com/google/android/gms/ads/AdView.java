// Stand-in for Google Mobile Ads' banner AdView (the SDK is not served): a real View that, once
// loaded, shows a plain labelled placeholder of its AdSize instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = new AdSize(320, 50);

    public AdView(Context context) { super(context); }
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    /** A network with an ad to serve: the load succeeds and the placeholder is shown. */
    public void loadAd(AdRequest request) {
        TextView label = new TextView(getContext());
        label.setText("Test ad: banner");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(0xFFFFF59D);
        float dp = getResources().getDisplayMetrics().density;
        removeAllViews();
        addView(label, new LayoutParams((int) (adSize.width * dp), (int) (adSize.height * dp)));
    }
}
