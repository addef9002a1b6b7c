package com.gh.sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.sdk.action.GHCheckVersionAction;
import com.gh.sdk.dialog.GHNoticeDialog;
import com.gh.sdk.dialog.GHRetryDialog;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.dto.SDKConfig;
import com.gh.sdk.http.GHDownload;
import com.gh.sdk.permission.GHPermissionCallback;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.plugin.CheckPurchaseActivityHelper;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.ActManager;
import com.gh.sdk.util.BuglyUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHLoadPluginAsyncTask;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHLoginLoading;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.dto.GHResInfo;
import com.gh.sdk.view.GHFixLinearLayout;
import com.gh.sdk.view.GHFixRelativeLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hy.sdk.HYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GhCheckVersionActivity extends GHBaseActivity implements GHPermissionCallback,
        GHLoadPluginAsyncTask.GHLoadPluginCallback, GHDownload.GHDownloadCallback,
        GHNoticeDialog.GHNoticeCloseListener {
    private ImageView gh_loading_image;
    private TextView gh_loading_text;
    private GHFixRelativeLayout gh_loading_layout_bg;
    private GHFixLinearLayout gh_loading_update_layout;
    private GHFixRelativeLayout gh_loading_download_layout;
    private TextView gh_loading_progress;
    private ProgressBar gh_loading_progressBar;
    private List<String> listPermission;
    private GHNoticeDialog mGHNoticeDialog;
    private ImageView gh_logo_gamedremer;
    private GHDownload mGHDownload;
    private SDKConfig sdkConfig;
    private GHLoginLoading mGHLoginLoading;
    private GHCheckVersionAction mGHCheckVersionAction;
    /**
     * Always requested, whatever the manifest declares; requestPermission also skips the PHONE and
     * STORAGE groups while scanning the manifest, so these two are the only entries from those
     * groups.
     */
    private String[] defaultPermission = new String[] { Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale is applied before super.onCreate, so anything the base class sets up already
        // sees the chosen language.
        GHUtil.setLanguage(this, getResources());
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The caller must put a serializable SDKConfig under this key; the lines below
            // dereference it with no null check.
            sdkConfig = (SDKConfig) getIntent().getSerializableExtra("SDKConfig");
            setScreenOrientation(sdkConfig.getOrientation());
            GHResInfo resInfo = new GHResInfo();
            resInfo.setGameCode(sdkConfig.getGameCode());
            resInfo.setPlatform(sdkConfig.getPlatform());
            // 设置游戏codeID到GHPluginLoader
            GHPluginLoader.getInstance().setResInfo(this, resInfo);
            // Reads sdkConfig, so it has to run after the extra has been read.
            initBugly();
        }
        // Created before the permission request because init later calls checkVersion on this
        // action.
        mGHCheckVersionAction = new GHCheckVersionAction(this);
        setAction(mGHCheckVersionAction);

        // The start-up flow continues asynchronously in onPermissionCallback with request code
        // 101.
        requestPermission();

    }

    /**
     * On target SDK 23 and above, reads the permissions declared in this app's manifest and keeps
     * one per permission group, using the first one met in manifest order. For example, if two
     * declared permissions map to the same key, only the earlier one is requested. The result is
     * merged with defaultPermission, duplicates are removed, and everything is requested in one
     * call under code 101. If the manifest lookup throws, listPermission stays as it was and only
     * the defaults (plus any earlier list) are requested.
     */
    public void requestPermission() {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {

            try {
                PackageManager pm = getPackageManager();
                PackageInfo pack = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);

                String[] permissionStr = pack.requestedPermissions;
                if (permissionStr != null && permissionStr.length > 0) {

                    Map<Integer, String> perMap = new HashMap<Integer, String>();
                    for (int i = 0; i < permissionStr.length; i++) {
                        String pStr = permissionStr[i];
                        int key = GHPermissionsGroup.getCheckType(pStr);
                        // A key of -1 means getCheckType gave no group, and such permissions are
                        // dropped; phone and storage are already covered by defaultPermission.
                        if (key != -1 && key != GHPermissionsGroup.PHONE && key != GHPermissionsGroup.STORAGE) {
                            if (!perMap.containsKey(key)) {
                                perMap.put(key, pStr);
                            }
                        }
                    }
                    if (perMap.size() > 0) {
                        listPermission = new ArrayList<String>();
                        for (Map.Entry<Integer, String> entry : perMap.entrySet()) {
                            listPermission.add(entry.getValue());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        List<String> listRequestPermission = new ArrayList<String>();
        Collections.addAll(listRequestPermission, defaultPermission);

        if (listPermission != null && listPermission.size() > 0) {
            listRequestPermission.addAll(listPermission);

            // The HashSet only removes duplicates. Rebuilding the list from it loses the original
            // order, so the order in which permissions are requested is not defined.
            HashSet<String> permissionSet = new HashSet<String>(listRequestPermission);
            listRequestPermission.clear();
            listRequestPermission.addAll(permissionSet);
        }
        // 101 must match the request code checked in onPermissionCallback, or the result is
        // ignored.
        GHPermissions.requestPermissions(this, 101,
                listRequestPermission.toArray(new String[listRequestPermission.size()]), this);

    }

    /**
     * Runs only after onPermissionCallback reports result 0. Order matters here: initView creates
     * mGHLoginLoading and mGHNoticeDialog, which every later callback uses. initPluginLoad must
     * come before initConfigInfo, which loads package info through the same loader.
     */
    public void init() {
        GHConfigSharedPreferences mGHConfigSharedPreferences = new GHConfigSharedPreferences(getApplicationContext());
        // The stored login status is reset to false on every start, before any plugin is loaded.
        mGHConfigSharedPreferences.setLoginStatus(false);
        initAsset();
        initView();

        // checkMemory measures free space on external storage, not RAM. When less than 20 MiB is
        // free, the user can only exit the app.
        if (!checkMemory()) {

            String tipTitle = "Out of Memory";
            // getIdentifier returns 0 when the host app defines no such string, and the English
            // fallback title is kept.
            int id = getResources().getIdentifier("gh_out_of_memory", "string", getPackageName());
            if (id != 0) {
                tipTitle = ResLoader.getString(getApplicationContext(), "gh_out_of_memory");
            }

            new GHTip(this).setMessage(tipTitle)
                    .setOnSingleListener(ResLoader.getString(getApplicationContext(), "gh_ok"),
                            new GHTip.SingleListener() {
                                @Override
                                public void onPositive() {
                                    // Closes the app's tracked activities and then this one; no
                                    // start result is reported on this path.
                                    ActManager.getAppManager().appExit(GhCheckVersionActivity.this);
                                    GhCheckVersionActivity.this.finish();
                                }
                            })
                    .show();

        } else {
            initPluginLoad();
            // Short-circuit evaluation means initConfigInfo runs only when the asset exists. Each
            // method shows its own error dialog and returns false, so a failure here ends the flow
            // without checking the version.
            if (checkAsset() && initConfigInfo()) {
                // mGHDownload is created only on this path, and downloadAction depends on it.
                initSDKDownloader();
                gh_loading_layout_bg.setVisibility(View.VISIBLE);
                gh_loading_update_layout.setVisibility(View.VISIBLE);
                mGHLoginLoading.show();
                gh_loading_text.setText(ResLoader.getString(this, "gh_loading_text"));

                // The request is posted to the main looper 500 ms after the loading UI is shown.
                // Its outcome comes back in onHttpSuccess or onHttpError, which act only on
                // requestType 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 获取更新信息
                        mGHCheckVersionAction.checkVersion(sdkConfig);
                    }
                }, 500);

            }
        }
    }

    /**
     * Builds version info by hand and goes straight into the download path, skipping the server
     * check. initSDKDownloader must already have run, because downloadAction uses mGHDownload.
     */
    public void test() {
        GHVersionInfo info = new GHVersionInfo();
        info.setSdkUpdateUrl("http://203.0.113.10/files//GHSDKmini1.0.apk");
        info.setSdkFileKey("1EBF58695E5DB982C1C02F9B0A3B2A95");
        downloadAction(info);
    }

    /**
     * Picks the landscape or portrait logo depending on GHUtil.isScreenChange, copies it from the
     * host resources into a file, and decodes that file. If decoding gives null, the view keeps
     * whatever image it already had. onLoadPlugin repeats the copy from the plugin's resources
     * with the flag set to true after a freshly copied plugin loads.
     */
    public void initAsset() {
        if (GHUtil.isScreenChange(this)) {
            GHFile.copyImage(this, getResources(), "gh_logo_landscape", false);
            Bitmap bitLogo = GHFile.getFileBitmap(this, "gh_logo_landscape.png");
            if (bitLogo != null) {
                gh_logo_gamedremer.setImageBitmap(bitLogo);
            }
        } else {
            GHFile.copyImage(this, getResources(), "gh_logo_portrait", false);
            Bitmap bitLogo = GHFile.getFileBitmap(this, "gh_logo_portrait.png");
            if (bitLogo != null) {
                gh_logo_gamedremer.setImageBitmap(bitLogo);
            }
        }

    }

    @SuppressLint("NewApi")
    public void initView() {
        // An alpha of 153 out of 255 makes the background about 60 percent opaque.
        gh_loading_layout_bg.getBackground().setAlpha(153);
        mGHLoginLoading = new GHLoginLoading(this, gh_loading_image);
        mGHNoticeDialog = new GHNoticeDialog(this, this);
    }

    /**
     * 检查Asset是否有ghmini.apk文件
     */
    public boolean checkAsset() {
        boolean result = true;
        // If the apk is missing, the only button on the dialog reports failure and closes the
        // activity.
        if (!GHFile.isExistAssetFile(this, getResources(), "ghmini")) {
            new GHTip(this).setTitleName("gh_asset_plugin_null")
                    .setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
                        @Override
                        public void onPositive() {
                            handlerError();
                        }
                    }).show();
            result = false;
        } else {
            // 拷贝到缓存目录
            GHFile.copyTempApk(this, getResources(), "ghmini.apk");
            // initConfigInfo and loadPlugin later look for ghmini.apk inside GHFile.getDir.
            GHFile.copyAsset(this, getResources(), "ghmini.apk");
        }
        return result;
    }

    /**
     * A stored SDK version of -1 means none has been recorded yet. In that case the version code
     * is read from the copied plugin apk and saved. Once a version is stored, this returns true
     * without looking at the file again. A non-numeric version code would make Integer.parseInt
     * throw out of this method.
     */
    public boolean initConfigInfo() {
        boolean result = true;
        if (GHLib.getInstance().getConfigSP(this).getSdkVersion() == -1) {
            File mAppDirectory = GHFile.getDir(this);
            File file = new File(mAppDirectory, "ghmini.apk");
            if (file.exists()) {
                // 加载plugin
                GHPluginLoader.getInstance().loadPackageInfo(file.getAbsolutePath());

                String sdkVersion = GHPluginLoader.getInstance().getGHPluginParams(this).getPluginVersionCode();
                if (sdkVersion != null) {
                    GHLib.getInstance().getConfigSP(this).setSdkVersion(Integer.parseInt(sdkVersion));
                }

            } else {
                // The numeric suffix is added to the localized error text; 301 marks a missing
                // plugin file here and in loadPlugin, and 302 marks a failed plugin load.
                new GHTip(this).setMessage(ResLoader.getString(this, "gh_sdk_error") + 301)
                        .setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                handlerError();
                            }
                        }).show();
                result = false;
            }
        }
        return result;
    }

    public void initSDKDownloader() {
        mGHDownload = new GHDownload(this);
    }

    public void initPluginLoad() {
        GHPluginLoader.getInstance().init(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Handles the version-check reply, which is requestType 1. The loading UI is hidden first,
     * whatever the outcome. The payload is a map holding "versionInfo", plus "message" on failure.
     * With code 1000, packageUpdate == 1 forces a game update. Otherwise showPackageUpdateView ==
     * 1 offers an optional update, and anything else goes on to the SDK step. For example,
     * packageUpdate 0 with showPackageUpdateView 1 leads to showNeedUpdate.
     */
    @Override
    public void onHttpSuccess(int requestType, GHData data) {

        int code = data.getCode();
        if (requestType == 1) {
            // 加载条
            gh_loading_layout_bg.setVisibility(View.GONE);
            gh_loading_update_layout.setVisibility(View.GONE);
            mGHLoginLoading.cancel();
            // Read before the code check; on non-1000 replies it is not used.
            GHVersionInfo info = (GHVersionInfo) ((Map<String, Object>) (data.getData())).get("versionInfo");

            if (code == 1000) {

                int packageUpdate = info.getPackageUpdate();
                int showPackageUpdateView = info.getShowPackageUpdateView();
                if (1 == packageUpdate) {
                    // 强制更新游戏
                    showMustUpdate(info);
                } else if (1 == showPackageUpdateView) {
                    // 非强制更新游戏
                    showNeedUpdate(info);
                } else {
                    // 走SDK更新流程
                    goDownloadSDK(info);
                }

            } else {
                // 异常处理
                String msg = (String) ((Map<String, Object>) (data.getData())).get("message");
                showUpdateException(msg);
            }
        }
    }

    /**
     * Shows the retry dialog with a generic localized message, since the error data itself is not
     * read.
     */
    @Override
    public void onHttpError(int requestType, GHData data) {
        if (requestType == 1) {
            showUpdateException(ResLoader.getString(this, "gh_update_error_content"));
            gh_loading_layout_bg.setVisibility(View.GONE);
            gh_loading_update_layout.setVisibility(View.GONE);
            mGHLoginLoading.cancel();
        }
    }

    /**
     * Retry shows the loading UI again and repeats checkVersion right away, without the 500 ms
     * delay used in init. Cancel reports failure.
     */
    public void showUpdateException(String msg) {
        new GHRetryDialog(this).setOnRetryClick(new GHRetryDialog.onRetryClick() {
            @Override
            public void onRetry() {
                gh_loading_layout_bg.setVisibility(View.VISIBLE);
                gh_loading_update_layout.setVisibility(View.VISIBLE);
                mGHLoginLoading.show();
                mGHCheckVersionAction.checkVersion(sdkConfig);
            }

            @Override
            public void onCancel() {
                handlerError();
            }
        }).show(msg);
    }

    /**
     * Both buttons end in handlerError, so the game cannot continue on the current version. Update
     * first opens the package download.
     */
    public void showMustUpdate(final GHVersionInfo info) {

        String title = ResLoader.getString(this, "gh_text_newversion") + info.getNewestPackageVersion();
        String updateContent = info.getUpdateContent();

        new GHTip(this).setTitle(title).setMessage(updateContent)
                .setOnDoubleListenerName("gh_exist", "gh_update", new GHTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        handlerError();
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }
                }).show();
    }

    /**
     * Cancel continues the normal SDK flow with the same version info. Update opens the package
     * download and then ends with failure.
     */
    public void showNeedUpdate(final GHVersionInfo info) {

        String title = ResLoader.getString(this, "gh_text_newversion") + info.getNewestPackageVersion();
        String updateContent = info.getUpdateContent();

        new GHTip(this).setTitle(title).setMessage(updateContent)
                .setOnDoubleListenerName("gh_cancel", "gh_update", new GHTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        goDownloadSDK(info);
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }
                }).show();
    }

    public void showLoadPluginError() {
        String msg = ResLoader.getString(this, "gh_sdk_error") + 302;
        new GHTip(this).setMessage(msg).setOnSingleListenerName("gh_exist", new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                handlerError();
            }
        }).show();
    }

    /**
     * A value starting with "com." is treated as an application id and opened as a Play Store
     * details page; for example "com.example.game" becomes ...details?id=com.example.game. Any
     * other value is opened as a URI exactly as given. An empty value, or any exception while
     * starting the activity, falls back to a market search.
     */
    public void goDownloadGame(String downloadPath) {
        if (!TextUtils.isEmpty(downloadPath)) {
            try {
                if (downloadPath.startsWith("com.")) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + downloadPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse(downloadPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } catch (Exception e) {
                goSearchView();
            }
        } else {
            goSearchView();
        }
    }

    public void goSearchView() {
        // The search uses this host app's own package name. If no installed app handles the market
        // scheme, the exception is swallowed and nothing opens.
        Uri uri = Uri.parse("market://search?q=" + getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports failure either through the listener's onExit or, when no listener is registered, as
     * a result intent with RESULT_DATA false under RESULT_CODE_START. The activity finishes in
     * both cases.
     */
    public void handlerError() {
        if (GHControler.getInstance().getStartListener() == null) {
            Intent intent = new Intent();
            intent.putExtra(HYSDK.RESULT_DATA, false);
            setResult(HYSDK.RESULT_CODE_START, intent);
        } else {
            GHControler.getInstance().getStartListener().onExit();
        }
        finish();
    }

    /**
     * The success counterpart of handlerError. finish() only schedules teardown, so the posted
     * checkPurchase still runs on the main looper after this method returns.
     */
    public void handlerSuccess() {
        if (GHControler.getInstance().getStartListener() == null) {
            Intent intent = new Intent();
            intent.putExtra(HYSDK.RESULT_DATA, true);
            setResult(HYSDK.RESULT_CODE_START, intent);
        } else {
            GHControler.getInstance().getStartListener().onSuccess();
        }
        finish();
        try {
            new Handler().post(new Runnable() {
                public void run() {
                    checkPurchase();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isCopy is true only when called after a fresh download has been verified; it is passed
     * unchanged through the async task to onLoadPlugin. If the apk exists, the loading UI is shown
     * and the task starts 200 ms later, reporting back through onLoadPlugin. Otherwise the 301
     * error dialog ends with failure.
     */
    public void loadPlugin(final boolean isCopy) {
        File mAppDirectory = GHFile.getDir(this);
        final File file = new File(mAppDirectory, "ghmini.apk");
        if (file.exists()) {
            gh_loading_layout_bg.setVisibility(View.VISIBLE);
            gh_loading_update_layout.setVisibility(View.VISIBLE);
            mGHLoginLoading.show();
            gh_loading_text.setText(ResLoader.getString(this, "gh_loading_plugin_text"));

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // 加载插件
                    new GHLoadPluginAsyncTask(file, isCopy, GhCheckVersionActivity.this).start();
                }
            }, 200);
        } else {
            new GHTip(this).setMessage(ResLoader.getString(this, "gh_sdk_error") + 301)
                    .setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
                        @Override
                        public void onPositive() {
                            handlerError();
                        }
                    }).show();
        }
    }

    /**
     * Resets the progress display to 0% before starting. Progress is reported through onDownload
     * and failures through onDownloadError, both of which receive the same info so a retry can
     * call this method again.
     */
    public void downloadAction(GHVersionInfo info) {
        gh_loading_layout_bg.setVisibility(View.VISIBLE);
        gh_loading_download_layout.setVisibility(View.VISIBLE);
        gh_loading_progress.setText("0%");
        gh_loading_progressBar.setVisibility(View.VISIBLE);
        // 启动下载
        mGHDownload.downloadBreakpoint(this, info, false, this);
    }

    /**
     * sdkUpdate == 1 downloads a new plugin. Otherwise the existing apk is loaded, first through
     * the notice dialog when showNotice == 1. Closing that dialog reaches loadPlugin(false) via
     * onNoticeClose.
     */
    public void goDownloadSDK(GHVersionInfo info) {
        if (info.getSdkUpdate() == 1) {
            // 下载sdk
            downloadAction(info);
        } else {
            // 加载SDK
            if (info.getShowNotice() == 1) {
                // 显示公告
                mGHNoticeDialog.showNotice(false);
            } else {
                loadPlugin(false);
            }
        }
    }

    /**
     * progress arrives as a whole-number percentage string; anything Integer.parseInt cannot
     * parse, such as "12.5", would throw. When isDone is true, the downloaded file replaces
     * ghmini.apk in the app directory and its MD5 is compared with sdkFileKey, ignoring case. On a
     * match the flow goes to the notice or to loadPlugin(true). On a mismatch, the dialog's only
     * button restarts the download.
     */
    @Override
    public void onDownload(String progress, boolean isDone, String filePath, final GHVersionInfo info) {
        gh_loading_progress.setText(progress + "%");
        gh_loading_progressBar.setProgress(Integer.parseInt(progress));
        if (isDone) {
            gh_loading_layout_bg.setVisibility(View.GONE);
            gh_loading_download_layout.setVisibility(View.GONE);
            gh_loading_progressBar.setVisibility(View.GONE);
            // 此处校验文件
            File mAppDirectory = GHFile.getDir(this);
            File newFile = new File(mAppDirectory, "ghmini.apk");

            // The copy happens before the check, so ghmini.apk has already been overwritten when
            // the hashes differ; a retry overwrites it again.
            GHFile.copyAPKFile(filePath, newFile.getAbsolutePath());
            
            String md5Apk = GHUtil.getFileMD5(newFile);
            GHLog.log("md5Apk:" + md5Apk);
            if (info.getSdkFileKey().equalsIgnoreCase(md5Apk)) {
                // 检测成功
                if (info.getShowNotice() == 1) {
                    // 显示公告
                    mGHNoticeDialog.showNotice(true);
                } else {
                    loadPlugin(true);
                }
            } else {
                new GHTip(this).setMessageName("gh_cheack_file_md5_msg")
                        .setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                downloadAction(info);
                            }
                        }).show();
            }
        }
    }

    /**
     * The user either retries the same download or exits with failure.
     */
    @Override
    public void onDownloadError(String url, String msg, final GHVersionInfo info) {
        gh_loading_layout_bg.setVisibility(View.GONE);
        gh_loading_download_layout.setVisibility(View.GONE);
        GHLog.log("onDownloadError:" + msg);
        new GHTip(this).setMessageName("gh_download_error")
                .setOnDoubleListenerName("gh_exist", "gh_retry", new GHTip.DoubleListener() {

                    @Override
                    public void onPositive() {
                        downloadAction(info);
                    }

                    @Override
                    public void onNegative() {
                        handlerError();
                    }
                })

                .show();
    }

    /**
     * Result 0 continues start-up, and -1 or -2 report failure. Any other value does nothing,
     * leaving the activity open with no UI shown.
     */
    @Override
    public void onPermissionCallback(int requestCode, int result) {
        if (requestCode == 101) {
            switch (result) {
                case 0:
                    init();
                    break;
                case -1:
                case -2:
                    handlerError();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Back is ignored, so the screen can be left only through the dialogs, each of which reports a
     * result.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Always hides the loading UI first. On success it builds resource info from the loaded plugin
     * and the config, stores it in three places (the loader, GHLib and the JSON plugin params in
     * config preferences), and then initializes the plugin. Only when initPlugin returns true do
     * ads, the Firebase flag, the logo recopy and Firebase messaging run, followed by
     * handlerSuccess. When it returns false, neither success nor failure is reported here. A
     * failed load shows the 302 error.
     */
    @Override
    public void onLoadPlugin(boolean isDone, int progress, final boolean isCopy) {
        gh_loading_layout_bg.setVisibility(View.GONE);
        gh_loading_update_layout.setVisibility(View.GONE);
        mGHLoginLoading.cancel();
        if (isDone) {
            GHLib.getInstance().getConfigSP(this).setServerControlByGH(sdkConfig.isServerEnable());

            GHResInfo resInfo = new GHResInfo();
            resInfo.setPluginPackageName(GHPluginLoader.getInstance().getGHPluginParams(this).getPluginPackageName());
            resInfo.setPluginVersionCode(GHPluginLoader.getInstance().getGHPluginParams(this).getPluginVersionCode());
            // If the app label is a literal string, labelRes is 0 and getString throws, so the
            // name falls back to the one in SDKConfig.
            String gameName = null;
            try {
                PackageManager packageManager = this.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                int labelRes = packageInfo.applicationInfo.labelRes;
                gameName = this.getResources().getString(labelRes);
            } catch (Exception e) {
                gameName = sdkConfig.getGameName();
                e.printStackTrace();
            }
            resInfo.setGameName(gameName);
            resInfo.setPlatform(sdkConfig.getPlatform());
            resInfo.setGameCode(sdkConfig.getGameCode());
            // All three orientation settings take the single orientation from SDKConfig.
            resInfo.setOrientationActivity(sdkConfig.getOrientation());
            resInfo.setOrientationLogin(sdkConfig.getOrientation());
            resInfo.setOrientationPay(sdkConfig.getOrientation());
            resInfo.setGHSdkError(ResLoader.getString(this, "gh_sdk_error"));
            resInfo.setGHOk(ResLoader.getString(this, "gh_ok"));

            // 设置游戏信息到GHPluginLoader
            GHPluginLoader.getInstance().setResInfo(this, resInfo);

            GHLib.getInstance().saveResInfo(this, resInfo);

            GHPluginParams pluginParams = new GHPluginParams();

            pluginParams.setPluginPackageName(resInfo.getPluginPackageName());
            pluginParams.setPluginVersionCode(resInfo.getPluginVersionCode());
            pluginParams.setGameName(resInfo.getGameName());
            pluginParams.setGameCode(resInfo.getGameCode());
            pluginParams.setPlatform(resInfo.getPlatform());
            pluginParams.setOrientationActivity(resInfo.getOrientationActivity());
            pluginParams.setOrientationLogin(resInfo.getOrientationLogin());
            pluginParams.setOrientationPay(resInfo.getOrientationPay());

            GHLib.getInstance().getConfigSP(this).setPluginParams(GHUtil.toExtraJson(pluginParams));

            if (GHControler.getInstance().initPlugin(this)) {
                GHControler.getInstance().initAD(this);
                if (sdkConfig.isFirebaseEnable()) {
                    SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(this);
                    mSharedPreferencesUtil.setHasFirebase(true);
                }

                // The logo is copied again from the plugin's own resources only after a freshly
                // downloaded plugin, so the next start shows the plugin's logo.
                if (isCopy) {

                    if (GHUtil.isScreenChange(this)) {
                        GHFile.copyImage(this, GHPluginLoader.getInstance().getResources(), "gh_logo_landscape", true);
                    } else {
                        GHFile.copyImage(this, GHPluginLoader.getInstance().getResources(), "gh_logo_portrait", true);
                    }
                }

                // Firebase problems are caught here, so they never stop handlerSuccess from
                // running.
                try {
                    initFirebaseMessaging();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handlerSuccess();
            }

        } else {
            showLoadPluginError();
        }
    }

    /**
     * Waits 200 ms after the notice closes, then loads the plugin. The flag is the value given to
     * showNotice: false on the plain load path and true after a verified download.
     */
    @Override
    public void onNoticeClose(final boolean isCopyPluginFile) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadPlugin(isCopyPluginFile);
            }
        }, 200);
    }

    /**
     * The first-launch flag is read and cleared even when Bugly is disabled. A first launch with
     * Bugly off is therefore never reported as first later on.
     */
    public void initBugly() {
        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(this);
        boolean isOpenFirst = false;
        if (mSharedPreferencesUtil.isOpenFirst()) {
            // 第一次启动进入
            mSharedPreferencesUtil.setOpenFirst(false);
            isOpenFirst = true;
        }
        if (sdkConfig.isBuglyEnable()) {
            BuglyUtil.initBugly(this, isOpenFirst);
        }
    }

    /**
     * The default FirebaseApp is created from the app's resources only when none exists yet, and a
     * failure there is swallowed. If no app exists afterwards, FirebaseInstanceId.getInstance
     * throws, and the caller catches it. getToken can return null before a token is issued, and
     * that null is passed on to sendFirebaseIdToken unchanged.
     */
    public void initFirebaseMessaging() {
        ADUtil.getADUtil(this);
        if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
            try {
                FirebaseOptions options = FirebaseOptions.fromResource(getApplicationContext());
                FirebaseApp.initializeApp(getApplicationContext(), options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("refreshedToken:" + refreshedToken);
        GHUtil.sendFirebaseIdToken(getApplicationContext(), refreshedToken);
    }

    /**
     * Constructs the plugin-side class through the plugin's DexClassLoader, passing the helper as
     * its Context. It therefore needs the plugin to be loaded already, which is why it is posted
     * only from handlerSuccess.
     */
    private void checkPurchase() {
        CheckPurchaseActivityHelper purchaseAct = new CheckPurchaseActivityHelper(this);
        GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.platform.util.CheckPurchaseHelper", new Class[] { Context.class }, new Object[] { purchaseAct } );

    }

    /**
     * Needs at least 20 × 1024 × 1024 = 20,971,520 bytes free on external storage. The log prints
     * whole megabytes using integer division; for example, 15,728,640 free bytes prints 15 and the
     * method returns false.
     */
    private boolean checkMemory() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        long sdFreeSpace = sdcardDir.getFreeSpace();
        long minFreeSpace = 20 * 1024 * 1024;
        System.out.println("availMemorysd卡可用" + sdFreeSpace / 1024 / 1024);
        return sdFreeSpace >= minFreeSpace;
    }

}
