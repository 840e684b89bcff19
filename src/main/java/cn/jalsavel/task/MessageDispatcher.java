/*
 * Runs as a task that stores each polled message through KsManager and then broadcasts the whole
 * list within the app.
 */
package cn.jalsavel.task;

import android.content.Context;

import cn.jalsavel.DataStore;
import cn.jalsavel.core.KsManager;
import cn.jalsavel.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * Hands on the messages that polling received: each is saved to the local store, then all are
 * broadcast as ksaction.receiveMessages for the open chat screen.
 */
public class MessageDispatcher implements Runnable {

    private final Context context;
    private final List messages;

    public MessageDispatcher(Context context, DataStore store, List messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public void run() {
        KsManager manager = KsManager.getInstance(context);
        // Saving comes first, so a screen that reloads from the store on the broadcast already
        // sees these messages. An element that is not a Map throws and ends the run before the
        // broadcast.
        for (Object message : messages) {
            manager.saveMessage((Map) message);
        }
        Logger.broadcast(context, "ksaction.receiveMessages", messages);
    }
}
