/*
 * Base screen that collects Rx subscriptions and disposes them when the screen is destroyed. It
 * sets a toolbar title with an up arrow, and the up arrow finishes the screen. It also watches raw
 * touches so the screen can close on a swipe from the left edge. setSwipeBackEnable(false) turns
 * the swipe off and leaves every touch to the views.
 */
package com.misaren.funny.activity.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.misaren.funny.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseActivity extends AppCompatActivity {
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private boolean mSwipeBackEnable = true;
    private boolean mSwiping;

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void setToolbar(String title) {
        // The layout set before this call must contain a Toolbar with id toolbar; the up arrow
        // shown here is handled in onOptionsItemSelected.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swipe-back: a press at the left edge that moves right past a third of the width closes the screen.
        if (mSwipeBackEnable) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The swipe counts only if the finger went down within 24dp of the left edge; at
                // density 3 that is 72px.
                mSwiping = ev.getX() < 24 * getResources().getDisplayMetrics().density;
            } else if (mSwiping && ev.getX() > getWindow().getDecorView().getWidth() / 3f) {
                // With a 1080px wide window the finger must pass x=360. Clearing the flag stops
                // later moves of the same gesture from calling finish again. Returning true keeps
                // this event from the views.
                mSwiping = false;
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisposables.dispose();
    }
}
