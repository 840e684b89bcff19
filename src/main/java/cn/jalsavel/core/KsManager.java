/*
 * Process-wide entry point for the chat client. It holds one ChatApi connector, a DataStore for
 * session values, a MessageDao for the local message history, and a main-thread Handler. Most
 * methods forward straight to the connector. The local-history methods convert between ChatMessage
 * rows and plain maps with fixed keys. Callers get the single instance through getInstance before
 * calling anything else; KSService uses the same instance to drive receiveMessages in a loop.
 */
package cn.jalsavel.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jalsavel.ChatApi;
import cn.jalsavel.DataStore;
import cn.jalsavel.db.MessageDao;
import cn.jalsavel.callback.ActionCallback;
import cn.jalsavel.callback.BooleanCallback;
import cn.jalsavel.callback.MapCallback;
import cn.jalsavel.callback.MessageCallback;
import cn.jalsavel.callback.ValueListener;
import cn.jalsavel.listener.UploadListener;
import cn.jalsavel.model.ChatMessage;
import cn.jalsavel.model.GoodsInfo;
import cn.jalsavel.model.VipInfo;
import cn.jalsavel.util.Logger;
import cn.jalsavel.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsManager {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile KsManager instance;
    private ChatApi connector;
    private DataStore dataStore;
    private Context context;
    private MessageDao messageDao;
    private Handler handler;

    public static KsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KsManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton never holds on to the
                    // Activity or Service that first asked for it.
                    instance = new KsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private KsManager(Context context) {
        this.context = context;
        // Bound to the main looper, so the delayed sends posted by postDelayedSend run on the UI
        // thread whatever thread posted them.
        handler = new Handler(Looper.getMainLooper());
        dataStore = new DataStore();
        connector = new ChatApi(context, dataStore);
        messageDao = new MessageDao(context);
    }

    public void init(String appKey, String compId, UploadListener listener) {
        connector.init(appKey, compId, listener);
    }

    public String getToken() {
        return dataStore.getToken();
    }

    public String getSiteId() {
        return dataStore.getSiteId();
    }

    public Integer getCustomerId() {
        return dataStore.getCustomerId();
    }

    public boolean isConnected() {
        return connector.isInitialized();
    }

    public boolean isLoggedIn() {
        return dataStore.isLoggedIn();
    }

    public void startKsService() {
        Intent intent = new Intent(context, KSService.class);
        // KSService starts polling in its onCreate, so starting it here begins the receive loop.
        context.startService(intent);
    }

    public String getFilePath() {
        // A missing stored value comes back as an empty string, not null.
        return StringUtils.toSafeString(getStoredValue("filePath"));
    }

    /**
     * With no stored message, this returns without ever invoking the callback.
     */
    public void requestSession(BooleanCallback callback) {
        String addTime = messageDao.getLastAddTime();
        if (StringUtils.isEmpty(addTime)) {
            return;
        }
        // The time of the last stored message is the starting point of the visitor-record query,
        // so this only works after at least one message has been saved.
        connector.queryVisitorRecords(addTime, callback);
    }

    public void openChatWindow(ActionCallback callback) {
        connector.openChatWindow(callback);
    }

    public void fetchCurrentViewGoodsHtml(final ValueListener callback) {
        connector.fetchCurrentViewGoodsHtml(String.valueOf(dataStore.getRecId()), callback);
    }

    public void receiveMessages(KSService.TickCallback tickCallback) {
        // KSService calls this on each poll and reschedules from the tick callback.
        connector.receiveMessages(tickCallback);
    }

    public void bindVip(VipInfo vipInfo, ValueListener callback) {
        connector.bindVip(vipInfo, callback);
    }

    public void sendGoodsConsult(VipInfo vipInfo, GoodsInfo goodsInfo, ValueListener callback) {
        connector.sendGoodsConsult(vipInfo, goodsInfo, callback);
    }

    public void sendMessage(String content, MapCallback callback) {
        connector.sendMessage(content, callback);
    }

    public void disconnect() {
        connector.endDialog();
    }

    public String getCompanyLogo() {
        return StringUtils.toSafeString(getStoredValue("compLogo"));
    }

    public String getPortrait(Integer customerId) {
        try {
            // A null id returns an empty string without touching DataStore; any exception from the
            // lookup also yields an empty string.
            if (customerId == null) {
                return "";
            }
            Map map = dataStore.getCustomerInfo(customerId);
            return StringUtils.toSafeString(map.get("portrait"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 收到的消息保存后再广播出去
     */
    public void sendServiceEvaluate(String evaluate, String evaluateDesc) {
        connector.sendServiceEvaluate(evaluate, evaluateDesc, new MessageCallback() {
            @Override
            public void onMessage(ChatMessage chatMessage) {
                messageDao.saveMessage(chatMessage);
                List list = new ArrayList<>();
                list.add(chatMessage);
                Logger.broadcast(context, "ksaction.receiveMessages", list);
            }

            // String results are ignored on this path; only delivered messages are handled.
            @Override
            public void onString(String json) {

            }
        });
    }

    public void sendLeaveWord(Map info) {
        connector.sendLeaveWord(info);
    }

    public void sendGoodsInfoToCustomer(String goodsId, MapCallback callback) {
        connector.sendGoodsInfoToCustomer(goodsId, callback);
    }

    public void postDelayedSend(final String predict) {
        // The predict text is sent 500 ms later on the main thread. Each call posts its own send,
        // so none is cancelled or merged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connector.sendPredict(predict);
            }
        }, 500L);

    }

    public void uploadImage(String filePath, MapCallback responseCallback) {
        // Same upload path as uploadFile, with the type fixed to image; uploadVoice does the same
        // with voice.
        connector.uploadFile("image", filePath, responseCallback);
    }

    public void uploadVoice(String filePath, MapCallback responseCallback) {
        connector.uploadFile("voice", filePath, responseCallback);
    }

    public void uploadFile(String type, String filePath, MapCallback responseCallback) {
        connector.uploadFile(type, filePath, responseCallback);
    }

    public void downloadFile(String fileUrl, String destFileDir, String destFileName) {
        connector.downloadFile(fileUrl, destFileDir, destFileName);
    }

    public void deleteMessage(String localId) {
        messageDao.deleteMessage(localId);
    }

    public boolean saveMessages(List<ChatMessage> chatMessages) {
        // An empty list returns false without touching the DAO.
        if (chatMessages.size() == 0) {
            return false;
        }
        return messageDao.saveMessages(chatMessages);
    }

    public boolean saveMessage(Map msg) {
        try {
            ChatMessage cm = new ChatMessage();
            // Id, site, sender name and customer come from the current DataStore session rather
            // than from the map.
            cm.setId(dataStore.getRecId());
            cm.setSiteId(dataStore.getLocalSiteId(context));
            cm.setSenderName(dataStore.getSenderName());
            cm.setCustomerId(dataStore.getCurrentCustomerId());
            // The map's senderName goes into recContent and its recContent goes into content.
            // loadMessages applies the reverse mapping, so both methods must change together.
            cm.setRecContent(StringUtils.toSafeString(msg.get("senderName")));
            // A recType that is missing or not a whole number becomes null rather than failing.
            cm.setRecType(StringUtils.toInteger(msg.get("recType")));
            cm.setContent(StringUtils.toSafeString(msg.get("recContent")));
            cm.setAddTime(StringUtils.toSafeString(msg.get("addTime")));
            cm.setLocalId(StringUtils.toSafeString(msg.get("localId")));
            return messageDao.saveMessage(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取消息列表
     */
    public List loadMessages(String localId) {
        List list = new ArrayList<>();
        try {
            Integer siteId = dataStore.getLocalSiteId(context);
            // Only rows for the local site id and the given localId are loaded. Each row becomes a
            // map with the same keys saveMessage reads.
            List<ChatMessage> chatMessages = messageDao.queryMessages(siteId, localId);
            for (ChatMessage chatMessage : chatMessages) {
                Map map = new HashMap();
                map.put("recId", chatMessage.getId());
                map.put("customerId", chatMessage.getCustomerId());
                map.put("senderName", chatMessage.getRecContent());
                map.put("recType", chatMessage.getRecType());
                map.put("recContent", chatMessage.getContent());
                map.put("addTime", chatMessage.getAddTime());
                map.put("localId", chatMessage.getLocalId());
                list.add(map);
            }
        } catch (Exception e) {

        }
        return list;
    }


    public Object getStoredValue(String key) {
        return dataStore.getValue(key);
    }
}
