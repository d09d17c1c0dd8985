/*
 * Builds and shows the update prompt. Its buttons depend on whether any app market is installed
 * and whether the update is mandatory. Each choice that should silence the prompt saves the
 * version name through StorageHelper, and checkAppUpdate compares against that name before showing
 * the prompt again.
 */
package com.misaren.funny.utils.app;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.misaren.funny.data.model.appupdate.AppMarket;
import com.misaren.funny.data.model.appupdate.AppUpdate;
import com.misaren.funny.utils.ToastUtils;

import java.util.List;

public class DialogUtils {

    /**
     * 检查更新对话框
     * @param appMarkets 应用市场列表
     * @param appUpdate 更新信息
     */
    public static void showUpdateDialog(final Context context, final List<AppMarket> appMarkets, final AppUpdate appUpdate, final AppUpdateUtils.OnSelectUpdateListener listener) {
        // A null list counts the same as an empty one, and then only local download is offered.
        boolean hasAppMarket = appMarkets != null && appMarkets.size() > 0;
        AlertDialog.Builder builder;
        // Without update notes the heading becomes the message; with notes it moves to the title
        // and the notes fill the message.
        if (TextUtils.isEmpty(appUpdate.getUpdate_message())) {
            builder = new AlertDialog.Builder(context)
                    .setMessage("发现新版本！ V1.0.2 -> V " + appUpdate.getVersion_name());
        } else {
            builder = new AlertDialog.Builder(context)
                    .setTitle("发现新版本！ V1.0.2 -> V " + appUpdate.getVersion_name())
                    .setMessage("新版更新内容：\n" + appUpdate.getUpdate_message());
        }
        // 有应用市场时，正常显示和提供更新途径；无应用市场时，只提供 本地更新。
        if (hasAppMarket) {
            // Only when must_update is 0 is there a dismiss button; any other value leaves market
            // and local update as the only choices.
            if (appUpdate.getMust_update() == 0)
                builder.setPositiveButton("  暂不更新  ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtils.show("可在 （设置->关于） 手动更新");
                        StorageHelper.saveShowUpdateDialog(appUpdate.getVersion_name());
                    }
                });
            builder.setNegativeButton("    市场更新    ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new AppMarketsDialog(context, appMarkets, appUpdate.getVersion_name()).show();
                        }
                    })
                    .setNeutralButton("本地更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The version is saved only when a listener exists, so with a null
                            // listener the prompt returns on the next check.
                            if (listener != null) {
                                listener.onDownloadManager(appUpdate);
                                StorageHelper.saveShowUpdateDialog(appUpdate.getVersion_name());
                            }
                        }
                    });
        } else {
            builder.setPositiveButton("  本地更新  ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This path downloads directly and saves no version, so the prompt appears
                        // again on the next check.
                        AppUpdateUtils.downloadApk(context, appUpdate);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();

        // 点击对话框外部不关闭对话框；按下返回键则退出应用。
        dialog.setCanceledOnTouchOutside(false);
        // Back ends the process on its first press; key repeats are ignored by the count check,
        // and returning false leaves the event unconsumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    System.exit(0);
                }
                return false;
            }
        });
        dialog.show();
    }
}
