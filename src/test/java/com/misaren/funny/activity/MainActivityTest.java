/*
 * Robolectric tests for MainActivity against a running VideoServer. One checks the three tab
 * titles, that tapping a tab moves the pager, and that the first-open flag is stored as false. The
 * other follows the local-update choice through the storage permission request, and checks that a
 * download is queued only on a granted result.
 */
package com.misaren.funny.activity;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.misaren.funny.R;
import com.misaren.funny.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.VideoServer;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private VideoServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped in tearDown, so server state does not carry from one
        // test to the next.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsWithThreeTabsThatSwitchPagesAndSavesFirstOpenOnce() {
        MainActivity activity = buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = app.getResources().getStringArray(R.array.main_pager_titles);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getCustomView().<TextView>findViewById(R.id.tv_title).getText());
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        assertEquals(2, activity.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
        // The default of true would make a missing key fail, so passing proves the flag was
        // written as false.
        assertFalse(app.getSharedPreferences("funny", Context.MODE_PRIVATE).getBoolean("firstOpen", true));
        // A second launch must still read as not the first open.
        buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.isFirstOpen());
    }

    @Test
    public void localUpdateDownloadsOnlyAfterStoragePermissionIsGranted() {
        // With a market installed, the local update choice sits on the neutral button.
        StandIn.installMarket();
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity activity = buildActivity(MainActivity.class).setup().get();
        // The update dialog appears only after the server answers, so the test polls rather than
        // idling once.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The activity requested the permission with code 123, and the results below are answered
        // with that code.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] perms = {WRITE_EXTERNAL_STORAGE};
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The permission is granted before the results arrive, so only the result array decides:
        // -1 (denied) queues nothing, 0 (granted) queues one download.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(123, perms, new int[]{-1});
        assertEquals(0, shadowOf(downloads).getRequestCount());
        activity.onRequestPermissionsResult(123, perms, new int[]{0});
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
