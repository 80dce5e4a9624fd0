package com.talnora.os.global.cs.common.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (onLoadMore) when the list's last row comes into view, once for each
 * length of the list, so a scroll that keeps the last row in view asks only once.
 */
public abstract class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private int mAskedAtCount = -1;

    public RecyclerViewOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int count = mLayoutManager.getItemCount();
        if (count > 0 && mLayoutManager.findLastVisibleItemPosition() == count - 1) {
            if (mAskedAtCount != count) {
                mAskedAtCount = count;
                onLoadMore();
            }
        } else {
            mAskedAtCount = -1;
        }
    }

    public abstract void onLoadMore();
}
