/*
 * Base class for Robolectric tests that talk to a local ChatServer over HTTP. Each test gets a new
 * server, points the SDK at it through a system property, and clears KsManager's singleton by
 * reflection, so no state leaks between tests. The helpers build on each other: initialized runs
 * init and waits for a connection, and openDialog then adds an open dialog. Outcome and Answer
 * record what async calls report.
 */
package cn.jalsavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.jalsavel.callback.ActionCallback;
import cn.jalsavel.callback.BooleanCallback;
import cn.jalsavel.callback.MapCallback;
import cn.jalsavel.callback.ValueListener;
import cn.jalsavel.core.KsManager;
import cn.jalsavel.listener.UploadListener;

import chatserver.ChatServer;

import com.facebook.react.bridge.Promise;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs a test against the chat server stand-in, with app "5" (key "key5") registered on it and a
 * new KsManager pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ChatServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ChatServer();
        server.register("5", "key5");
        // Set before the singleton is cleared, so any manager the test creates is made after the
        // URL is in place.
        System.setProperty("jalsavel.baseUrl", server.url());
        // Nulls the static instance so that getInstance builds a new manager for this test.
        field(KsManager.class, "instance").set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected KsManager manager() {
        return KsManager.getInstance(app);
    }

    /** Runs the main looper, its clock included, until the condition holds: 10 s at most. */
    protected static void await(BooleanSupplier condition) {
        // The wait is bounded by 10000 ms of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main-looper clock by 100 ms, running due and delayed callbacks. The 10
            // ms real sleep gives network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected KsManager initialized() {
        manager().init("key5", "5", new UploadListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError(message);
            }
        });
        // init answers asynchronously, so the manager is returned only once isConnected is true.
        await(() -> manager().isConnected());
        return manager();
    }

    /** Inits the SDK and opens a dialog; gives its recId. */
    protected String openDialog() throws Exception {
        initialized().openChatWindow(new ActionCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        });
        // The dialog counts as open once the manager reports a logged-in visitor.
        await(() -> manager().isLoggedIn());
        // String.valueOf turns a null recId into "null".
        return String.valueOf(recId());
    }

    /** The recId the SDK holds. */
    protected Long recId() throws Exception {
        return ((DataStore) field(KsManager.class, "dataStore").get(manager())).getRecId();
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // Lets private and static fields be read and set; callers pass null as the target for
        // statics.
        field.setAccessible(true);
        return field;
    }

    /** A JS promise: how it settled. */
    public static class Outcome implements Promise {
        public volatile Object value;
        public volatile String code;
        public volatile String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public boolean settled() {
            // resolve(null) leaves value null, so a promise resolved with null never counts as
            // settled.
            return value != null || code != null;
        }

        @Override
        public String toString() {
            return code == null ? "resolved " + value : "rejected " + code + " " + message;
        }
    }

    /** A callback of the SDK: which method heard what. */
    public static class Answer implements MapCallback, BooleanCallback, ValueListener {
        /**
         * Volatile because SDK callbacks may arrive on threads other than the test's.
         */
        public volatile String how;
        public volatile Object value;

        private void heard(String how, Object value) {
            this.value = value;
            // how is written after value. arrived checks how, and the volatile write order makes
            // value visible once how is.
            this.how = how;
        }

        @Override
        public void onMap(Map resultMap) {
            heard("onMap", resultMap);
        }

        @Override
        public void onBoolean(boolean json) {
            heard("onBoolean", json);
        }

        @Override
        public void onString(String json) {
            heard("onString", json);
        }

        @Override
        public void onError(String message) {
            heard("onError", message);
        }

        @Override
        public void onValue(String value) {
            heard("onValue", value);
        }

        public boolean arrived() {
            return how != null;
        }
    }
}
