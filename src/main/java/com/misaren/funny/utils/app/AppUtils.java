/*
 * Finds installed apps that can act as an app store, and opens one of them on this app's listing.
 * getAppMarkets reads each installed APK's binary manifest and asks ActivityFinder for a matching
 * activity class. For each match it emits an AppMarket carrying the icon, label, package and that
 * class. startAppMarket then sends a market details Intent straight to a chosen package and class
 * pair.
 */
package com.misaren.funny.utils.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.misaren.funny.axml.ActivityFinder;
import com.misaren.funny.axml.decode.AXMLDoc;
import com.misaren.funny.data.model.appupdate.AppMarket;

import java.util.zip.ZipFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class AppUtils {

    /**
     * The installed apps whose manifest has an activity with a "market" scheme filter.
     */
    public static Observable<AppMarket> getAppMarkets(final Context context) {
        return Observable.create(new ObservableOnSubscribe<AppMarket>() {
            @Override
            public void subscribe(ObservableEmitter<AppMarket> emitter) throws Exception {
                PackageManager pm = context.getPackageManager();
                // Emits one item per qualifying package as it is found and completes after the
                // whole list; a failure reading one package skips just that package.
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    try (ZipFile apk = new ZipFile(info.applicationInfo.sourceDir)) {
                        AXMLDoc doc = new AXMLDoc();
                        doc.parse(apk.getInputStream(apk.getEntry("AndroidManifest.xml")));
                        String className = new ActivityFinder(doc).find();
                        if (className != null) {
                            AppMarket market = new AppMarket();
                            market.icon = info.applicationInfo.loadIcon(pm);
                            market.name = info.applicationInfo.loadLabel(pm).toString();
                            market.packageName = info.packageName;
                            market.className = className;
                            emitter.onNext(market);
                        }
                    } catch (Exception e) {
                        // an apk that can't be read is no market
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Opens this app's page in the given market activity.
     */
    public static void startAppMarket(Context context, String packageName, String className) {
        // The details link names this app's own package, while setClassName picks the store that
        // handles it; e.g. packageName com.example.market with className
        // com.example.market.Details opens that store's page for this app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setClassName(packageName, className);
        // NEW_TASK lets a non-Activity context start the store.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
