package com.gh.platform.activity;

/**
 * Stand-in single Google Play payment, the same as GhPayActivity.
 */
public class GhSingleGooglePlayActivity extends GhPayActivity {
}
