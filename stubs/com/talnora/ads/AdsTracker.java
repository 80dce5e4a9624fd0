package com.talnora.ads;

import com.talnora.ads.entity.GbUiEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad/analytics tracking service: it keeps every event it is sent, in order, so a
 * run can see them, and prints each. Once started it also takes the GbUiEvents that the login
 * screens post on EventBus.
 */
public class AdsTracker {

    public static class Event {
        public final String name;
        public final Map<String, String> values;

        Event(String name, Map<String, String> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static AdsTracker subscriber;

    /**
     * Registers on EventBus; later calls do nothing.
     */
    public static synchronized void start() {
        if (subscriber == null) {
            subscriber = new AdsTracker();
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void track(String eventName, Map<String, String> values) {
        Event event = new Event(eventName, values == null ? new HashMap<String, String>() : new HashMap<String, String>(values));
        EVENTS.add(event);
        System.out.println("track " + event);
    }

    /**
     * A copy of the events sent so far, oldest first.
     */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return new ArrayList<Event>(EVENTS);
        }
    }

    @Subscribe
    public void onGbUiEvent(GbUiEvent event) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("uid", event.getUid());
        values.put("type", "" + event.getType());
        track(event.getEvent(), values);
    }
}
