/*
 * Static helpers the SDK shares, none of which keeps state. Most act only on their arguments;
 * setLanguage also reads the language from GHLib's config preferences. The bitmap helper builds a
 * new circular image through a mask and leaves the source bitmap as it is. The JSON helpers rely
 * on fastjson, and the token helper reaches the game through a broadcast.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gh.sdk.GHLib;
import com.hy.sdk.HYSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class GHUtil {

    /**
     * Applies the language kept in GHConfigSharedPreferences, if one is set, to res.
     */
    public static void setLanguage(Context context, Resources res) {
        String language = GHLib.getInstance().getConfigSP(context).getLanguage();
        if (TextUtils.isEmpty(language) || res == null) {
            return;
        }
        Configuration config = res.getConfiguration();
        // Changes the Configuration that res returns and writes it back with updateConfiguration.
        // For example, a stored language of "en" makes later string lookups through that res use
        // English resources.
        config.setLocale(new Locale(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Appends text to the file in the SDK's folder.
     */
    public static void saveErrorLog(Context context, String file, String text) {
        // The true argument opens the file for appending, so each call adds one line and earlier
        // text stays. Any failure is printed and swallowed.
        try (FileWriter writer = new FileWriter(new File(GHFile.getDir(context), file), true)) {
            writer.write(text + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the screen is in landscape.
     */
    public static boolean isScreenChange(Context context) {
        // Despite the name, this only reports the current orientation: portrait and undefined both
        // give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The file's MD5 as 32 upper-case hex digits, or null when it can't be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 makes BigInteger treat the digest as positive, and %032X pads with leading
            // zeros. A digest that starts with a zero byte therefore still gives 32 digits.
            return String.format("%032X", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toExtraJson(Object object) {
        // fastjson serialises the object through its getters.
        return JSON.toJSONString(object);
    }

    public static String toExtraJsonWithEnumToString(Object object) {
        // The same, but enums are written through toString instead of their name.
        return JSON.toJSONString(object, SerializerFeature.WriteEnumUsingToString);
    }

    /**
     * Tells the game the Firebase token through the HYSDK.FIREBASE_TOKEN_ACTION broadcast.
     */
    public static void sendFirebaseIdToken(Context context, String token) {
        Intent intent = new Intent(HYSDK.FIREBASE_TOKEN_ACTION);
        intent.putExtra(HYSDK.FIREBASE_TOKEN_VALUE, token);
        // The token goes out as a string extra. ExtrasTest finds it in the last broadcast that
        // carries this action.
        context.sendBroadcast(intent);
    }

    /**
     * The bitmap cut to the largest circle it holds; null stays null.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The square's side is the shorter edge: a 200x120 bitmap gives a 120x120 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first so that it serves as the mask.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn; everything outside the
        // circle turns transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the source. For 200x120, x is (120-200)/2 = -40, which trims 40
        // pixels from each side, and y is 0.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
