package com.gh.sdk.util;

/**
 * HYSDK.getSDKVersion reads the last field declared here.
 */
public class SDKVersionUtil {

    public String SDK_VERSION = "1.0";
}
