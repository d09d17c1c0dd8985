/*
 * Base for paged lists built on RecyclerAdapter. Subclasses fetch in onLoadMore and hand the
 * results to refresh or addAll, which clear the loading flag so the footer can ask again the next
 * time it is bound. setLoadMoreEnabled(false) removes the footer, and with it any further
 * onLoadMore calls.
 */
package com.misaren.funny.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nukc.recycleradapter.RecyclerAdapter;
import com.github.nukc.recycleradapter.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that refreshes and appends pages. While load-more is on, a footer row follows the items and
 * binding it calls onLoadMore once until data arrives; that is how the first page is asked for too.
 */
public abstract class WrapperAdapter<T> extends RecyclerAdapter<T> {
    /**
     * View type of the footer row, returned for any position at or past the data size.
     */
    private static final int TYPE_FOOTER = -1;
    private boolean mLoadMoreEnabled = true;
    /**
     * True from the moment onLoadMore is called until addAll or refresh brings data; it keeps a
     * rebound footer from fetching twice.
     */
    private boolean mLoading;

    public WrapperAdapter() {
        this(null);
    }

    public WrapperAdapter(Object listener) {
        super(new ArrayList<T>(), listener);
    }

    public abstract void onLoadMore();

    public void refresh(List<T> list) {
        // Replacing goes through addAll, so the loading flag is cleared and the list is redrawn in
        // one place.
        mData.clear();
        addAll(list);
    }

    public void addAll(List<T> list) {
        mData.addAll(list);
        mLoading = false;
        notifyDataSetChanged();
    }

    // Callers fetch right after turning it on, so the footer waits for that data (no second fetch).
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        mLoading = enabled;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        // With 20 items and load-more on, the list has 21 rows, and position 20 is the footer.
        return mData.size() + (mLoadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? super.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return super.onCreateViewHolder(parent, viewType);
        TextView footer = new TextView(parent.getContext());
        footer.setText("加载中…");
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerHolder<Object>(footer) {
            @Override
            public void onBindView(Object item) {
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // Data rows are bound by the base adapter; the footer holder binds nothing and only
        // triggers loading.
        if (position < mData.size()) {
            super.onBindViewHolder(holder, position);
        } else if (!mLoading) {
            // Set before the call, so data delivered synchronously inside onLoadMore can still
            // clear it.
            mLoading = true;
            onLoadMore();
        }
    }
}
