/*
 * Drives KSChatActivity under Robolectric against the test chat server that ServerTest provides.
 * open() calls initialized(), builds and sets up the activity, and then waits for the manager to
 * report a login, because the login does not finish inside setup. shown() reads the message list's
 * adapter, so tests can wait on what the screen displays. The last test builds the activity
 * without calling initialized(), and in that case the activity finishes and opens no dialog.
 */
package cn.jalsavel.kssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jalsavel.ServerTest;
import cn.jalsavel.core.KSService;

import com.dorvalix.bph.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KSChatActivityTest extends ServerTest {

    /**
     * Every adapter item is cast to String, so the list must hold plain text rows such as
     * "visitor: Is the teapot in stock?".
     */
    private static List<String> shown(KSChatActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.ks_messages)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        return lines;
    }

    private KSChatActivity open() {
        initialized();
        KSChatActivity activity = Robolectric.buildActivity(KSChatActivity.class).setup().get();
        await(() -> manager().isLoggedIn());
        return activity;
    }

    @Test
    public void opensTheDialogAndSendsTypedText() throws Exception {
        KSChatActivity activity = open();
        String recId = String.valueOf(recId());
        assertTrue(server.dialogs.containsKey(recId));
        assertTrue(manager().isLoggedIn());
        assertEquals(KSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.ks_input)).setText("Is the teapot in stock?");
        activity.findViewById(R.id.ks_send).performClick();
        await(() -> shown(activity).contains("visitor: Is the teapot in stock?"));
        assertEquals("[Is the teapot in stock?]", server.sent(recId).toString());
    }

    @Test
    public void showsTheAgentsReplyAfterAPoll() throws Exception {
        KSChatActivity activity = open();
        // Robolectric only records the started service, so the test creates KSService from that
        // intent itself. Without it no poll runs and the reply never shows.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(KSService.class, service).create();
        server.reply(String.valueOf(recId()), "Yes, it is.");
        await(() -> shown(activity).contains("Agent Li: Yes, it is."));
        assertEquals("Agent Li: Agent Li is serving you", shown(activity).get(0));
    }

    @Test
    public void closesWithoutAppInfo() {
        KSChatActivity activity = Robolectric.buildActivity(KSChatActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(server.dialogs.isEmpty());
    }
}
