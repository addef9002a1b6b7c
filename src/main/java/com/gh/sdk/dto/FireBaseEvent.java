package com.gh.sdk.dto;

/**
 * Plugin result 17: 601 is a login, 602 a payment of point.
 */
public class FireBaseEvent {
    private int eventType;
    private int point;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
