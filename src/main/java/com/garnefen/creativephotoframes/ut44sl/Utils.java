package com.garnefen.creativephotoframes.ut44sl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.garnefen.creativephotoframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Constants and helpers shared by the screens. The paths meet: a pack's zip is downloaded to
 * external storage + SDCardPath + CategoryName + "temp/", and unzipped under external storage +
 * SDCardPath, where isFileFound looks for it.
 */
public class Utils {
    public static final String SDCardPath = "/CreativePhotoFrames/";
    public static final String CategoryName = "";
    public static final String MyWorkFolder = "My Work/";
    /** The packs' folder on the content server, after AppPrefs.getALLDataURL(). */
    public static final String FolderName = "frames/";

    // Ad ids: placeholders, the maker's are not in the project.
    public static final String TestDeviceFB = "TEST_DEVICE_FB";
    public static final String TestDeviceID = "TEST_DEVICE_ID";
    public static final String AM_BANNER_ON_HOME = "AM_BANNER_ON_HOME";
    public static final String AM_INTERTITIAL = "AM_INTERTITIAL";
    public static final String BG_Intertitial_KEY = "BG_INTERTITIAL_KEY";

    /** Whether the pack folder dirName on external storage holds fileName. */
    public static boolean isFileFound(String dirName, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + SDCardPath + dirName + "/" + fileName).exists();
    }

    /** Extracts every entry of zipFile, folders too, under targetDirectory. */
    public static void unzip(File zipFile, String targetDirectory) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File file = new File(targetDirectory, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1)
                        out.write(buffer, 0, count);
                } finally {
                    out.close();
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /** Opens the store's list of the publisher's apps. */
    public static void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher))));
    }

    /** Asks the user to rate the app; the rate button opens its store page. */
    public static void ratingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
