// Stand-in for the com.github.nukc recycleradapter library (not served), written from its callers.
package com.github.nukc.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Rows come from getItemHolder: the layout is the view type, the holder is made by reflection with
 * its (View, listener) constructor when it has one, else (View).
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {
    protected List<T> mData;
    private Object mListener;
    private SparseArray<ItemWrapper> mWrappers = new SparseArray<>();

    public RecyclerAdapter(List<T> data, Object listener) {
        mData = data;
        mListener = listener;
    }

    public abstract ItemWrapper getItemHolder(int position);

    @Override
    public int getItemViewType(int position) {
        ItemWrapper wrapper = getItemHolder(position);
        mWrappers.put(wrapper.layoutRes, wrapper);
        return wrapper.layoutRes;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends RecyclerHolder> cls = mWrappers.get(viewType).holderClass;
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        try {
            for (Constructor<?> c : cls.getDeclaredConstructors()) {
                if (c.getParameterTypes().length == 2 && c.getParameterTypes()[0] == View.class) {
                    c.setAccessible(true);
                    return (RecyclerHolder) c.newInstance(view, mListener);
                }
            }
            Constructor<? extends RecyclerHolder> c = cls.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return c.newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.onBindView(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
