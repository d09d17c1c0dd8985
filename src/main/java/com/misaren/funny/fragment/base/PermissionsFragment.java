/*
 * Fragment base that gathers Rx subscriptions for disposal in onDestroy. It hands permission
 * results to EasyPermissions, which runs the fragment's @AfterPermissionGranted method for that
 * request code once all permissions are granted.
 */
package com.misaren.funny.fragment.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsFragment extends Fragment {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending callbacks; anything added to a disposed container is disposed at
        // once.
        mDisposables.dispose();
    }
}
