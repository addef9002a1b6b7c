/*
 * Carries an event's name and its parameters, the shape that a JSON result with eventName and
 * eventMap fields maps onto.
 */
package com.gh.sdk.util;

import java.util.Map;

/**
 * Plugin result 18: an event for the ad tracker.
 */
public class ADEvent {
    private String eventName;
    /**
     * Values are typed Object, so numbers and strings pass through unchanged.
     */
    private Map<String, Object> eventMap;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, Object> getEventMap() {
        return eventMap;
    }

    public void setEventMap(Map<String, Object> eventMap) {
        this.eventMap = eventMap;
    }
}
