/*
 * Shows one preview per entry of imgId and remembers the chosen skin as an index stored in default
 * shared preferences under "theme". Each getView call rereads that index, so the row at that
 * position gets the apply overlay drawn over its preview. A click stores the clicked position,
 * clears "customTheme" and calls notifyDataSetChanged, so every visible row redraws against the
 * new index. The items array given to the superclass does not set the row count; imgId does.
 */
package com.dk.urdukeyboard.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dk.urdukeyboard.R;

public class SkinAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final int[] imgId;
    private SharedPreferences mSharedPreferences;
    /**
     * Index of the selected skin, read from preferences; it defaults to 0 when nothing is stored,
     * so the first skin shows as selected on a fresh install.
     */
    int savedPosition;

    public SkinAdapter(Activity context, int[] imgId, String[] items) {
        super(context, R.layout.skin_list, items);
        this.context = context;
        this.imgId = imgId;
        mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        savedPosition = mSharedPreferences.getInt("theme", 0);
    }

    @Override
    public int getCount() {
        // Positions run from 0 to imgId.length - 1, and getView uses each one directly as an index
        // into imgId.
        return imgId.length;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Reread on every call because a click on another row may have changed the stored index
        // since the constructor ran.
        savedPosition = mSharedPreferences.getInt("theme", 0);
        Holder holder;
        // A recycled row already carries its Holder as a tag, so findViewById runs only once for
        // each inflated row.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.skin_list, parent,
                    false);
            holder = new Holder(view);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Both branches set the same background. The selected row shows the apply overlay and the
        // others clear it, so a reused view does not keep it.
        if (savedPosition == position) {
            holder.imageView.setImageResource(R.drawable.apply_overlay);
            // Up to API level JELLY_BEAN the older setBackgroundDrawable call is used; later
            // levels use setBackground.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imageView.setBackgroundDrawable(ContextCompat.getDrawable(context, this.imgId[position]));
            } else {
                holder.imageView.setBackground(ContextCompat.getDrawable(context, this.imgId[position]));
            }
        } else {
            holder.imageView.setImageResource(0);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imageView.setBackgroundDrawable(ContextCompat.getDrawable(context, this.imgId[position]));
            } else {
                holder.imageView.setBackground(ContextCompat.getDrawable(context, this.imgId[position]));
            }
        }
        // A new listener is set on each bind, so a recycled row always stores the position it is
        // currently showing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = mSharedPreferences.edit();
                edit.putInt("theme", position);
                edit.putBoolean("customTheme", false);
                // commit writes synchronously on the UI thread before the redraw that follows.
                edit.commit();
                // Shows the overlay on the clicked row right away; notifyDataSetChanged then
                // redraws every row, which removes it from the row selected before.
                holder.imageView.setImageResource(R.drawable.apply_overlay);
                notifyDataSetChanged();

            }
        });
        return view;
    }

    /**
     * Caches the row's ImageView and is stored as the row view's tag.
     */
    public class Holder {
        ImageView imageView;

        public Holder(View itemView) {
            imageView = itemView.findViewById(R.id.view_theme);
        }

    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

}
