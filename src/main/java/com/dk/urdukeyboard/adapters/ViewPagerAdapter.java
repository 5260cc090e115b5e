/*
 * Pages through three help images in a ViewPager. One pagerow layout is inflated for each page
 * when the pager asks for it and removed when the pager destroys it. The page view itself is
 * returned as the page key, and isViewFromObject compares it by identity.
 */
package com.dk.urdukeyboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dk.urdukeyboard.R;

public class ViewPagerAdapter extends PagerAdapter {

    int[] mResources = {
            R.drawable.help1,
            R.drawable.help2,
            R.drawable.help3
    };

    Context mContext;
    LayoutInflater mLayoutInflater;

    // Constructor
    public ViewPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes pagerow's root view is a LinearLayout; any other root would fail here
        // and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pagerow, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        imageView.setImageResource(mResources[position]);
        // The pager requires instantiateItem to add the page to the container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
