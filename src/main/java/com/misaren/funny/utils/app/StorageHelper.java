/*
 * Persists in preferences the version name whose update prompt was dismissed, so the update check
 * can skip that version.
 */
package com.misaren.funny.utils.app;

import com.misaren.funny.utils.PreferencesHelper;

public class StorageHelper {

    public static String getShowUpdateDialog() {
        return PreferencesHelper.getInstance().getString("isShowUpdateDialog", "");
    }

    public static void saveShowUpdateDialog(String versionName) {
        PreferencesHelper.getInstance().putString("isShowUpdateDialog", versionName);
    }
}
