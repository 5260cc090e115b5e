/*
 * Supplies a settings-screen row that shows an ad instead of the usual preference view. When the
 * list builds the row, the ad layout is inflated, its native_ad_container frame is passed to
 * AdsHandling's loadNativeAds, and that layout is returned as the row.
 */
package com.dk.urdukeyboard.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.utils.AdsHandling;

public class Preferences extends Preference {

    public Preferences(Context context) {
        super(context, null);
    }

    public Preferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The default row view built by the superclass is discarded; only the inflated ad layout
        // is returned.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.ad_layout, null, true);
        FrameLayout frameLayout = layout.findViewById(R.id.native_ad_container);
        AdsHandling.getInstance().loadNativeAds(getContext(), frameLayout);
        return layout;
    }
}
