/*
 * Helpers shared by the Robolectric tests. start launches a VideoServer with the sample videos
 * file and publishes its url in the server.url property. await polls a condition while draining
 * the main looper. installMarket registers a package whose apk AppUtils can read, and run
 * subscribes to an Observable and waits for its first value or error.
 */
package com.misaren.funny;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import standin.VideoServer;

/** Starts the stand-in server with the sample data where the app was pointed first; waits on the main looper; installs a market. */
public class StandIn {

    public static VideoServer start() throws IOException {
        String url = System.getProperty("server.url");
        // Reuses the port of an earlier server.url, so code that already read the url reaches the
        // new server; the first start passes 0.
        VideoServer server = new VideoServer(new File("stubs/server/videos.json"), url == null ? 0 : URI.create(url).getPort());
        System.setProperty("server.url", server.url());
        return server;
    }

    public static void await(BooleanSupplier done) {
        // Fails after ten seconds; each round idles the main looper so results posted there run,
        // then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Installs the test market app that the build makes from src/test/market. */
    public static void installMarket() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.market";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.nonLocalizedLabel = "Market";
        info.applicationInfo.sourceDir = new File("target/test-classes/market.apk").getAbsolutePath();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static <T> TestObserver<T> run(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        // Returns once any value or error has arrived, not on completion, so callers read
        // values().get(0) or errors().get(0).
        await(() -> observer.valueCount() + observer.errorCount() > 0);
        return observer;
    }
}
