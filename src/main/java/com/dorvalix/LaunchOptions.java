/*
 * Overrides the React Native activity delegate so the JS root component starts with a fixed bundle
 * of app properties; the activity kept by the constructor is used only to read the localized app
 * name.
 */
package com.dorvalix;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dorvalix.bph.R;

public class LaunchOptions extends ReactActivityDelegate {
    private Activity activity;
    public LaunchOptions(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        this.activity = activity;
    }

    @Override
    protected Bundle getLaunchOptions() {
        // A new Bundle is built on every call and every value is put as a string, so the JS side
        // receives the version code as "33004" rather than as a number.
        Bundle data = new Bundle();
        data.putString("app_name", activity.getString(R.string.app_name));
        data.putString("bundle_id", "com.dorvalix.bph");
        data.putString("version_code", String.valueOf(33004));
        data.putString("version_name", "3.3.0.4");
        data.putString("appid", "YOUR_APP_ID");
        data.putString("appsecret", "YOUR_APP_SECRET");
        data.putString("terminal_id", "10024");
        data.putString("app_type", "1");
        data.putString("app_theme", "default");
        return data;
    }
}
