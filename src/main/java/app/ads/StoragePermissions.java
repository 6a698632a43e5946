/*
 * Asks the user for external storage read and write access. showPermissionRationale shows a
 * non-cancelable dialog whose only button requests both permissions and records the
 * marshmallow_permission_check preference as false. needsStoragePermission tells a caller whether
 * write access is still missing. The context passed in must be an Activity, since the request
 * casts it.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import android.preference.PreferenceManager;

import com.renvomex.videobackgroundchanger.slideshow.R;

/**
 * The lint suppression covers requestPermissions and checkSelfPermission, which exist only from
 * API 23.
 */
@SuppressLint("NewApi")
public final class StoragePermissions {
    public Context context;
    public SharedPreferences preferences;
    /**
     * Both permissions are requested together, in this order, by requestStoragePermissions.
     */
    public static final String[] storagePermissions = { "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public StoragePermissions(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final void showPermissionRationale() {
        new AlertDialog.Builder(context, R.style.Theme_MovieMaker_AlertDialog).setTitle(context.getResources().getString(com.huawei.hms.mlsdk.R.string.app_name) + " Permissions:").setMessage(context.getResources().getString(com.huawei.hms.mlsdk.R.string.app_name) + " is about to ask you for authorization on some permissions.\nThe permissions that are requested are NOT used by " + context.getResources().getString(com.huawei.hms.mlsdk.R.string.app_name) + " itself, they are added so that developers that expand on " + context.getResources().getString(com.huawei.hms.mlsdk.R.string.app_name) + " functionality.\nFeel free to decline any of these permissions. You can manually access these from your system's app settings.").setPositiveButton(R.string.ok, new PermissionDialogListener()).setCancelable(false).create().show();
    }

    /**
     * Request code 1 identifies this request in the activity's permission result callback.
     */
    public static void requestStoragePermissions(StoragePermissions permissions) {
        ((Activity) permissions.context).requestPermissions(storagePermissions, 1);
    }

    public final boolean needsStoragePermission() {
        // Below API 23 permissions are granted at install time, so no request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Only write access is checked, though read access is requested alongside it.
        return context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
    }

    public final class PermissionDialogListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            requestStoragePermissions(StoragePermissions.this);
            // commit writes the preference synchronously before onClick returns.
            preferences.edit().putBoolean("marshmallow_permission_check", false).commit();
        }
    }
}
