// Stand-in for the easypermissions library (not served): checks, asks (with the rationale when Android says to) and reruns @AfterPermissionGranted methods.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Method;

public class EasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        boolean show = false;
        for (String perm : perms) show |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        if (!show) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        showRationale(activity, rationale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, perms, requestCode);
            }
        });
    }

    public static void requestPermissions(final Fragment fragment, String rationale, final int requestCode, final String... perms) {
        boolean show = false;
        for (String perm : perms) show |= fragment.shouldShowRequestPermissionRationale(perm);
        if (!show) {
            fragment.requestPermissions(perms, requestCode);
            return;
        }
        showRationale(fragment.getActivity(), rationale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.requestPermissions(perms, requestCode);
            }
        });
    }

    private static void showRationale(Context context, String rationale, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(context).setMessage(rationale).setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The library also passes granted and denied lists to receivers that implement its
     * PermissionCallbacks; this stub only runs annotated methods, and only once every result is
     * granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults, Object... receivers) {
        if (grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        for (Object receiver : receivers) {
            // getMethods finds public methods only, and annotated methods with parameters are
            // skipped; the library scans declared methods, opens non-public ones and throws on
            // parameters.
            for (Method method : receiver.getClass().getMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.invoke(receiver);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
