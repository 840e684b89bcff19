/*
 * Static helpers with no state: debug logging under one tag, app and device facts read from
 * PackageManager and Build, and an in-app broadcast.
 */
package cn.jalsavel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's log, the app and device facts it tells the server, and its broadcasts inside the app.
 */
public class Logger {

    private static final String TAG = "jalsavel";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app cannot find its own package, it gets "" instead of an exception.
            return "";
        }
    }

    public static String getSystemName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The list travels as the "messages" extra. */
    public static void broadcast(Context context, String action, List list) {
        // setPackage keeps the intent inside this app, so only its own receivers get it.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // The list is copied into an ArrayList because putExtra takes a Serializable; each element
        // must also be serializable for delivery.
        intent.putExtra("messages", new ArrayList(list));
        context.sendBroadcast(intent);
    }
}
