package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gh.platform.app.GHApp;

/**
 * Stand-in member center: a screen with a logout button, which ends the session and answers 7.
 */
public class GhMemberCenterActivity extends GhProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Button logout = new Button(activity);
        logout.setText("Logout");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GHApp.logoutSdk(activity);
                answer(7, "");
            }
        });
        activity.setContentView(logout);
    }
}
