/*
 * Supplies city fragments to a ViewPager2 from two parallel lists owned by the caller, one of
 * fragments and one of ids. Overriding getItemId and containsItem together lets
 * FragmentStateAdapter tell a replaced page from a moved one, instead of keying pages by position.
 */
package com.elvitro.zqtq.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The city pages. Each page's id is its fragment's hash, so rebuilt pages replace the old ones.
 */
public class ViewPage2FragmentAdapter extends FragmentStateAdapter {

    private final ArrayList<Fragment> fragments;
    private final List<Integer> fragmentHashes;

    public ViewPage2FragmentAdapter(Fragment host, ArrayList<Fragment> fragments, List<Integer> fragmentHashes) {
        super(host);
        this.fragments = fragments;
        this.fragmentHashes = fragmentHashes;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return fragmentHashes.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Ids are stored as int, so the long is narrowed back before the lookup.
        return fragmentHashes.contains((int) itemId);
    }
}
