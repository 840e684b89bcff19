/*
 * Exercises KsManager end to end against ChatServer. Each test builds its state through
 * ServerTest's helpers, fires async SDK calls with an Answer or a toast as the sink, and waits
 * before asserting. Results are checked both in what the SDK reports and in what the server
 * recorded in dialogs, leaveWords or apps.
 */
package cn.jalsavel.core;

import static chatserver.ChatServer.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jalsavel.ServerTest;
import cn.jalsavel.model.ChatMessage;
import cn.jalsavel.model.GoodsInfo;
import cn.jalsavel.model.VipInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class KsManagerTest extends ServerTest {

    private Answer answer(Answer answer) {
        // Waits through await until one of the callback methods has fired, then hands the same
        // Answer back for the assertions.
        await(answer::arrived);
        return answer;
    }

    private static Map message(List messages, int index) {
        return (Map) messages.get(index);
    }

    @Test
    public void requestSessionSavesTheServersHistory() throws Exception {
        String recId = openDialog();
        KsManager manager = manager();
        server.reply(recId, "Hello from the agent");
        manager.saveMessage(map("localId", "local1", "recType", 1, "senderName", "Ann", "recContent", "hi",
                "addTime", "2000-01-01 00:00:00"));
        Answer answer = new Answer();
        manager.requestSession(answer);
        assertEquals(true, answer(answer).value);
        List messages = manager.loadMessages(null);
        assertEquals(3, messages.size());
        assertEquals("Agent Li", message(messages, 2).get("senderName"));
        assertEquals("Hello from the agent", message(messages, 2).get("recContent"));
        assertEquals(2, message(messages, 2).get("recType"));
    }

    @Test
    public void goodsReachTheAgent() throws Exception {
        String recId = openDialog();
        KsManager manager = manager();
        Answer consulted = new Answer();
        // Member and goods go together; the goods number "9" is what the later calls refer to.
        manager.sendGoodsConsult(new VipInfo("42", "Ann", "", "", "", "", "", ""),
                new GoodsInfo("9", "Teapot", 19.9f, "http://img/teapot.png", "http://shop/9", 1, ""), consulted);
        assertEquals("success", answer(consulted).value);

        Answer html = new Answer();
        manager.fetchCurrentViewGoodsHtml(html);
        // The HTML arrives through onError, not onString, and the test pins that route.
        assertEquals("onError", answer(html).how);
        // The markup is built from the photo, link, name and price; 19.9f prints as 19.9.
        assertEquals("<div class=\"goods\"><img src=\"http://img/teapot.png\"/><a href=\"http://shop/9\">Teapot</a>"
                + "<span>19.9</span></div>", html.value);

        Answer sent = new Answer();
        manager.sendGoodsInfoToCustomer("9", sent);
        assertEquals("onMap", answer(sent).how);
        assertEquals("9", ((Map) sent.value).get("goodsId"));
        // Also checks the server side: the dialog now records goods 9 as sent.
        assertEquals("9", server.dialogs.get(recId).get("goodsSent"));
    }

    @Test
    public void feedbackIsRecorded() {
        // Called before init; the SDK answers only with a failure toast.
        manager().sendLeaveWord(map("linkman", "Ann 555", "content", "Before init"));
        assertEquals("sdk用户反馈失败", ShadowToast.getTextOfLatestToast());
        initialized().sendLeaveWord(map("linkman", "Ann 555", "content", "Lid chipped"));
        // The first toast came before init, so a count of 2 means the second answer has arrived.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann 555", server.leaveWords.get(0).get("linkman"));
        assertEquals("Lid chipped", server.leaveWords.get(0).get("content"));
    }

    @Test
    public void evaluationIsStoredAndBroadcast() throws Exception {
        String recId = openDialog();
        manager().sendServiceEvaluate("5", "Quick answer");
        await(() -> manager().loadMessages(null).size() == 1);
        Map stored = message(manager().loadMessages(null), 0);
        // The stored text carries the score passed in, while the description goes only to the
        // server.
        assertEquals("┣sdk_content_valuate_success§5┫", stored.get("recContent"));
        assertEquals(3, stored.get("recType"));
        assertEquals("Quick answer", server.dialogs.get(recId).get("evaluateDesc"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, since others may have been sent earlier in the test.
        assertEquals("ksaction.receiveMessages", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void typingPreviewIsSentAfterHalfASecond() throws Exception {
        String recId = openDialog();
        manager().postDelayedSend("Is it bl");
        // This is 400 ms of looper time, under the 500 ms delay, so the preview must not have gone
        // out yet; the real 300 ms sleep does not move the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(300);
        assertNull(server.dialogs.get(recId).get("predict"));
        // await keeps advancing the clock 100 ms at a time until the preview reaches the server.
        await(() -> "Is it bl".equals(server.dialogs.get(recId).get("predict")));
    }

    @Test
    public void filesGoUpAndComeDown() throws Exception {
        openDialog();
        // (byte) 200 puts a negative byte in the file, so the round trip would expose any text
        // decoding of binary data.
        byte[] bytes = {1, 2, 3, (byte) 200};
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);

        Answer image = new Answer();
        manager().uploadImage(file.getPath(), image);
        Map uploaded = (Map) answer(image).value;
        assertEquals("image", uploaded.get("type"));
        Answer other = new Answer();
        manager().uploadFile("file", file.getPath(), other);
        assertEquals("file", ((Map) answer(other).value).get("type"));

        File dir = Files.createTempDirectory("downloads").toFile();
        manager().downloadFile((String) uploaded.get("url"), dir.getPath(), "photo.jpg");
        File downloaded = new File(dir, "photo.jpg");
        // The download runs in the background; waiting on the full length avoids reading a
        // half-written file.
        await(() -> downloaded.length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void localStoreSavesLoadsAndDeletes() {
        KsManager manager = initialized();
        assertFalse(manager.saveMessages(Collections.<ChatMessage>emptyList()));
        ChatMessage first = new ChatMessage();
        first.setSiteId(5);
        first.setLocalId("a");
        ChatMessage other = new ChatMessage();
        // Site 6 is not the manager's site 5, so this row is saved but never loaded back.
        other.setSiteId(6);
        assertTrue(manager.saveMessages(Arrays.asList(first, other)));
        assertTrue(manager.saveMessage(map("localId", "b", "senderName", "Ann", "recContent", "hi", "recType", "1")));
        // Same localId "b": the row is replaced, so the count stays at two and the newer text
        // wins.
        assertTrue(manager.saveMessage(map("localId", "b", "senderName", "Ann", "recContent", "hi again", "recType", "1")));

        List messages = manager.loadMessages(null);
        assertEquals(2, messages.size());
        // Neither row has an addTime, so the order falls back to rowid; the replaced "b" got a new
        // rowid and comes after "a".
        assertEquals("Ann", message(messages, 1).get("senderName"));
        assertEquals("hi again", message(messages, 1).get("recContent"));
        assertEquals(1, manager.loadMessages("b").size());
        manager.deleteMessage("a");
        assertEquals("b", message(manager.loadMessages(null), 0).get("localId"));
    }

    @Test
    public void lookUpsGiveWhatTheServerHandedOver() throws Exception {
        KsManager manager = manager();
        // False on a fresh manager, before any init.
        assertFalse(manager.isConnected());
        openDialog();
        assertTrue(manager.isConnected());
        assertTrue(manager.isLoggedIn());
        assertEquals(server.url() + "/files/agent7.png", manager.getPortrait(7));
        // Agent 8 is unknown and null has no entry, so both give "" rather than null.
        assertEquals("", manager.getPortrait(8));
        assertEquals("", manager.getPortrait(null));
        assertEquals(server.url() + "/files/logo.png", manager.getCompanyLogo());
        assertEquals(server.url() + "/files/", manager.getFilePath());
        assertEquals(server.apps.get("5").get("token"), manager.getToken());
        assertEquals("5", manager.getSiteId());
        // 7 is the customerId of the visitor the server handed over when the dialog opened.
        assertEquals(Integer.valueOf(7), manager.getCustomerId());
    }

    @Test
    public void failureAnswersReachOnString() throws Exception {
        String recId = openDialog();
        // Closes the dialog on the server only; the SDK still holds its recId.
        server.dialogs.get(recId).put("open", false);
        Answer sent = new Answer();
        manager().sendMessage("anyone there?", sent);
        assertEquals("onString", answer(sent).how);
        assertEquals("发送消息失败", sent.value);
        Answer goods = new Answer();
        manager().sendGoodsInfoToCustomer("9", goods);
        assertEquals("fail", answer(goods).value);
        Answer upload = new Answer();
        manager().uploadVoice(File.createTempFile("voice", ".amr").getPath(), upload);
        assertEquals("发送文件失败", answer(upload).value);
        // The upload failure also shows a toast, with the code in brackets.
        assertEquals("sdk文件上传失败【2】", ShadowToast.getTextOfLatestToast());
    }
}
