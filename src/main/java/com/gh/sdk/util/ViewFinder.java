package com.gh.sdk.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds views to fields by name: a View field named gh_loading_text gets the view whose id is
 * gh_loading_text.
 */
public class ViewFinder {

    /**
     * Sets the activity's layout, named after its class (GhCheckVersionActivity uses
     * gh_check_version_activity), and binds its fields. An activity with no such layout is left
     * as it is.
     */
    public static void init(Activity activity) {
        String name = activity.getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
        int layout = ResLoader.getLayout(activity, name);
        if (layout != 0) {
            activity.setContentView(layout);
            bind(activity, activity.getWindow().getDecorView());
        }
    }

    public static void bind(Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = ResLoader.getId(root.getContext(), field.getName(), "id");
                View view = id == 0 ? null : root.findViewById(id);
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
