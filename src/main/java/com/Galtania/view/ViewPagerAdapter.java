package com.Galtania.view;

import android.view.View;

import com.framewidget.view.MyViewPagerAdapter;

import java.util.List;

/**
 * One page per given view, in list order: the framework's pager adapter under the app's name.
 */
public class ViewPagerAdapter extends MyViewPagerAdapter {

    public ViewPagerAdapter(List<View> views) {
        super(views);
    }
}
