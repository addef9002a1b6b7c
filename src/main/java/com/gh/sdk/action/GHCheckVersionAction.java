/*
 * Runs the version check on a new thread. It builds a GET URL from the config's game code and
 * platform, the stored SDK version and the installed versionCode, then reads the JSON reply.
 * Results go out through GHBaseAction, so observers get them on the main thread. When the reply
 * has a data object, its notice URL is also stored, where the notice dialog later reads it.
 */
package com.gh.sdk.action;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.dto.SDKConfig;
import com.gh.sdk.util.ResLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the version server (the string resource gh_server_url) whether the game or the SDK has
 * to be updated. It notifies request type 1: on an answer, success with the server's code and
 * {"versionInfo", "message"}; when the server can't be reached, not success.
 */
public class GHCheckVersionAction extends GHBaseAction {

    public static final int REQUEST_CHECK_VERSION = 1;

    private final Context context;

    public GHCheckVersionAction(Context context) {
        // The application context is kept so the worker thread doesn't hold an Activity alive
        // after it closes.
        this.context = context.getApplicationContext();
    }

    public void checkVersion(final SDKConfig sdkConfig) {
        new Thread() {
            @Override
            public void run() {
                try {
                    int packageVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    // The resource value is joined to "checkVersion" with no separator, so it must
                    // end with a slash for the path to be right.
                    String url = Uri.parse(ResLoader.getString(context, "gh_server_url") + "checkVersion").buildUpon()
                            .appendQueryParameter("gameCode", sdkConfig.getGameCode())
                            .appendQueryParameter("platform", sdkConfig.getPlatform())
                            .appendQueryParameter("sdkVersion", String.valueOf(GHLib.getInstance().getConfigSP(context).getSdkVersion()))
                            .appendQueryParameter("packageVersion", String.valueOf(packageVersion))
                            .build().toString();
                    // A reply that isn't a JSON object fails here or on the next line, and the
                    // catch reports it.
                    JSONObject answer = JSON.parseObject(get(url));
                    JSONObject versionData = answer.getJSONObject("data");
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("message", answer.getString("message"));
                    if (versionData != null) {
                        data.put("versionInfo", versionData.toJavaObject(GHVersionInfo.class));
                        GHLib.getInstance().getConfigSP(context).setNoticeUrl(versionData.getString("noticeUrl"));
                    }
                    // success here means only that the server answered. getIntValue gives 0 when
                    // "code" is absent, so the server's verdict is in code.
                    notifyData(new GHData(true, REQUEST_CHECK_VERSION, answer.getIntValue("code"), data));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the data is the exception text, not a map, so observers must
                    // check isSuccess before casting.
                    notifyData(new GHData(false, REQUEST_CHECK_VERSION, -1, e.toString()));
                }
            }
        }.start();
    }

    /**
     * Any non-2xx status makes getInputStream throw, so error replies also end in the caller's
     * catch.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read timeouts are each 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
