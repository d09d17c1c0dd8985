package com.misaren.funny.utils.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.misaren.funny.data.model.appupdate.AppMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void findsInstalledMarket() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.market";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = new File("target/test-classes/market.apk").getAbsolutePath();
        shadowOf(context.getPackageManager()).installPackage(info);
        List<AppMarket> markets = AppUtils.getAppMarkets(context).toList().blockingGet();
        assertEquals(1, markets.size());
        assertEquals("com.example.market", markets.get(0).packageName);
        assertEquals("com.example.market.Details", markets.get(0).className);
    }
}
