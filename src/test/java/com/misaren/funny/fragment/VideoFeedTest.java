/*
 * Robolectric tests of the video feed in MainActivity and the author page, driven by the
 * VideoServer sample data with no update offered. They cover the author and time shown per row,
 * paging to all 13 posts, and a refresh putting a new post first. They also cover the open-file
 * button on a load error, and a row click opening AuthorMainActivity. There a retry reloads that
 * author's posts, and a swipe-back finishes only the author page.
 */
package com.misaren.funny.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.misaren.funny.R;
import com.misaren.funny.StandIn;
import com.misaren.funny.activity.AuthorMainActivity;
import com.misaren.funny.activity.MainActivity;
import com.misaren.funny.adapter.WrapperAdapter;
import com.misaren.funny.data.model.WordPressPost;
import com.misaren.funny.utils.TimeUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.util.concurrent.TimeUnit;
import standin.VideoServer;
import static com.misaren.funny.StandIn.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // A null update means the server offers no newer version, so no update dialog appears
        // during these tests.
        server.update = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View row, int id) {
        // Concatenating with "" turns any CharSequence, including a styled one, into a String for
        // assertEquals.
        return "" + ((TextView) row.findViewById(id)).getText();
    }

    private static Activity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WrapperAdapter<WordPressPost> loaded(RecyclerView list) {
        WrapperAdapter<WordPressPost> a = (WrapperAdapter<WordPressPost>) list.getAdapter();
        // Waits for both the data and a bound first row, since rows are laid out after the adapter
        // is filled.
        await(() -> a.getDataList().size() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return a;
    }

    @Test
    public void feedPagesAndRefreshesToNewest() {
        Activity main = main();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        WrapperAdapter<WordPressPost> a = loaded(list);
        for (int i = 0; i < 2; i++) {
            assertEquals(new String[]{"Happy Cat Club", "Street Laughs"}[i], text(list.getChildAt(i), R.id.tv_author));
            // Consecutive sample posts are an hour apart: row 0 has timeline 1526536576 and row 1
            // has that minus 3600, both formatted as the feed formats them.
            assertEquals(TimeUtils.timedate("" + (1526536576 - 3600 * i)), text(list.getChildAt(i), R.id.tv_time));
        }
        await(() -> {
            // Scrolling to the end inside the poll keeps loading pages until all 13 are in, 10
            // from the first page and 3 from the next.
            list.scrollToPosition(a.getItemCount() - 1);
            return a.getItemCount() == 13;
        });
        for (int i = 0; i < 13; i++) assertEquals(i + 1, a.getItem(i).getId());
        JsonObject post = new JsonObject();
        // A timeline one minute ago makes the added post the newest, so after the refresh it must
        // lead the list.
        post.addProperty("timeline", System.currentTimeMillis() / 1000 - 60);
        post.addProperty("video_duration", "9");
        post.addProperty("user_id", 1);
        post.addProperty("id", 99);
        server.posts.add(post);
        // The refresh listener is read from the layout's private field and called directly, as a
        // pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(main.findViewById(R.id.swipe_refresh_layout), "mListener").onRefresh();
        // Idling 500 ms lets delayed posts on the main looper run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        await(() -> a.getItem(0).getId() == 99);
        // With the server down, paging to the end must settle with the item count equal to the
        // data size, and the list must stay shown.
        server.stop();
        await(() -> {
            list.scrollToPosition(a.getItemCount() - 1);
            return a.getItemCount() == a.getDataList().size();
        });
        assertTrue(list.isShown());
    }

    @Test
    public void feedErrorOffersOpenFile() {
        server.stop();
        Activity main = main();
        // The load fails at once, so the open-file button appears and the list is hidden.
        await(main.findViewById(R.id.btn_open_file)::isShown);
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void rowOpensAuthorPageThatRetriesErrors() throws Exception {
        Activity main = main();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        loaded(list);
        // Row 1 belongs to Street Laughs, user 2, whose page is checked below.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorMainActivity.class.getName(), intent.getComponent().getClassName());
        server.stop();
        Activity author = Robolectric.buildActivity(AuthorMainActivity.class, intent).setup().get();
        ViewGroup root = author.findViewById(android.R.id.content);
        // The retry control is the second child of the last view in the content root.
        View retry = ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(1);
        await(retry::isShown);
        assertEquals("网络异常~", ShadowToast.getTextOfLatestToast());
        // Restarting reuses the port kept in server.url, so the retry reaches the new server.
        server = StandIn.start();
        retry.performClick();
        WrapperAdapter<WordPressPost> a = loaded(author.findViewById(R.id.recycler_view));
        assertFalse(retry.isShown());
        assertEquals("Street Laughs", text(root, R.id.tv_author));
        assertEquals(4, a.getDataList().size());
        for (WordPressPost p : a.getDataList()) assertEquals(2, p.getUser_id());
        // MainActivity ignores the edge swipe, while the author page finishes on it.
        swipeBack(main);
        assertFalse(main.isFinishing());
        swipeBack(author);
        assertTrue(author.isFinishing());
    }

    private static void swipeBack(Activity activity) {
        // A down at x 5 by the left edge and a move to x 300 at the same height form a rightward
        // edge swipe.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 200, 0));
    }
}
