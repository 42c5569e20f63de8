package com.landaRen.support.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own activities that are open, by page name. When the last one closes, the listener
 * (if any) hears that no SDK page is left.
 */
public class ActivityManager {

    public interface OnActivityListener {
        void onActivityEmpty();
    }

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final Map<String, Activity> activities = new LinkedHashMap<>();
    private OnActivityListener emptyListener;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setActivity(String name, Activity activity) {
        if (name != null && activity != null) {
            activities.put(name, activity);
        }
    }

    /** The activity registered under name (setActivity), or null. */
    public synchronized Activity getActivity(String name) {
        return activities.get(name);
    }

    /** Forgets the page if it is still the one registered under that name. */
    public void onDestroy(String name, Activity activity) {
        OnActivityListener listener;
        synchronized (this) {
            Activity current = activities.get(name);
            if (current == null || (activity != null && current != activity)) {
                return;
            }
            activities.remove(name);
            if (!activities.isEmpty()) {
                return;
            }
            listener = emptyListener;
        }
        if (listener != null) {
            listener.onActivityEmpty();
        }
    }

    public synchronized boolean hasActivity() {
        return !activities.isEmpty();
    }

    /** Closes every SDK page that is open. */
    public void clear() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(activities.values());
            activities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized void setActivityEmptyListener(OnActivityListener listener) {
        this.emptyListener = listener;
    }
}
