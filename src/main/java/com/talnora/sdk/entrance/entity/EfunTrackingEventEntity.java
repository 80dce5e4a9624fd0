/*
 * Describes one tracking event. Its fields are private with no setters, so only
 * TrackingEventBuilder fills them: its constructor takes the event name, and its setters write the
 * role fields as a triple and the server fields as a pair. The builder owns one entity and build
 * returns that same object, so later setter calls still change it.
 */
package com.talnora.sdk.entrance.entity;

import java.util.Map;

/**
 * An event for tracking, made by TrackingEventBuilder: its name, the user, role and server, and
 * any extra data.
 */
public class EfunTrackingEventEntity {

    private String eventName;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    /**
     * Kept by reference, and null when setExtraData is never called.
     */
    private Map<String, String> extraData;

    public String getEventName() {
        return eventName;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public static class TrackingEventBuilder {
        private final EfunTrackingEventEntity entity = new EfunTrackingEventEntity();

        /**
         * The name is set here, so it is in place before any setter runs; a null name is accepted.
         */
        public TrackingEventBuilder(String eventName) {
            entity.eventName = eventName;
        }

        public TrackingEventBuilder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        /**
         * Writes all three role fields at once; a second call overwrites all three, even with
         * nulls.
         */
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            entity.roleId = roleId;
            entity.roleName = roleName;
            entity.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            entity.serverCode = serverCode;
            entity.serverName = serverName;
            return this;
        }

        public TrackingEventBuilder setExtraData(Map<String, String> extraData) {
            entity.extraData = extraData;
            return this;
        }

        /**
         * Returns the live entity rather than a copy.
         */
        public EfunTrackingEventEntity build() {
            return entity;
        }
    }
}
