/*
 * Bridges a customer-service chat SDK to JS under the name "JalsaVel". registerAppKey hands the
 * key and company id to the SDK manager's init; bindUserInfo attaches a member, sendGoodsInfo
 * sends a product consultation, openServiceWindow starts the chat screen and logout disconnects,
 * all through the same manager. Async methods settle their promise either from local validation or
 * from the SDK listener, each with its own error code.
 */
package com.dorvalix.modules.jalsavel;

import android.content.Intent;

import cn.jalsavel.callback.ValueListener;
import cn.jalsavel.core.KsManager;
import cn.jalsavel.kssdk.KSChatActivity;
import cn.jalsavel.listener.UploadListener;
import cn.jalsavel.model.GoodsInfo;
import cn.jalsavel.model.VipInfo;
import cn.jalsavel.util.StringUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快商云客
 */
public class KSModule extends ReactContextBaseJavaModule {
    /**
     * Codes passed to promise.reject: INIT_ERROR for registerAppKey, BIND_ERROR for bindUserInfo
     * and SEND_ERROR for sendGoodsInfo, so JS can tell which step failed.
     */
    private final static String INIT_ERROR = "-100";
    private final static String BIND_ERROR = "-101";
    private final static String SEND_ERROR = "-102";
    /**
     * Static, so the last module constructed sets the context that every instance and every SDK
     * call uses.
     */
    private static ReactContext mContext;

