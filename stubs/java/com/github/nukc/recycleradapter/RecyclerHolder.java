// Stand-in for the com.github.nukc recycleradapter library (not served), written from its callers.
package com.github.nukc.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindView(T item);
}
