/*
 * Robolectric tests that drive MainActivity's feed and first fragment with clicks, broadcasts and
 * key events, then check playback on the last ShadowMediaPlayer the app created. play starts a
 * view's player and asserts STARTED; released asserts END with the play button visible again.
 * tearDown releases the manager's player and stops the server, since
 * NiceVideoPlayerManager.instance() state outlives a single test.
 */
package com.misaren.funny.view.video;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.misaren.funny.R;
import com.misaren.funny.StandIn;
import com.misaren.funny.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.VideoServer;

import static android.os.Looper.getMainLooper;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;
import static org.robolectric.shadows.util.DataSource.toDataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private VideoServer server;
    /**
     * Set by the create listener, so it always names the most recently created media player, not
     * one tied to a given view.
     */
    private ShadowMediaPlayer media;
    private MainActivity a;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // With update null the server sends no data for update checks, so no newer version is
        // offered.
        server.update = null;
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.setCreateListener((mp, s) -> media = s);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        feed = a.findViewById(R.id.recycler_view);
        // At least two rows are needed, because the first test scrolls by the second row's bottom.
        StandIn.await(() -> feed.getChildCount() > 1);
    }

    @After
    public void tearDown() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        server.stop();
    }

    private NiceVideoPlayer play(View parent) {
        NiceVideoPlayer player = parent.findViewById(R.id.nice_video_player);
        player.findViewById(R.id.btn_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(STARTED, media.getState());
        return player;
    }

    private void released(View player) {
        assertEquals(END, media.getState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void rowPlaysCountsLeavesFullScreenAndIsReleased() {
        NiceVideoPlayer player = feed.getChildAt(0).findViewById(R.id.nice_video_player);
        player.findViewById(R.id.btn_full_screen).performClick();
        // Full screen can be entered before playback starts, and the manager then consumes one
        // back press to leave it.
        assertTrue(NiceVideoPlayerManager.instance().onBackPressd());
        play(feed.getChildAt(0));
        assertEquals(toDataSource("http://video.example/upload/video/1.mp4"), media.getDataSource());
        // Polls until the server has counted exactly one play of post 1, so a duplicate report
        // makes this wait fail.
        StandIn.await(() -> server.played(1) == 1);
        player.findViewById(R.id.btn_full_screen).performClick();
        assertTrue(player.isFullScreen());
        // Back leaves full screen but keeps playback going, so the manager then has nothing left
        // to consume.
        assertTrue(a.onKeyDown(KEYCODE_BACK, new KeyEvent(ACTION_DOWN, KEYCODE_BACK)));
        assertFalse(player.isFullScreen());
        assertFalse(NiceVideoPlayerManager.instance().onBackPressd());
        assertEquals(STARTED, media.getState());
        // Scrolling by the second row's bottom moves the playing row off screen, which must
        // release its player.
        feed.scrollBy(0, feed.getChildAt(1).getBottom());
        released(player);
        // Screen-off and the home-key close-dialogs broadcast must each release a player freshly
        // started in the current first row.
        for (Intent off : new Intent[]{new Intent(Intent.ACTION_SCREEN_OFF),
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey")}) {
            player = play(feed.getChildAt(0));
            a.sendBroadcast(off);
            shadowOf(getMainLooper()).idle();
            released(player);
        }
        // Switching to the second tab must release playback too.
        play(feed.getChildAt(0));
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        released(player);
    }

    @Test
    public void pickedFilePlaysAfterGrant() {
        Fragment f = a.getSupportFragmentManager().getFragments().get(0);
        View v = f.getView(), player = v.findViewById(R.id.nice_video_player);
        String path = "/sdcard/clip.mp4";
        // Request code 1 with -1 (Activity.RESULT_OK) delivers a picked file; the player stays
        // hidden until permission is answered.
        f.onActivityResult(1, -1, new Intent().setData(Uri.parse("file://" + path)));
        assertEquals(View.GONE, player.getVisibility());
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        // new int[2] holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so this reports a
        // grant.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[2]);
        assertEquals(path, player.<TextView>findViewById(R.id.tv_title).getText().toString());
        play(v);
        assertEquals(toDataSource(path), media.getDataSource());
        // The toolbar button must release playback and open a video picker.
        v.findViewById(R.id.btn_open_file_toolbar).performClick();
        released(player);
        assertTrue(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").filterEquals(shadowOf(a).getNextStartedActivityForResult().intent));
    }
}
