/*
 * Polls for chat messages in the background for as long as the service runs. onCreate schedules a
 * task that asks the shared KsManager to receive messages 500 ms later. The next poll is queued
 * only from the tick callback handed to that call, so the loop advances at the pace of each
 * receive. A stopped flag, set on unbind or destroy, ends the loop by skipping the reschedule, but
 * a poll that is already queued still runs.
 */
package cn.jalsavel.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.jalsavel.util.Logger;

public class KSService extends Service {

    private KsManager manager;
    private Handler handler;
    private Runnable pollTask;
    private boolean stopped = false;

    public interface TickCallback {

        void onTick();
    }

    public KSService() {

        // Built in the constructor, but it reads manager and handler only when it runs, which is
        // after onCreate has set both.
        pollTask = new Runnable() {
            public void run() {
                manager.receiveMessages(new TickCallback() {
                    @Override
                    public void onTick() {
                        if (!stopped) {
                            handler.postDelayed(pollTask, 500L);
                        }
                    }
                });
            }
        };
    }

    private void schedulePoll() {
        handler.postDelayed(pollTask, 500L);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.log("===KSService onCreate");
        manager = KsManager.getInstance(this);
        handler = new Handler();
        schedulePoll();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("===KSService onStartCommand handler:" + handler + "  thread:" + pollTask);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopped = true;
        return super.onUnbind(intent);
    }

}
