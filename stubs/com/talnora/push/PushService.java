package com.talnora.push;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the remote push service. It keeps what it is sent (the global switch, active-group
 * topics, guild switches) so the SDK can read the switches back and a run can see the topics.
 * Switches are on until they are turned off; a guild that was quit is off.
 */
public class PushService {

    private static boolean globalState = true;
    private static final Set<String> topics = new LinkedHashSet<String>();
    private static final Map<String, Boolean> guildStates = new HashMap<String, Boolean>();

    public static synchronized void setGlobalState(boolean state) {
        globalState = state;
    }

    public static synchronized boolean getGlobalState() {
        return globalState;
    }

    public static synchronized void subscribeTopic(String topic) {
        topics.add(topic);
    }

    public static synchronized Set<String> getTopics() {
        return new LinkedHashSet<String>(topics);
    }

    public static synchronized void setGuildState(String guildKey, boolean state) {
        guildStates.put(guildKey, state);
    }

    public static synchronized boolean getGuildState(String guildKey) {
        Boolean state = guildStates.get(guildKey);
        return state == null || state;
    }
}
