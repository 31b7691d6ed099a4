/*
 * Subclasses supply loadData. Each visibility hint that leaves the fragment visible sets
 * userVisible and calls loadData again through onVisible. A hidden hint clears userVisible and
 * calls the empty onInvisible hook.
 */
package com.elvitro.zqtq.fragment;

public abstract class LRLazyLoadFragment extends LRBaseFragment {

    protected int pageSize = 10;
    protected int pageIndex = 1;

    protected boolean userVisible;

    protected abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }


    protected void onVisible() {
        loadData();
    }


    protected void onInvisible() {
    }

}
