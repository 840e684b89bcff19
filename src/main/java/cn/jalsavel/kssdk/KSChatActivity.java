/*
 * Drives a simple chat screen over KsManager. onCreate wires up the list, the send button and a
 * receiver, then asks the manager to open the dialog. The polling service starts only when onStart
 * comes back; onStop closes the screen. The list is always rebuilt from the local store, so sent
 * replies, broadcast arrivals and the first load all go through refresh.
 */
package cn.jalsavel.kssdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.jalsavel.callback.ActionCallback;
import cn.jalsavel.callback.MapCallback;
import cn.jalsavel.core.KSService;
import cn.jalsavel.core.KsManager;

import com.dorvalix.bph.R;

import java.util.Map;

/**
 * The SDK's chat screen. It opens the dialog and then starts polling; it lists the stored
 * messages, sends typed text, and shows what polling broadcasts. Without app info it closes.
 */
public class KSChatActivity extends Activity {

    private KsManager manager;
    private ArrayAdapter<String> adapter;
    private EditText input;

    /**
     * Ignores the intent's extras and reloads from the store, which MessageDispatcher fills before
     * it broadcasts.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_chat);
        manager = KsManager.getInstance(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.ks_messages)).setAdapter(adapter);
        input = findViewById(R.id.ks_input);
        findViewById(R.id.ks_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        IntentFilter filter = new IntentFilter("ksaction.receiveMessages");
        // From Android 13, a runtime receiver must declare whether it is exported. NOT_EXPORTED
        // accepts only broadcasts from this app, such as Logger.broadcast's package-scoped
        // intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        manager.openChatWindow(new ActionCallback() {
            @Override
            public void onStart() {
                manager.startKsService();
                refresh();
            }

            @Override
            public void onStop() {
                finish();
            }
        });
    }

    private void send() {
        String text = input.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        // The box is cleared before the answer comes, so the text of a failed send is not kept for
        // a retry.
        input.setText("");
        manager.sendMessage(text, new MapCallback() {
            @Override
            public void onMap(Map resultMap) {
                // The server's answer map is what gets stored and shown, not the typed text.
                manager.saveMessage(resultMap);
                refresh();
            }

            @Override
            public void onString(String json) {
                Toast.makeText(KSChatActivity.this, json, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void refresh() {
        adapter.clear();
        for (Object item : manager.loadMessages(null)) {
            Map message = (Map) item;
            // Each row shows as "senderName: recContent"; a missing key prints as "null".
            adapter.add(message.get("senderName") + ": " + message.get("recContent"));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Stops the polling service started in onStart, even if the dialog never opened.
        stopService(new Intent(this, KSService.class));
        super.onDestroy();
    }
}
