/*
 * Calls the JalsaVel module as JS would, looking it up by name through MainApplication's packages,
 * with Outcome objects as promises and the test chat server behind it. Registration has to come
 * first: the other calls reject with -101 before it. An assertion with no await before it checks a
 * rejection that the module issues at once while validating input; awaited results need the
 * server.
 */
package com.dorvalix.modules.jalsavel;

import static chatserver.ChatServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jalsavel.ServerTest;
import cn.jalsavel.core.KsManager;
import cn.jalsavel.kssdk.KSChatActivity;

import com.facebook.react.ReactApplication;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.facebook.react.bridge.ReadableMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class KSModuleTest extends ServerTest {

    /** The module as JS finds it, through MainApplication's packages. */
    private KSModule module() {
        return (KSModule) ((ReactApplication) app).getReactNativeHost().getNativeModule("JalsaVel");
    }

    private Outcome register(String appKey) {
        Outcome outcome = new Outcome();
        module().registerAppKey(appKey, "5", outcome);
        await(outcome::settled);
        return outcome;
    }

    @Test
    public void registerAppKeyInitsTheSdkOrRejects() {
        assertEquals("rejected -100 jalsavel appKey or compId is empty.", register("").toString());
        // An unknown key is also rejected with -100, and it leaves the SDK unconnected.
        assertEquals("-100", register("wrong").code);
        assertFalse(KsManager.getInstance(app).isConnected());

        assertEquals(true, register("key5").value);
        assertTrue(KsManager.getInstance(app).isConnected());

        // With the server down, even a good key fails, and the rejection carries a different -100
        // message from the empty-key one.
        server.stop();
        assertEquals("rejected -100 sdk初始化失败！", register("key5").toString());
    }

    @Test
    public void bindUserInfoStoresTheVisitor() {
        Map<String, Object> user = map("userId", "42", "userName", "Ann", "phone", "555");
        Outcome beforeInit = new Outcome();
        // There is no await here: without registration the module rejects at once with -101.
        module().bindUserInfo(new ReadableMap(user), beforeInit);
        assertEquals("rejected -101 SDK初始化失败", beforeInit.toString());

        register("key5");
        Outcome outcome = new Outcome();
        module().bindUserInfo(new ReadableMap(user), outcome);
        await(outcome::settled);
        assertEquals(true, outcome.value);
        Map<String, Object> visitor = server.visitors.values().iterator().next();
        // The module renames fields for the server: userId becomes vipNo and userName becomes
        // vipName, while phone keeps its name.
        assertEquals("42", visitor.get("vipNo"));
        assertEquals("Ann", visitor.get("vipName"));
        assertEquals("555", visitor.get("phone"));
        assertTrue(manager().isLoggedIn());

        Outcome noName = new Outcome();
        // A map without userName, and below it a userId that is not a number, are both refused
        // with -101 without waiting for the server.
        module().bindUserInfo(new ReadableMap(map("userId", "42")), noName);
        assertEquals("-101", noName.code);
        Outcome noNumber = new Outcome();
        module().bindUserInfo(new ReadableMap(map("userId", "Ann", "userName", "Ann")), noNumber);
        assertEquals("-101", noNumber.code);

        // Once the server no longer knows the app, its "unknown app" text comes back unchanged as
        // the rejection message.
        server.apps.clear();
        Outcome refused = new Outcome();
        module().bindUserInfo(new ReadableMap(user), refused);
        await(refused::settled);
        assertEquals("rejected -101 unknown app", refused.toString());
    }

    @Test
    public void sendGoodsInfoConsultsOrOpensTheWindow() throws Exception {
        register("key5");
        // The list of name/value maps reaches the server as one JSON object, here
        // {"color":"red","size":"L"}. The price string "19.90" arrives as the number 19.9.
        List<Object> attributes = Arrays.asList(map("name", "color", "value", "red"), map("name", "size", "value", "L"));
        Outcome outcome = new Outcome();
        module().sendGoodsInfo(new ReadableMap(map("userId", "42", "userName", "Ann", "productId", "9",
                "productName", "Teapot", "productPrice", "19.90", "productAttrs", attributes)), outcome);
        await(outcome::settled);
        assertEquals(true, outcome.value);
        Map<String, Object> visitor = server.visitors.values().iterator().next();
        assertEquals("Ann", visitor.get("vipName"));
        Map goods = (Map) visitor.get("goods");
        assertEquals("Teapot", goods.get("goodsName"));
        assertEquals(19.9, (Double) goods.get("goodsPrice"), 0.001);
        assertEquals(map("color", "red", "size", "L"), new ObjectMapper().readValue((String) goods.get("attribute"), Map.class));

        // A price that is not a number is refused at once with -102.
        Outcome noPrice = new Outcome();
        module().sendGoodsInfo(new ReadableMap(map("userId", "42", "userName", "Ann", "productId", "9",
                "productName", "Teapot", "productPrice", "cheap")), noPrice);
        assertEquals("-102", noPrice.code);

        // With only a productId and no name or price, the module opens the chat screen instead of
        // sending goods. NEW_TASK is the flag Android requires when an activity is started from a
        // context that is not an activity.
        module().sendGoodsInfo(new ReadableMap(map("userId", "42", "userName", "Ann", "productId", "tea")), new Outcome());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KSChatActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void logoutEndsTheDialog() throws Exception {
        String recId = openDialog();
        KsManager manager = manager();
        AtomicBoolean ticked = new AtomicBoolean();
        // The callback marks one finished poll; after it, the dialog's first stored message has
        // recType 5.
        manager.receiveMessages(() -> ticked.set(true));
        await(ticked::get);
        List messages = manager.loadMessages(null);
        assertEquals(5, ((Map) messages.get(0)).get("recType"));
        // Saves a local record with localId "keep" to check what logout leaves behind.
        manager.saveMessage(map("localId", "keep", "recType", 1, "senderName", "Ann", "recContent", "hi"));

        module().logout();
        // Logout deletes the polled message but keeps the local one, so the store settles at one
        // record; it also clears recId and the login.
        await(() -> manager.loadMessages(null).size() == 1);
        assertEquals(false, server.dialogs.get(recId).get("open"));
        assertNull(recId());
        assertFalse(manager.isLoggedIn());
        assertEquals("keep", ((Map) manager.loadMessages(null).get(0)).get("localId"));
    }
}
