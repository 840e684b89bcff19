/*
 * Walks the module's calls in the order the app needs them: registerAppKey must succeed before
 * bindUserInfo and sendGoodsInfo can reach the server, and the chat screen waits on the dialog
 * that opening it creates. Each call that takes a promise goes through call(), which blocks until
 * its Outcome settles. The chat part then waits on server state and on the list's row count,
 * because sending, replying and logout all finish asynchronously.
 */
package com.dorvalix;

import static chatserver.ChatServer.map;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalsavel.ServerTest;
import cn.jalsavel.core.KSService;
import cn.jalsavel.kssdk.KSChatActivity;

import com.dorvalix.bph.R;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReadableMap;
import com.dorvalix.modules.jalsavel.KSModule;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, as its user runs it: Android creates MainApplication and the launcher
 * MainActivity; then this does what the JS side would, calling the JalsaVel module, against the
 * chat server stand-in, and prints each outcome and what the server recorded. Run it with
 * mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Example extends ServerTest {

    /**
     * Hands a fresh Outcome to the module method as its promise and polls until that Outcome is
     * resolved or rejected, so the printed text is the final result.
     */
    private static Outcome call(Consumer<Outcome> method) {
        Outcome outcome = new Outcome();
        method.accept(outcome);
        await(outcome::settled);
        return outcome;
    }

    @Test
    public void run() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.dorvalix.bph");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        System.out.println("MainActivity shows:\n" + ((TextView) content.getChildAt(0)).getText());

        // The host builds its modules once, so every call below goes to this same instance.
        KSModule jalsaVel = (KSModule) ((ReactApplication) app).getReactNativeHost().getNativeModule("JalsaVel");
        System.out.println("registerAppKey: " + call(p -> jalsaVel.registerAppKey("key5", "5", p)));
        ReadableMap user = new ReadableMap(map("userId", "42", "userName", "Ann", "phone", "555"));
        System.out.println("bindUserInfo: " + call(p -> jalsaVel.bindUserInfo(user, p)));
        System.out.println("  server's visitors: " + server.visitors.values());
        ReadableMap goods = new ReadableMap(map("userId", "42", "userName", "Ann", "productId", "9",
                "productName", "Teapot", "productPrice", "19.90",
                "productAttrs", Arrays.asList(map("name", "color", "value", "red"))));
        System.out.println("sendGoodsInfo: " + call(p -> jalsaVel.sendGoodsInfo(goods, p)));
        System.out.println("  goods the server has: " + server.visitors.values().iterator().next().get("goods"));

        jalsaVel.openServiceWindow();
        // openServiceWindow only asks Android to start an activity. Robolectric records the
        // intent, and the chat screen is built from it here.
        Intent window = shadowOf(app).getNextStartedActivity();
        KSChatActivity chat = Robolectric.buildActivity(KSChatActivity.class, window).setup().get();
        await(() -> !server.dialogs.isEmpty());
        String recId = server.dialogs.keySet().iterator().next();
        // Creating the service that the chat screen started lets polling run; without it the reply
        // below never arrives.
        Robolectric.buildService(KSService.class, shadowOf(app).getNextStartedService()).create();
        ((EditText) chat.findViewById(R.id.ks_input)).setText("Is the teapot in stock?");
        chat.findViewById(R.id.ks_send).performClick();
        await(() -> !server.sent(recId).isEmpty());
        server.reply(recId, "Yes, it ships today.");
        ListAdapter shown = ((ListView) chat.findViewById(R.id.ks_messages)).getAdapter();
        // Three rows are expected: the agent's greeting, the visitor's line and the reply, as
        // KSChatActivityTest also expects.
        await(() -> shown.getCount() == 3);
        System.out.println("openServiceWindow: dialog " + recId + " opened; the chat screen shows:");
        for (int i = 0; i < shown.getCount(); i++) {
            System.out.println("  " + shown.getItem(i));
        }

        jalsaVel.logout();
        // Logout closes the dialog asynchronously, so this waits until the server marks it as not
        // open.
        await(() -> Boolean.FALSE.equals(server.dialogs.get(recId).get("open")));
        System.out.println("logout: the server's dialog " + server.dialogs.get(recId));
    }
}
