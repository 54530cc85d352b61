/*
 * Hands a downloaded APK to the system installer through a content URI instead of a raw file path.
 */
package com.quanevo.bfg.placeholder.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtils {
    /**
     * Opens the package installer on the APK file at apkPath, handed over through the app's
     * FileProvider with read permission.
     */
    public static void installApk(Activity activity, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException unless a FileProvider with authority
        // <package>.fileprovider is declared and its configured paths cover apkPath.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(apkPath)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
