/*
 * Screen base that hands permission results to EasyPermissions, on top of BaseActivity's
 * subscriptions, toolbar and swipe-back.
 */
package com.misaren.funny.activity.base;

import android.support.annotation.NonNull;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsActivity extends BaseActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The framework's handling runs first, so fragments hosted here still get their own
        // results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs this screen's @AfterPermissionGranted(requestCode) method once all are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