    public KSModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        return "JalsaVel";
    }

    @ReactMethod
    public void registerAppKey(String appKey, String companyId, final Promise promise) {
        // Both values must be non-empty; otherwise the promise is rejected at once and the SDK is
        // never initialized.
        if (!StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(companyId)) {
            // Resolves true on success and rejects with INIT_ERROR and the SDK's message on
            // failure; the numeric failure code is not passed on to JS.
            KsManager.getInstance(mContext).init(appKey, companyId, new UploadListener() {
                @Override
                public void onSuccess() {
                    promise.resolve(true);
                }

                @Override
                public void onFailure(int code, String arg) {
                    promise.reject(INIT_ERROR, arg);
                }
            });
        } else {
            promise.reject(INIT_ERROR, "jalsavel appKey or compId is empty.");
        }
    }

    @ReactMethod
    public void bindUserInfo(ReadableMap data, final Promise promise) {
        // Missing keys become empty strings; only userId and userName are checked below, and the
        // other fields go to VipInfo as given.
        String userId    = data.hasKey("userId") ?  data.getString("userId") : "";
        String userName  = data.hasKey("userName") ? data.getString("userName") : "";
        String addTime   = data.hasKey("addTime") ? data.getString("addTime") : "";
        String loginTime = data.hasKey("lastLoginTime") ? data.getString("lastLoginTime") : "";
        String userSex   = data.hasKey("sex") ? data.getString("sex") : "";
        String birthday  = data.hasKey("birthday") ? data.getString("birthday") : "";
        String userTel   = data.hasKey("phone") ? data.getString("phone") : "";
        String userAddr  = data.hasKey("address") ? data.getString("address") : "";
        // A userId that is no int, or is "0" or below, is rejected.
        Integer userNo = StringUtils.toInteger(userId);
        if (!StringUtils.isEmpty(userId) && userNo != null && userNo > 0 && !StringUtils.isEmpty(userName)) {
            VipInfo vipInfo = new VipInfo(userId, userName, addTime, loginTime, userSex, birthday, userTel, userAddr);
            // The SDK reports the outcome through onError: the text "success" resolves true, any
            // other text rejects with that text, and onValue always rejects.
            ValueListener listener = new ValueListener() {
                @Override
                public void onError(String arg) {
                    if ("success".equals(arg)) {
                        promise.resolve(true);
                    } else {
                        promise.reject(BIND_ERROR, arg);
                    }
                }

                @Override
                public void onValue(String arg) {
                    promise.reject(BIND_ERROR, arg);
                }
            };
            KsManager.getInstance(mContext).bindVip(vipInfo, listener);
        } else {
            promise.reject(BIND_ERROR, "绑定会员失败，会员信息不能为空");
        }
    }

    @ReactMethod
    public void logout() {
        // Takes no promise, so JS gets neither a result nor an error from the disconnect.
        KsManager.getInstance(mContext).disconnect();
    }

    @ReactMethod
    public void openServiceWindow() {
        // The context is no Activity, so the screen starts in a new task.
        Intent intent = new Intent(mContext, KSChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void sendGoodsInfo(ReadableMap data, final Promise promise) {
        // Same user fields and empty-string defaults as in bindUserInfo.
        String userId    = data.hasKey("userId") ?  data.getString("userId") : "";
        String userName  = data.hasKey("userName") ? data.getString("userName") : "";
        String addTime   = data.hasKey("addTime") ? data.getString("addTime") : "";
        String loginTime = data.hasKey("lastLoginTime") ? data.getString("lastLoginTime") : "";
        String userSex   = data.hasKey("sex") ? data.getString("sex") : "";
        String birthday  = data.hasKey("birthday") ? data.getString("birthday") : "";
        String userTel   = data.hasKey("phone") ? data.getString("phone") : "";
        String userAddr  = data.hasKey("address") ? data.getString("address") : "";

        String goodsId   = data.hasKey("productId") ? data.getString("productId") : "";
        String goodsTitle = data.hasKey("productName") ? data.getString("productName") : "";
        // A missing quantity defaults to "0" and a missing price to "0.00", so both still parse
        // below, giving 0 and 0.0f.
        String goodsQuantity = data.hasKey("productNum") ? data.getString("productNum") : "0";
        String goodsPrice = data.hasKey("productPrice") ? data.getString("productPrice") : "0.00";
        String goodsCoverUrl = data.hasKey("productPhoto") ? data.getString("productPhoto") : "";
        String goodsLinks    = data.hasKey("productLinks") ? data.getString("productLinks") : "";

        // Optional list of maps with name and value keys; when the key is absent it stays null and
        // the remarks stay empty.
        ReadableArray attributes = data.hasKey("productAttrs") ? data.getArray("productAttrs") : null;

        // Both userId and goodsId must parse as ints above zero.
        Integer userNo = StringUtils.toInteger(userId);
        Integer goodsNo = StringUtils.toInteger(goodsId);
        if (!StringUtils.isEmpty(userId) && userNo != null && userNo > 0 && !StringUtils.isEmpty(userName)
                && !StringUtils.isEmpty(goodsId) && goodsNo != null && goodsNo > 0 && !StringUtils.isEmpty(goodsTitle)) {
            VipInfo vipInfo = new VipInfo(userId, userName, addTime, loginTime, userSex, birthday, userTel, userAddr);

            //转换商品属性
            String goodsRemarks = "";
            // Each attribute must carry both name and value, and a repeated name keeps only its
            // last value. Example: [{name:"color",value:"red"},{name:"size",value:"L"}] becomes a
            // JSON object string with color and size keys, ordered as the HashMap iterates, not as
            // the array was.
            if (attributes != null && attributes.size() > 0) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < attributes.size(); i++) {
                    HashMap attrs = attributes.getMap(i).toHashMap();
                    map.put(attrs.get("name").toString(), attrs.get("value").toString());
                }

                goodsRemarks = new JSONObject(map).toString();
            }

            GoodsInfo goodsInfo;
            try {
                // Example: productPrice "19.9" and productNum "2" become 19.9f and 2; a price of
                // "abc" or a quantity of "1.5" throws NumberFormatException and the promise is
                // rejected without calling the SDK.
                goodsInfo = new GoodsInfo(goodsId, goodsTitle, Float.parseFloat(goodsPrice),
                    goodsCoverUrl, goodsLinks, Integer.parseInt(goodsQuantity), goodsRemarks);
            } catch (NumberFormatException e) {
                promise.reject(SEND_ERROR, "jalsavel productPrice or productNum is no number.");
                return;
            }
            // The server's answer comes through onError, "success" or its message, as in bindUserInfo.
            ValueListener listener = new ValueListener() {
                @Override
                public void onValue(String arg) {
                    promise.reject(SEND_ERROR, arg);
                }

                @Override
                public void onError(String arg) {
                    if ("success".equals(arg)) {
                        promise.resolve(true);
                    } else {
                        promise.reject(SEND_ERROR, arg);
                    }
                }
            };
            // Reached only after user and goods both pass validation and both numbers parse.
            KsManager.getInstance(mContext).sendGoodsConsult(vipInfo, goodsInfo, listener);
        } else {
            // On invalid input the chat window is still started before the promise is rejected, so
            // JS sees a rejection while the chat screen opens.
            this.openServiceWindow();
            promise.reject(SEND_ERROR, "jalsavel user or goods info is empty or invalid.");
        }
    }

}
