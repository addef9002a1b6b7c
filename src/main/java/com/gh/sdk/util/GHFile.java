package com.gh.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gh.sdk.plugin.GHPluginLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the SDK: the plugin ghmini.apk and the logo images, kept in the app's "ghsdk" folder.
 */
public class GHFile {

    public static File getDir(Context context) {
        File dir = new File(context.getFilesDir(), "ghsdk");
        dir.mkdirs();
        return dir;
    }

    /**
     * True when the assets hold a file named name, or name with an extension ("ghmini" finds
     * ghmini.apk).
     */
    public static boolean isExistAssetFile(Context context, Resources res, String name) {
        try {
            for (String file : res.getAssets().list("")) {
                if (file.equals(name) || file.startsWith(name + ".")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the asset to the cache folder, where copyAsset compares it with the saved copy.
     */
    public static void copyTempApk(Context context, Resources res, String name) {
        try (InputStream in = res.getAssets().open(name)) {
            copy(in, new File(context.getCacheDir(), name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the asset (from copyTempApk's copy) in getDir unless the saved plugin there is as new
     * or newer, e.g. one downloaded as an SDK update.
     */
    public static void copyAsset(Context context, Resources res, String name) {
        File temp = new File(context.getCacheDir(), name);
        File saved = new File(getDir(context), name);
        if (!saved.exists() || versionCode(context, saved) < versionCode(context, temp)) {
            copyAPKFile(temp.getAbsolutePath(), saved.getAbsolutePath());
        }
    }

    private static int versionCode(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info == null ? -1 : info.versionCode;
    }

    public static void copyAPKFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            copy(in, new File(to));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the drawable of res as name.png in getDir; an existing file stays unless overwrite.
     */
    public static void copyImage(Context context, Resources res, String drawableName, boolean overwrite) {
        File file = new File(getDir(context), drawableName + ".png");
        if (res == null || (file.exists() && !overwrite)) {
            return;
        }
        int id = res.getIdentifier(drawableName, "drawable", context.getPackageName());
        PackageInfo plugin = GHPluginLoader.getInstance().getPluginPackageInfo();
        if (id == 0 && plugin != null) {
            id = res.getIdentifier(drawableName, "drawable", plugin.packageName);
        }
        Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getFileBitmap(Context context, String name) {
        File file = new File(getDir(context), name);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private static void copy(InputStream in, File to) throws Exception {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
