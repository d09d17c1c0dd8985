/*
 * Checks the server for a newer build and offers ways to get it. checkAppUpdate fetches an
 * AppUpdate, gathers the installed app markets into a list on the main thread and hands both to
 * DialogUtils.showUpdateDialog, while downloadApk queues the package with the system
 * DownloadManager. Both subscriptions are registered with the activity so they can be disposed
 * with it. The version name saved through StorageHelper decides whether the dialog appears again.
 */
package com.misaren.funny.utils.app;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.misaren.funny.activity.base.BaseActivity;
import com.misaren.funny.data.model.appupdate.AppMarket;
import com.misaren.funny.data.model.appupdate.AppUpdate;
import com.misaren.funny.data.repository.ServerRepository;
import com.misaren.funny.utils.LogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 检查应用更新
 */
public class AppUpdateUtils {

    /**
     * 检查应用市场更新
     */
    public static void checkAppUpdate(final BaseActivity activity, final OnSelectUpdateListener listener) {
        Disposable disposable = ServerRepository.getAppUpdate()
                .subscribe(new Consumer<AppUpdate>() {
                    @Override
                    public void accept(final AppUpdate appUpdate) throws Exception {
                        // The dialog is shown only when an APK URL exists and the server version
                        // differs from the one last saved; for example, with "1.3" saved, a server
                        // version of "1.3" skips it, while "1.4" shows it.
                        if (appUpdate != null && !TextUtils.isEmpty(appUpdate.getApk_url()) &&
                                !appUpdate.getVersion_name().equals(StorageHelper.getShowUpdateDialog())) {
                            // toList gathers every market into a single emission, and observeOn
                            // moves the callback to the main thread because it builds a dialog.
                            Disposable disposable = AppUtils.getAppMarkets(activity)
                                    .toList()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<AppMarket>>() {
                                        @Override
                                        public void accept(List<AppMarket> appMarkets) throws Exception {
                                            DialogUtils.showUpdateDialog(activity, appMarkets, appUpdate, listener);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            LogHelper.e("appUpdate", throwable);
                                        }
                                    });
                            activity.addDisposable(disposable);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.e("appUpdate", throwable);
                    }
                });
        activity.addDisposable(disposable);
    }

    /**
     * 使用系统下载器下载安装包
     */
    public static void downloadApk(Context context, AppUpdate appUpdate) {
        // For version name "1.4" the file name ends in "_v1.4.apk".
        String fileName = "haochezhu_v" + appUpdate.getVersion_name() + ".apk";
        Uri uri = Uri.parse(appUpdate.getApk_url());
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // 设置下载路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setDescription("正在下载应用更新包");
        // The notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The MIME type marks the file as an Android package.
        request.setMimeType("application/vnd.android.package-archive");

        //获取DownloadManager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //加入下载队列
        downloadManager.enqueue(request);
    }

    /**
     * Receives the update when the user picks local update in the dialog that also offers markets.
     */
    public interface OnSelectUpdateListener {
        void onDownloadManager(AppUpdate appUpdate);
    }
}
