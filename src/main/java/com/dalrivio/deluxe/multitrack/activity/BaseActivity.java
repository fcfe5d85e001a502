package com.dalrivio.deluxe.multitrack.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the multi-track editor's own screens. It is the kit's common base activity ($ view
 * lookup, toasts, the watermark preview, fragment switching) under the package its screens use,
 * plus the storage permission check that starts a screen's work.
 */
public class BaseActivity extends com.dalrivio.publik.BaseActivity {

    private static final int REQUEST_CODE_STORAGE = 1001;

    /**
     * Asks for the storage permissions still missing; onPermissionsSuccess runs once all are held.
     */
    public void checkPermission() {
        List<String> permissions = new ArrayList<>();
        // Below API 23, permissions are granted at install, so the list stays empty and the
        // success hook runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // The write permission is only asked for below Android 10 (Q). From Q on, only the
            // read permission is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (permissions.isEmpty()) {
            onPermissionsSuccess();
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_STORAGE.
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_STORAGE);
        }
    }

    /**
     * This does nothing here. Screens override it to start their work once storage access is held.
     */
    public void onPermissionsSuccess() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are left to super and do not start the screen's work.
        if (requestCode == REQUEST_CODE_STORAGE && isStorageGranted(this, grantResults)) {
            onPermissionsSuccess();
        }
    }

    /**
     * The answer to a screen's storage request: true when all was granted; a refusal closes the screen.
     */
    static boolean isStorageGranted(Activity activity, int[] grantResults) {
        // An empty result array has nothing refused and counts as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // The first refusal closes the screen, and the rest of the results are not looked
                // at.
                activity.finish();
                return false;
            }
        }
        return true;
    }
}
