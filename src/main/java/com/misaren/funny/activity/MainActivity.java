/*
 * Main screen that holds three fragments in a tab pager with custom tab views. It stops video
 * playback whenever the pager scrolls, the screen turns off or the Home key is pressed. The first
 * launch logs one analytics event and records that it happened. It also checks for an app update
 * and downloads it once storage permission is granted.
 */
package com.misaren.funny.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaren.funny.R;
import com.misaren.funny.activity.base.PermissionsActivity;
import com.misaren.funny.adapter.MainPagerAdapter;
import com.misaren.funny.broadcast.ScreenListener;
import com.misaren.funny.data.model.appupdate.AppUpdate;
import com.misaren.funny.fragment.CollectionFragment;
import com.misaren.funny.fragment.RecommendFragment;
import com.misaren.funny.fragment.VideoMainFragment;
import com.misaren.funny.utils.LogHelper;
import com.misaren.funny.utils.PreferencesHelper;
import com.misaren.funny.utils.app.AppUpdateUtils;
import com.misaren.funny.view.NoScrollViewPager;
import com.misaren.funny.view.video.NiceVideoPlayerManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends PermissionsActivity {
    private static final String TAG = LogHelper.makeLogTag("MainActivity");
    /**
     * Key of the analytics event's attribute map, and the value passed to onEventValue.
     */
    private static final String EVENT_KEY = "advertisementName";
    private static final int EVENT_VALUE = 1;
    /**
     * Registered in getLoad and unregistered in onDestroy.
     */
    private ScreenListener mScreenListener;
    /**
     * Set by the update callback before updateTask runs, so updateTask can also use it when the
     * permission library calls it again.
     */
    private AppUpdate mAppUpdate;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        setView();
        getLoad();

        checkUpdate();
    }

    private void setView() {
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        // The fragment order here must match the order of the titles and icons in setTab.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VideoMainFragment());
        fragments.add(new RecommendFragment());
        fragments.add(new CollectionFragment());
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        // Temporary limit; setTab replaces it once the tabs exist.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any change of scroll state, even a swipe that is started and cancelled, stops
                // the current video.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        });
        // Creates one tab per adapter page; setTab must run after this or it finds no tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        setTab();
    }

    public void setTab() {
        String[] tabTitles = getResources().getStringArray(R.array.main_pager_titles);
        int[] resIds = {R.drawable.ic_video, R.drawable.ic_recommend, R.drawable.ic_collection};
        // The titles array and resIds are indexed by tab position, so entry i describes the i-th
        // fragment.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_main_tab);
            View customView = tab.getCustomView();
            TextView tvTitle = customView.findViewById(R.id.tv_title);
            ImageView ivIcon = customView.findViewById(R.id.iv_icon);
            tvTitle.setText(tabTitles[i]);
            ivIcon.setImageResource(resIds[i]);
        }
        mTabLayout.setSelectedTabIndicatorHeight(0);
        // With three tabs this becomes 2, which keeps the other two pages alive beside the visible
        // one.
        mViewPager.setOffscreenPageLimit(mTabLayout.getTabCount() - 1);
    }

    private void getLoad() {
        // The flag defaults to true, so the event is sent only until saveOpenRecord stores false.
        if (isFirstOpen()) {
            Map<String, String> map = new HashMap<>();
            map.put(EVENT_KEY, "进入首页");
            MobclickAgent.onEventValue(this, "home", map, EVENT_VALUE);
            //保存打开记录
            saveOpenRecord();
        }
        mScreenListener = new ScreenListener(this);
        // The screen-off and Home callbacks release the video player.
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {

                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }

            @Override
            public void onUserPresent() {
            }

            @Override
            public void onHome() {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        AppUpdateUtils.checkAppUpdate(this, new AppUpdateUtils.OnSelectUpdateListener() {
            @Override
            public void onDownloadManager(AppUpdate appUpdate) {
                mAppUpdate = appUpdate;
                updateTask();
            }
        });
    }

    /**
     * The annotation code 123 must match the request code below so that the library calls this
     * method again once the permission is granted.
     */
    @AfterPermissionGranted(123)
    public void updateTask() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // With permission, the APK downloads at once; otherwise the user is asked, and a grant
        // brings control back here.
        if (EasyPermissions.hasPermissions(this, perms)) {
            AppUpdateUtils.downloadApk(this, mAppUpdate);
        } else {
            EasyPermissions.requestPermissions(this, "下载更新包需要存储权限", 123, perms);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the video player manager consumes Back, the activity is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (NiceVideoPlayerManager.instance().onBackPressd()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always calls getLoad, so the listener exists by the time the activity is
        // destroyed.
        mScreenListener.unregisterListener();
    }

    /**
     * Static and built on a fresh PreferencesHelper each call, so it reads only the stored flag
     * and keeps no activity state.
     */
    public static boolean isFirstOpen() {
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        return preferencesHelper.getBoolean("firstOpen", true);
    }

    public static void saveOpenRecord() {
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        preferencesHelper.putBoolean("firstOpen", false);
    }
}
