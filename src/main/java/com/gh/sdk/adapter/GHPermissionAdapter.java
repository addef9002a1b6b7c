/*
 * Backs a list or grid view with GHPermissionInfo rows. Each row inflates gh_permission_item
 * through ResLoader, and its icon and text views are found by resource name.
 */
package com.gh.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.sdk.dto.GHPermissionInfo;
import com.gh.sdk.util.ResLoader;

import java.util.List;

/**
 * The permission tips' grid: an icon and a text for each permission group.
 */
public class GHPermissionAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<GHPermissionInfo> list;

    public GHPermissionAdapter(Activity activity, List<GHPermissionInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only new rows are inflated. Both child views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = View.inflate(activity, ResLoader.getLayout(activity, "gh_permission_item"), null);
        }
        GHPermissionInfo info = list.get(position);
        ((ImageView) convertView.findViewById(ResLoader.getId(activity, "gh_permission_item_icon", "id"))).setImageResource(info.getIcon());
        ((TextView) convertView.findViewById(ResLoader.getId(activity, "gh_permission_item_text", "id"))).setText(info.getDescription());
        return convertView;
    }
}
