// Stand-in for the com.github.nukc recycleradapter library (not served), written from its callers.
package com.github.nukc.recycleradapter;

/** A row's layout and the holder class built for it. */
public class ItemWrapper {
    final int layoutRes;
    final Class<? extends RecyclerHolder> holderClass;

    public ItemWrapper(int layoutRes, Class<? extends RecyclerHolder> holderClass) {
        this.layoutRes = layoutRes;
        this.holderClass = holderClass;
    }
}
