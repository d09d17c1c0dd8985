/*
 * Follows the update dialog that MainActivity shows at launch, through its buttons. The tests
 * check the version and notes shown, and which buttons appear with and without a market app and
 * when the update is mandatory. They also check that a declined version is remembered, that the
 * chosen market opens on this app's page, and that the apk download is queued.
 */
package com.misaren.funny.utils.app;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misaren.funny.R;
import com.misaren.funny.StandIn;
import com.misaren.funny.activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.VideoServer;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Trampoline runs io-scheduled work on the calling thread; tearDown resets the handler so
        // later tests get real io threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // checks end within setup()
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        server.stop();
    }

    private AlertDialog start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Returns the latest dialog ever shown, so a launch that shows none returns the earlier
        // one, which tests check with assertSame.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the click posted to the main looper.
        idleMainLooper();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }

    @Test
    public void noMarketOffersLocalUpdateAndCancel() {
        AlertDialog dialog = start();
        assertEquals("发现新版本！ V1.0.2 -> V 1.0.3", text(dialog.findViewById(R.id.alertTitle)));
        assertEquals("新版更新内容：\nFaster feed loading and fewer crashes.", text(dialog.findViewById(android.R.id.message)));
        // Without a market app, the positive button offers the local update and the neutral one is
        // hidden.
        assertEquals("本地更新", text(dialog.getButton(BUTTON_POSITIVE)));
        assertTrue(dialog.getButton(BUTTON_NEGATIVE).isShown());
        assertFalse(dialog.getButton(BUTTON_NEUTRAL).isShown());
        server.update = null;
        assertSame(dialog, start()); // no newer version, no dialog
    }

    @Test
    public void laterRemembersVersionUnlessMust() {
        StandIn.installMarket();
        server.update.addProperty("must_update", 1);
        // must_update 1 hides the positive decline button; setting it to 0 below shows the button
        // again.
        assertFalse(start().getButton(BUTTON_POSITIVE).isShown());
        server.update.addProperty("must_update", 0);
        AlertDialog dialog = start();
        assertEquals("暂不更新", text(dialog.getButton(BUTTON_POSITIVE)));
        // Declining stores the offered version, so the next launch shows no dialog.
        click(dialog, BUTTON_POSITIVE);
        assertEquals("1.0.3", StorageHelper.getShowUpdateDialog());
        assertSame(dialog, start());
    }

    @Test
    public void marketUpdateOpensChosenMarket() {
        StandIn.installMarket();
        // With a market installed, the negative button opens a list of market apps, whose first
        // row is the installed test market.
        click(start(), BUTTON_NEGATIVE);
        View row = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Market", text(row.findViewById(R.id.tv_name)));
        row.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data names this app's package, while the component is the market activity found in
        // that market's manifest.
        assertEquals("market://details?id=com.misaren.funny", intent.getDataString());
        assertEquals("com.example.market/.Details", intent.getComponent().flattenToShortString());
        // Going to a market also records the version, so the dialog is not shown again.
        assertEquals("1.0.3", StorageHelper.getShowUpdateDialog());
    }

    @Test
    public void localUpdateWithStorageDownloadsApk() {
        StandIn.installMarket();
        // With storage already granted, the neutral button downloads directly without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(start(), BUTTON_NEUTRAL);
        DownloadManager dm = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        // The queued request's uri is the apk url from the server's update.
        assertEquals("http://video.example/app/funny_1.0.3.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }
}
