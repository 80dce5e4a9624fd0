package com.talnora.ads.entity;

/**
 * A login screen's event (login or register) for tracking: the user, the event name and the
 * request type that produced it (see Constant.RequestType).
 */
public class GbUiEvent {

    private String uid;
    private String event;
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
