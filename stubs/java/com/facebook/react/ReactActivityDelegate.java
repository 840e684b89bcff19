package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * Stand-in for React Native's ReactActivityDelegate (React Native can't run here). In place of the
 * JS root component it shows the main component's name and its launch props as plain text.
 */
public class ReactActivityDelegate {

    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    /**
     * Sets a TextView of the name and sorted props, while React Native's delegate loads the JS app
     * into a ReactRootView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder(mainComponentName);
        Bundle props = getLaunchOptions();
        if (props != null) {
            for (String key : new TreeSet<>(props.keySet())) {
                text.append('\n').append(key).append(": ").append(props.getString(key));
            }
        }
        TextView view = new TextView(activity);
        view.setText(text);
        activity.setContentView(view);
    }
}
