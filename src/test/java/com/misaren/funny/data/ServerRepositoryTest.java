/*
 * Exercises ServerRepository against a VideoServer loaded with the sample data. It covers paging
 * by timeline cursor, filtering by user, counting plays, error codes turned into ApiCodeException,
 * the update check, and the text given for a connection failure.
 */
package com.misaren.funny.data;

import com.misaren.funny.data.model.WordPressPost;
import com.misaren.funny.data.model.appupdate.AppUpdate;
import com.misaren.funny.data.reflect.ApiCodeException;
import com.misaren.funny.data.repository.ServerRepository;
import com.misaren.funny.utils.app.ExceptionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.observers.TestObserver;
import standin.VideoServer;

import static com.misaren.funny.StandIn.run;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServerRepositoryTest {
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = com.misaren.funny.StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesByCursorAndFiltersByUser() {
        // Integer.MAX_VALUE as the timeline cursor admits every post, so the first page holds 10
        // posts starting at id 1.
        List<WordPressPost> first = run(ServerRepository.getHeadlinesMsg(Integer.MAX_VALUE)).values().get(0);
        assertEquals(10, first.size());
        assertEquals(1, first.get(0).getId());
        // The last item's timeline is the next cursor: the remaining 3 posts follow from id 11, so
        // the sample holds 13 in all.
        List<WordPressPost> next = run(ServerRepository.getHeadlinesMsg(first.get(9).getTimeline())).values().get(0);
        assertEquals(3, next.size());
        assertEquals(11, next.get(0).getId());
        // The two-argument form narrows the feed to one user; user 2 has 4 posts in the sample.
        List<WordPressPost> mine = run(ServerRepository.getHeadlinesMsg(Integer.MAX_VALUE, 2)).values().get(0);
        assertEquals(4, mine.size());
        for (WordPressPost post : mine) assertEquals(2, post.getUser_id());
    }

    @Test
    public void countsAPlayAndReportsAnUnknownPost() {
        run(ServerRepository.addPlayed(3)).assertValueCount(1);
        // server.played reads the count back on the server side, proving the call reached it.
        assertEquals(1, server.played(3));
        // An unknown id comes back as an ApiCodeException whose description is the server's
        // message.
        TestObserver<?> unknown = run(ServerRepository.addPlayed(999));
        unknown.assertError(ApiCodeException.class);
        assertEquals("no video 999", ExceptionUtils.getDescription(unknown.errors().get(0)));
    }

    @Test
    public void updateIsPresentOnlyWhenNewer() {
        assertEquals("1.0.3", run(ServerRepository.getAppUpdate()).values().get(0).getVersion_name());
        server.update = null;
        // With no update on the server, the call still emits an AppUpdate, only without an apk
        // url.
        AppUpdate none = run(ServerRepository.getAppUpdate()).values().get(0);
        assertNull(none.getApk_url());
    }

    @Test
    public void aFailedConnectionIsDescribed() {
        // Stopping the server first makes the request fail to connect, which is described with the
        // app's network-error text.
        server.stop();
        TestObserver<?> failed = run(ServerRepository.getHeadlinesMsg(Integer.MAX_VALUE));
        assertEquals("网络异常~", ExceptionUtils.getDescription(failed.errors().get(0)));
    }
}
