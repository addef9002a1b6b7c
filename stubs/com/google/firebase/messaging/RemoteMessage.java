/*
 * Holds a push message's string data and optional notification, and writes both to a Parcel: the
 * data as one Bundle, then a 0 or 1 flag, then tag, title and body. CREATOR reads them back in
 * that same order.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase push message: its data and, optionally, its notification part.
 */
public class RemoteMessage implements Parcelable {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
        dest.writeInt(notification == null ? 0 : 1);
        if (notification != null) {
            dest.writeString(notification.tag);
            dest.writeString(notification.title);
            dest.writeString(notification.body);
        }
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            Bundle bundle = in.readBundle(RemoteMessage.class.getClassLoader());
            Map<String, String> data = new HashMap<String, String>();
            for (String key : bundle.keySet()) {
                data.put(key, bundle.getString(key));
            }
            Notification notification = in.readInt() == 0 ? null : new Notification(in.readString(), in.readString(), in.readString());
            return new RemoteMessage(data, notification);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };

    public static class Notification {

        private final String tag;
        private final String title;
        private final String body;

        public Notification(String tag, String title, String body) {
            this.tag = tag;
            this.title = title;
            this.body = body;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
