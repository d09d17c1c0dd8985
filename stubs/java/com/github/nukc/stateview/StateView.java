// Stand-in for the com.github.nukc StateView library (not served), written from its callers.
package com.github.nukc.stateview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** An overlay over a screen's content: a loading spinner, a retry text, or hidden (content). */
public class StateView extends FrameLayout {
    private ProgressBar mLoading;
    private TextView mRetry;
    private OnRetryClickListener mListener;

    /**
     * Unlike the library's StateView, which extends View and inflates its loading and retry
     * layouts only when one is first shown, this stub is a FrameLayout that creates both child
     * views in its constructor.
     */
    public StateView(Context context) {
        super(context);
        setClickable(true);
        setBackgroundColor(0xFFFFFFFF);
        mLoading = new ProgressBar(context);
        mRetry = new TextView(context);
        mRetry.setText("加载失败，点击重试");
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onRetryClick();
            }
        });
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mRetry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public static StateView inject(Activity activity) {
        return inject(activity.findViewById(android.R.id.content));
    }

    public static StateView inject(View parent) {
        StateView stateView = new StateView(parent.getContext());
        ((ViewGroup) parent).addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void showLoading() {
        show(mLoading);
    }

    public void showRetry() {
        show(mRetry);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    private void show(View view) {
        mLoading.setVisibility(view == mLoading ? VISIBLE : GONE);
        mRetry.setVisibility(view == mRetry ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mListener = listener;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
