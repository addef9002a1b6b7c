/*
 * Hosts a plugin activity created at runtime and forwards the Android lifecycle to it by
 * reflection. onCreate applies a transparent theme. Then loadProxyActivity instantiates the class
 * named by the PROXY_CLASS_NAME extra through the dex class loader and hands it this activity, a
 * map of GHResInfo values plus resources, and a Handler. The plugin posts results back through
 * that Handler, which passes them to GHControler. Resources, assets and the class loader are all
 * taken from ContextImpl. Failures are written to SDKError.log and shown in a dialog that finishes
 * the activity.
 */
package com.gh.sdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.plugin.ContextImpl;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.dto.GHResInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class GHSDKActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, GHPluginLoadErrorCallback {
    /**
     * 代理类
     */
    private Object proxyActivity = null;
    /**
     * Style id of gh_transparent found in onCreate; it stays 0 when the lookup fails, and then no
     * theme is set.
     */
    private int trTheme;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            String json = msg.obj.toString();


            GHControler.getInstance().handlerResult(code, json, GHSDKActivity.this);
        }

    };


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        // 加载主题
        try {
            // getResources is overridden below, so the style is looked up in ContextImpl's
            // resources under the plugin package name read from the stored plugin params JSON; a
            // missing style yields 0.
            trTheme = getResources().getIdentifier("gh_transparent", "style",
                JSON.parseObject(GHLib.getInstance().getConfigSP(this).getPluginParams(), GHPluginParams.class)
                    .getPluginPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (trTheme != 0) {
            // Applied before super.onCreate so the window is built with the transparent style.
            setTheme(trTheme);
        }
        
		GHUtil.setLanguage(this, getResources());
		
        super.onCreate(savedInstanceState);
        
        // Clears the root view background so the host window itself shows nothing behind the
        // plugin's content.
        getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);

        loadProxyActivity();

        // The proxy's onCreate runs only after loadProxyActivity has tried setProxy; this activity
        // is passed as the GHPluginLoadErrorCallback together with code 304.
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onCreate",
                    new Class<?>[]{Bundle.class}, new Object[]{savedInstanceState}, 304, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook calls super first and then the method of the same name on the proxy;
        // these forwards pass no error code or callback.
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onStart", new Class<?>[]{}, new Object[]{});
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onRestart", new Class<?>[]{}, new Object[]{});
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onResume", new Class<?>[]{}, new Object[]{});
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onPause", new Class<?>[]{}, new Object[]{});
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onStop", new Class<?>[]{}, new Object[]{});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onDestroy", new Class<?>[]{}, new Object[]{});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onActivityResult", new Class<?>[]{int.class, int.class, Intent.class},
                    new Object[]{requestCode, resultCode, data});
    }


    @Override
    public void onBackPressed() {
        boolean isBackPressed = true;

        // The proxy decides whether the default back behaviour, normally finishing, runs; its
        // onBackPressed is still invoked afterwards in both cases.
        if (proxyActivity != null)
            isBackPressed = (Boolean) GHPluginReflect.loadMethod(proxyActivity, "isBackPressed", new Class<?>[]{}, new Object[]{});
        if (isBackPressed)
            super.onBackPressed();

        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onBackPressed", new Class<?>[]{}, new Object[]{});
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // super is not called here; the result goes only to the proxy.
        if (proxyActivity != null)
            GHPluginReflect.loadMethod(proxyActivity, "onRequestPermissionsResult",
                    new Class<?>[]{int.class, String[].class, int[].class},
                    new Object[]{requestCode, permissions, grantResults});
    }


    /**
     * 加载代理类
     */
    public void loadProxyActivity() {
        String className = getIntent().getStringExtra("PROXY_CLASS_NAME");
        // The instance is stored before the checks below, so after error 306 or 309 the lifecycle
        // hooks still forward to a proxy that never received setProxy.
        proxyActivity = GHPluginReflect.loadNewInstance(ContextImpl.getInstance().getDexClassLoader(getApplication()), className);
        GHResInfo info = GHPluginLoader.getInstance().getResInfo(this);

        if(info == null){
            showError(306);
            return;
        }
        
        Resources res = this.getResources();
        if(res == null){
        	showError(309);
        	return;
        }

        // These keys are what the proxy's setProxy receives; res is this activity's
        // ContextImpl-backed Resources.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("packageName", info.getPluginPackageName());
        map.put("versionCode", info.getPluginVersionCode());
        map.put("gameName", info.getGameName());
        map.put("platform", info.getPlatform());
        map.put("gameCode", info.getGameCode());
        map.put("orientationActivity", info.getOrientationActivity());
        map.put("orientationLogin", info.getOrientationLogin());
        map.put("orientationPay", info.getOrientationPay());
        map.put("res", res);

        // Passes this activity as the GHPluginLoadErrorCallback with code 303 for the setProxy
        // call.
        GHPluginReflect.loadMethod(proxyActivity, "setProxy",
                new Class<?>[]{Activity.class,Map.class,Handler.class},
                new Object[]{this,map,handler}, 303, this);
    }

    @SuppressLint("NewApi")
    @Override
    public AssetManager getAssets() {
        // Asset lookups for this activity go through ContextImpl with the application context.
        return ContextImpl.getInstance().getAssetManager(getApplicationContext());
    }

    @SuppressLint("NewApi")
    @Override
    public Resources getResources() {
        // The host's own Resources from super are handed to ContextImpl along with the application
        // context.
        return ContextImpl.getInstance().getResources(getApplicationContext(), super.getResources());
    }


    @Override
    public ClassLoader getClassLoader() {
        // Classes loaded through this activity come from the same dex class loader used to
        // instantiate the proxy.
        return ContextImpl.getInstance().getDexClassLoader(getApplicationContext());
    }

    public void showError(int code){
        // A fresh Exception is created so the log still records the stack at the call site.
        showError(code, new Exception());
    }

    public void showError(int code, Exception ex){

        String okmsg = "ok";

        // Fallback text, e.g. code 306 gives sdk error code:306; when GHResInfo is available it
        // supplies the message prefix and the button label instead.
        String msg = "sdk error code:" + code;

        GHResInfo info = GHPluginLoader.getInstance().getResInfo(this);
        if(info != null){
            msg = info.getGHSdkError() + code;
            okmsg = info.getGHOk();
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);

        // Each cause in the chain is printed again on its own after the full trace.
        Throwable cause = ex.getCause();
        while(cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.close();
        String result = writer.toString();
        GHUtil.saveErrorLog(getApplicationContext(), "SDKError.log", result);


        new GHTip(this).setMessage(msg).setOnSingleListener(okmsg, new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                // Confirming the tip always finishes this activity.
                finish();
            }
        }).show();
    }

    @Override
    public void onPluginLoadError(int code, Exception e) {
        // Plugin load failures take the same log-and-finish path as errors raised here.
        showError(code, e);
    }
}
