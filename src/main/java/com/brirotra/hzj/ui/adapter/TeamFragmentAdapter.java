/*
 * Supplies a ViewPager with one TeamFragment per CoreTeamModel and caches each created fragment at
 * its position. refresh() swaps in new data, empties the cache and bumps a generation counter.
 * getItemId puts that counter into the high bits of each id, so FragmentPagerAdapter looks up new
 * fragment tags and calls getItem again instead of reattaching old fragments. getItemPosition
 * returning POSITION_NONE makes the pager drop every current page on notifyDataSetChanged.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirotra.hzj.model.CoreTeamModel;
import com.brirotra.hzj.ui.fragment.TeamFragment;

import java.util.ArrayList;
import java.util.List;

public class TeamFragmentAdapter extends FragmentPagerAdapter {
    private List<TeamFragment> mListFragment = new ArrayList<>();
    private ArrayList<CoreTeamModel> datas ;
    /**
     * Counts refresh calls. It starts at 0, so before any refresh the ids equal the positions.
     */
    private long mGeneration = 0;

    public TeamFragmentAdapter(FragmentManager fm, ArrayList<CoreTeamModel>  datas) {
        super(fm);

        this.datas = datas;
    }

    @Override
    public TeamFragment getItem(int position) {
        return newInstance(position);
    }

    @Override
    public long getItemId(int position) {
        // The generation fills the upper 32 bits and the position the lower ones. Generation 1,
        // position 2 gives 4294967298, which differs from generation 0's id 2.
        return (mGeneration << 32) + position;
    }

    @Override
    public int getCount() {
        // datas must be non-null, or counting throws.
        return datas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Always recreate pages so refresh() takes effect
        return POSITION_NONE;
    }

    public void refresh(ArrayList<CoreTeamModel> datas) {
        // A fresh cache makes getItem build pages from the new data.
        mListFragment = new ArrayList<>();
        this.datas = datas;
        mGeneration++;
        notifyDataSetChanged();
    }

    /**
     * 根据位置得到缓存的页面，没有则新建
     */
    private TeamFragment newInstance(int position) {
        // A page is created only when no page is cached at its position. Cache index equals
        // position; unvisited positions hold null.
        while (mListFragment.size() <= position) {
            mListFragment.add(null);
        }
        TeamFragment fragment = mListFragment.get(position);
        if (fragment == null) {
            fragment = TeamFragment.newInstance(datas.get(position));
            mListFragment.set(position, fragment);
        }
        return fragment;
    }
}
