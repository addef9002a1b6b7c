/*
 * A dialog that explains which permissions the app needs, showing one grid cell per recognised
 * permission in a single horizontal row. onCreate prepares the grid and an adapter bound to a
 * shared list. It also builds the title and message from string resources and the app label.
 * setText refills that list, sizes the grid to fit the items and refreshes the adapter, so it must
 * run after onCreate. The next button notifies the optional listener and then closes the dialog.
 */
package com.gh.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.sdk.adapter.GHPermissionAdapter;
import com.gh.sdk.dto.GHPermissionInfo;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHPermissionTips extends GHBaseDialog {

    private onClickListener clickListener;
    private GridView gh_gridview;
    private TextView gh_permission_title;
    private TextView gh_permission_msg;
    private Button gh_permission_next;
    private List<GHPermissionInfo> listPermission;
    private GHPermissionAdapter mGHPermissionAdapter;

    public GHPermissionTips(Activity activity) {
        super(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gh_permission_tips"), null);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate() {

        // ColorDrawable(0) is fully transparent, so touched cells get no highlight.
        gh_gridview.setSelector(new ColorDrawable(0));

        listPermission = new ArrayList<>();
        // The adapter is given listPermission; setText clears and refills this same list rather
        // than replacing it.
        mGHPermissionAdapter = new GHPermissionAdapter(activity,listPermission);

        gh_gridview.setAdapter(mGHPermissionAdapter);

        String gameName = "";
        try{
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo pinfo = packageManager.getPackageInfo(activity.getPackageName(),0);

            // If the app label is a literal rather than a resource, labelRes is 0, getString
            // throws and gameName stays empty.
            int labelRes = pinfo.applicationInfo.labelRes;

            gameName = activity.getResources().getString(labelRes);
        }catch(Exception e){
            e.printStackTrace();
        }

        gh_permission_title.setText(ResLoader.getString(activity,"gh_permission_tpis_title") + gameName);
        gh_permission_msg.setText(ResLoader.getString(activity,"gh_permission_tpis_msg1") + ResLoader.getString(activity,"app_name") +ResLoader.getString(activity,"gh_permission_tpis_msg2"));

        gh_permission_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onNext();
                }
                // The dialog is cancelled even when no listener was set.
                cancel();
            }
        });
    }

    public GHPermissionTips setText(List<String> list) {

        listPermission.clear();

        for(String permission : list){
            // Permissions whose type is -1 are skipped; other types pick resources by suffix, e.g.
            // type 2 uses gh_permission_icon2 and gh_permission_text2.
            int type = GHPermissionsGroup.getCheckType(permission);

            if(type == -1){
                continue;
            }

            GHPermissionInfo info = new GHPermissionInfo();
            info.setIcon(ResLoader.getDrawable(activity,"gh_permission_icon" + type));
            info.setDescription(ResLoader.getString(activity,"gh_permission_text" + type));
            listPermission.add(info);

        }

        int size = listPermission.size();

        // Sizes are given in design units and converted by GHFixHelper.
        int itemWidth = (int)GHFixHelper.getFixWidth(activity, 200);
        int space = (int)GHFixHelper.getFixWidth(activity, 25);
        int h = (int)GHFixHelper.getFixHeight(activity, 320);

        // Width is n cells plus n-1 gaps: for 3 items in design units, 200 + (200 + 25) * 2 = 650;
        // an empty list keeps one item's width.
        int allWidth = itemWidth;
        if(listPermission.size()>1){
            allWidth = allWidth + (itemWidth + space)*(size-1);
        }

        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(allWidth, h);
        gh_gridview.setLayoutParams(params);
        gh_gridview.setColumnWidth(itemWidth);
        gh_gridview.setHorizontalSpacing(space);
        gh_gridview.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps every permission in a single row.
        gh_gridview.setNumColumns(size);
        mGHPermissionAdapter.notifyDataSetChanged();
        return this;
    }

    public GHPermissionTips setOnClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface onClickListener{
        void onNext();
    }
}
