/*
 * Feeds a FragmentPagerAdapter from a list of GeneralTab, where each position indexes the list for
 * both the page fragment and the tab title. The list is held by reference, so a change to it must
 * be followed by notifyDataSetChanged.
 */
package com.pelnotro.label.gui.fragments.common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnotro.label.gui.fragments.common.model.GeneralTab;

import java.util.List;

/**
 * Pages of a ViewPager made from tabs: each tab's fragment under its title.
 */
public class GeneralViewPagerAdapter extends FragmentPagerAdapter {

    private final List<GeneralTab> tabs;

    /**
     * behavior goes straight to FragmentPagerAdapter and decides which pages get the resumed
     * state.
     */
    public GeneralViewPagerAdapter(@NonNull FragmentManager fragmentManager, int behavior, @NonNull List<GeneralTab> tabs) {
        super(fragmentManager, behavior);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
