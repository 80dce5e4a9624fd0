/*
 * Describes one push request of four kinds, each made by its own nested builder that fills only
 * the fields its kind uses. Fields a builder never touches keep Java defaults (null, false or 0),
 * so a reader must know which builder made the entity. Each builder owns one entity from its
 * creation, its setters write straight into it, and build returns that same object.
 */
package com.talnora.sdk.entrance.entity;

/**
 * A push request, made by one of the four builders: the global switch, an active group (topic),
 * a guild's switch, or a local notification.
 */
public class EfunPushEntity {

    private String userId;
    private String roleId;
    private String serverCode;
    private String topicName;
    private String guildId;
    /**
     * Set by both the global and the guild builder; when left unset it reads false.
     */
    private boolean noticeState;
    /**
     * Only the guild builder sets this; it is false unless setQuitGuild(true) was called.
     */
    private boolean quitGuild;
    private String key;
    private String title;
    private String body;
    /**
     * Stays 0 when setWaitTime is never called, which holds for every builder but the local one.
     */
    private int waitTime;

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getGuildId() {
        return guildId;
    }

    public boolean isNoticeState() {
        return noticeState;
    }

    public boolean isQuitGuild() {
        return quitGuild;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /**
     * Seconds from now.
     */
    public int getWaitTime() {
        return waitTime;
    }

    public static class BuildTriggerGlobal {
        /**
         * Created with the builder, so one builder yields exactly one entity however often build
         * is called.
         */
        private final EfunPushEntity entity = new EfunPushEntity();

        public BuildTriggerGlobal setNoticeState(boolean noticeState) {
            entity.noticeState = noticeState;
            return this;
        }

        public BuildTriggerGlobal setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        /**
         * Returns the live object, not a copy: a setter called after build changes the entity
         * already handed out.
         */
        public EfunPushEntity build() {
            return entity;
        }
    }

    /**
     * Leaves guildId, both flags and the local-notification fields at their defaults.
     */
    public static class BuildActiveGroup {
        private final EfunPushEntity entity = new EfunPushEntity();

        public BuildActiveGroup setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public BuildActiveGroup setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public BuildActiveGroup setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuildActiveGroup setTopicName(String topicName) {
            entity.topicName = topicName;
            return this;
        }

        public EfunPushEntity build() {
            return entity;
        }
    }

    /**
     * Sets six fields, more than any other builder; topicName and the local-notification fields
     * stay null or 0.
     */
    public static class BuildPushTriggerGuild {
        private final EfunPushEntity entity = new EfunPushEntity();

        public BuildPushTriggerGuild setGuildId(String guildId) {
            entity.guildId = guildId;
            return this;
        }

        public BuildPushTriggerGuild setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuildPushTriggerGuild setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public BuildPushTriggerGuild setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public BuildPushTriggerGuild setQuitGuild(boolean quitGuild) {
            entity.quitGuild = quitGuild;
            return this;
        }

        public BuildPushTriggerGuild setNoticeState(boolean noticeState) {
            entity.noticeState = noticeState;
            return this;
        }

        public EfunPushEntity build() {
            return entity;
        }
    }

    /**
     * Touches none of the user, role or server fields, so those read null; setWaitTime(60) makes
     * getWaitTime return 60.
     */
    public static class BuildPushScheduleLocal {
        private final EfunPushEntity entity = new EfunPushEntity();

        public BuildPushScheduleLocal setKey(String key) {
            entity.key = key;
            return this;
        }

        public BuildPushScheduleLocal setTitle(String title) {
            entity.title = title;
            return this;
        }

        public BuildPushScheduleLocal setBody(String body) {
            entity.body = body;
            return this;
        }

        public BuildPushScheduleLocal setWaitTime(int waitTime) {
            entity.waitTime = waitTime;
            return this;
        }

        public EfunPushEntity build() {
            return entity;
        }
    }
}
