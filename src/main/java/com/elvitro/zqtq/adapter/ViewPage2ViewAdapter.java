/*
 * Pages through a fixed list of prebuilt views with a classic PagerAdapter: each view is added to
 * the container when its page is created and removed when it is destroyed. The view itself is the
 * page key, matched by identity in isViewFromObject.
 */
package com.elvitro.zqtq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages that are ready-made views.
 */
public class ViewPage2ViewAdapter extends PagerAdapter {

    private final ArrayList<View> views;

    public ViewPage2ViewAdapter(Context context, ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
