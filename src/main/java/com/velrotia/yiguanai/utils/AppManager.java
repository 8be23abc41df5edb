/*
 * Keeps one app-wide list of activities in start order so other code can reach the front screen.
 * ViewUtils.getGlobleActivity reads its last entry.
 */
package com.velrotia.yiguanai.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of started activities, oldest first. The base activities add themselves when created
 * and take themselves off when destroyed.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    /**
     * Holds strong references, so an activity stays reachable until removeActivity is called.
     * Removing one that was never added changes nothing.
     */
    private final List<Activity> activitys = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    /** The live list, oldest first. */
    public List<Activity> getActivitys() {
        return activitys;
    }

    /** The newest activity, or null when none is started. */
    public Activity currentActivity() {
        // The last added entry still in the list: after A and B are added and B removed, A is
        // current.
        return activitys.isEmpty() ? null : activitys.get(activitys.size() - 1);
    }
}
