/*
 * Wraps every request the chat SDK makes to its server. Each public method reads the server base
 * path ("bsPath"), the app credentials and usually the dialog id (recId) from the shared
 * DataStore, sends one asynchronous request, and turns the ApiResult into store updates, Toasts or
 * callback calls. init must succeed first, because it is the only method here that stores the app
 * info the others check for. openChatWindow then stores the recId that endDialog, receiveMessages,
 * sendPredict, queryVisitorRecords, uploadFile, sendServiceEvaluate and sendMessage require; each
 * of these skips its request while recId is empty.
 */
package cn.jalsavel;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.jalsavel.task.MessageDispatcher;
import cn.jalsavel.callback.ActionCallback;
import cn.jalsavel.callback.BooleanCallback;
import cn.jalsavel.callback.MapCallback;
import cn.jalsavel.callback.MessageCallback;
import cn.jalsavel.callback.ValueListener;
import cn.jalsavel.core.KSService;
import cn.jalsavel.core.KsManager;
import cn.jalsavel.listener.UploadListener;
import cn.jalsavel.model.ApiResult;
import cn.jalsavel.model.ChatMessage;
import cn.jalsavel.model.GoodsInfo;
import cn.jalsavel.model.VipInfo;
import cn.jalsavel.util.Logger;
import cn.jalsavel.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK与服务端之间的网络接口请求
 */
public class ChatApi {
	/**
	 * Used for Toasts, KsManager lookups, the visitor and site ids, and the app name and version
	 * sent with requests.
	 */
	private Context context;
	/**
	 * Shared state for all requests: bsPath, app info, recId, config, visitor and customers are
	 * read and written here.
	 */
	private DataStore store;
	//测试开发环境
	private String devServerUrl = "http://192.168.1.179:8889/OnlineReg";
	//线上环境; the system property jalsavel.baseUrl points it elsewhere
	private String shopBaseUrl = System.getProperty("jalsavel.baseUrl", "https://shop.sdkvendor.example");
	/**
	 * Field initializers run in declaration order, so the concatenations below see shopBaseUrl
	 * already resolved from the system property when each instance is built.
	 */
	private String configsPath = "/app/configs/";
	private String initPath = "/app/init";
	private String devConfigsUrl = devServerUrl+configsPath;
	private String shopConfigsUrl = shopBaseUrl+configsPath;
	private String devInitUrl = devServerUrl + initPath;
	private String shopInitUrl = shopBaseUrl + initPath;
	
	/**
	 * init reads defaultInitUrl, so initialization targets the production base unless this
	 * assignment is changed.
	 */
	private String defaultConfigUrl = shopConfigsUrl;
	private String defaultInitUrl = shopInitUrl;
	
	/**
	 * Each construction builds a new OkHttpClient with 10-second connect and read timeouts (10000
	 * ms) and passes it to com.f.a.a.a_2.a before any request method runs.
	 */
	public ChatApi(Context context,DataStore store) {
		this.context=context;
		this.store=store;
		//初始化全局网络请求客户端
		com.f.a.a.a_2.a(new OkHttpClient.Builder()
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.build());
	}
	
	/**
	 * 关闭客服对话
	 */
	public void endDialog(){
		// Sends nothing unless init has stored app info and a dialog id exists. The caller is
		// never told the outcome.
		String url=store.getString("bsPath") + "/app/endDialog.do";
		Map appInfo=store.getAppInfo();
		String recId = StringUtils.toSafeString(store.getRecId());
		if(appInfo!=null&&!StringUtils.isEmpty(recId)){
			com.f.a.a.a_2.e().a(url)
			.b("recId",recId)
			.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
			.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
	    	.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
	    	.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
			.a()
			.b(new ApiCallback() {
				// Runs for any ApiResult, success or not. It drops the stored visitor and resets
				// recId to empty, so the recId-guarded methods stop sending. It also deletes local
				// messages whose recType is 5.
				@Override
				public void a(ApiResult model, int i) {
					//清空自己保存在本地的数据
					store.setVisitor(null);
					store.setRecId("");
					//删除recType为5的本地消息
					List<Map<String,Object>> list = KsManager.getInstance(context).loadMessages(null);
					for (int j=0;j < list.size();j++){
						Map<String,Object> en = list.get(j);
						// Only entries whose recType converts to 5 are removed; others, such as
						// the rating message stored with recType 3, stay.
						if (StringUtils.toInteger(en.get("recType")) == 5) {
							KsManager.getInstance(context).deleteMessage(StringUtils.toSafeString(en.get("localId")));
						}
					}
				}

				// A transport failure leaves recId and the local messages as they were, so the
				// dialog still counts as open locally.
				@Override
				public void a(Call c, Exception e, int id) {

				}
			});
		}
	}

	/**
	 * 打开聊天窗口
	 * @param call
	 */
	public void openChatWindow(final ActionCallback call){
		// Without app info the caller gets onStop at once and no request is sent. recId is not
		// required here, because a successful reply supplies it.
		String url=store.getString("bsPath") + "/app/gotoDialog.do";
		Map appInfo=store.getAppInfo();
		if(appInfo==null){
			call.onStop();
			return;
		}
		// appEdition is a fixed string. appDevice joins the device model and brand with a single
		// space.
		com.f.a.a.a_2.e().a(url)
    	.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
    	.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
    	.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
    	.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
    	.b("visitorId", store.getVisitorId(context))
    	.b("appEdition", "1.4.01")
    	.b("appName", Logger.getAppName(context))
    	.b("appVersion", Logger.getAppVersion(context))
    	.b("appSys", Logger.getSystemName())
    	.b("appDevice", Logger.getDeviceModel()+" "+Logger.getDeviceBrand())
    	.a()
    	.b(new ApiCallback() {
			@Override
			public void a(ApiResult model,int i) {
				Logger.log("sdk打开聊天窗口结果 i:"+i+"  model:"+model);
				// On success, "result" is stored as the recId, along with the config, visitor
				// and custs returned by the server.
				if(model.isSuccess()){
					// All casts happen before any store write, so a reply of another shape throws
					// ClassCastException and leaves the store unchanged.
					Map data=model.getResult();
					String recId=(String)data.get("result");
					Map config=(Map)data.get("config");
					Map visitor=(Map)data.get("visitor");
					List custs=(List)data.get("custs");
					//保存聊天相关反回值
					store.setRecId(recId);
					store.setConfig(config);
					store.setVisitor(visitor);
					store.setCustomers(custs);
					// onStart fires only after recId, config, visitor and customers are all
					// stored, so the caller can rely on them.
					call.onStart();
				}else{
					Toast.makeText(context, "sdk窗口打开失败【"+model.getCode()+"】", Toast.LENGTH_LONG).show();
					call.onStop();
				}
			}
			@Override
			public void a(Call arg0, Exception e, int i) {
				Logger.log("sdk打开聊天窗口失败 i:"+i+" e:"+e.getMessage());
				// A transport failure only logs and stops; unlike a failed ApiResult, it shows no
				// Toast.
				call.onStop();
			}
		});
	}

	/**
	 * 接收服务端发来的消息并交给消息分发处理
	 * @param callback
	 */
	public void receiveMessages(final KSService.TickCallback callback) {
		// Acts as one polling step. callback.onTick is called exactly once on every path, so a
		// caller that calls this again from onTick gets a continuous loop.
		String url = store.getString("bsPath") + "/app/requestMessage.do";
		Map appInfo = store.getAppInfo();
		String recId = StringUtils.toSafeString(store.getRecId());
		if (appInfo != null && !StringUtils.isEmpty(recId)) {
			com.f.a.a.a_2.e().a(url)
			.b("recId", recId)
			.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
			.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
			.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
			.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
			.a()
			.b(new ApiCallback() {
				@Override
				public void a(ApiResult model, int i) {
					Logger.log("sdk接收消息结果 i:" + i + "  model:" + model);
					if (model.isSuccess()) {
						List list = model.getResultList();
						if (list != null && list.size() > 0) {
							// run() is called directly, so dispatching finishes before onTick
							// below. A null or empty list skips dispatch.
							new MessageDispatcher(context,store,list).run();
						}
					} else {
						Toast.makeText(context, "sdk消息接收失败【" + model.getCode() + "】", Toast.LENGTH_LONG).show();
					}
					callback.onTick();
				}
				@Override
				public void a(Call arg0, Exception e, int i) {
					Logger.log("sdk接收消息失败 i:" + i + " e:" + e.getMessage());
					callback.onTick();
				}
			});
		}else{
			//未初始化或无对话时延时后再回调
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						Thread.sleep(3000);
					}catch(Exception e){

					}finally{
						// The finally block makes sure onTick is still called if the sleep is
						// interrupted.
						callback.onTick();
					}

				}
			}).start();
		}
	}

	/**
	 * 发送接第三方绑定用户信息
	 * @param vip
	 * @param call
	 */
	public void bindVip(VipInfo vip,final ValueListener call){
		String url=store.getString("bsPath") + "/app/ecBindVip.do";
		// Getters that return null leave their key out, because org.json's put with a null value
		// removes the mapping. A JSONException is swallowed, keeping the fields put before it.
		JSONObject json = new JSONObject();
		try {
			json.put("vipNo",vip.getVipNo());
			json.put("vipName",vip.getVipName());
			json.put("address",vip.getAddress());
			json.put("birthday",vip.getBirthday());
			json.put("gender",vip.getGender());
			json.put("lastLoginTime",vip.getLastLoginTime());
			json.put("phone",vip.getPhone());
			json.put("regTime",vip.getRegTime());
		} catch (JSONException e) {
		}
		String vipInfo = json.toString();
		Log.i("KSHttp", vipInfo);
		Map appInfo=store.getAppInfo();
		// The JSON is built and logged before this check, so it is logged even when no request is
		// sent.
		if(appInfo == null){
			call.onValue("SDK初始化失败");
			return;
		}
		// Sends vipInfo as one JSON string among the named values, with appSecret but without
		// appKey or recId.
		com.f.a.a.a_2.e().a("Content-Type", "application/json").a(url)
    	.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
    	.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
		.b("vipInfo", StringUtils.toSafeString(vipInfo))
	    .b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
    	.b("visitorId", store.getVisitorId(context))
    	.b("appEdition", "1.4.01")
    	.b("appName", Logger.getAppName(context))
    	.b("appVersion", Logger.getAppVersion(context))
    	.b("appSys", Logger.getSystemName())
    	.b("appDevice", Logger.getDeviceModel()+" "+Logger.getDeviceBrand())
    	.a()
    	.b(new ApiCallback() {
			@Override
			public void a(ApiResult model,int i) {
				Logger.log("sdk绑定会员结果 i:" + i + "  model:" + model);
				// The result is "success", the server's msg, or "fail" when msg is null. All three
				// go through onError, while onValue carries the init and transport failures.
				String result="";
				if (model.isSuccess()) {
					//更新会员信息
					store.setVisitor(model.getResult());
					result = "success";
				} else {
					if(model.getMsg() == null){
						result = "fail";
					}else{
						result = model.getMsg();
					}
				}
				call.onError(result);
			}
			@Override
			public void a(Call c, Exception e, int i) {
				Logger.log("sdk绑定会员结果失败 i:" + i + " e:" + e.getMessage());
				call.onValue("sdk绑定会员结果失败 i:" + i + " e:" + e.getMessage());
			}
		});
	}

	/**
	 * 发送商品添加到客服会话
	 * @param vip
	 * @param call
	 */
	public void sendGoodsConsult(VipInfo vip,GoodsInfo goods,final ValueListener call){
		String url=store.getString("bsPath") + "/app/ecGoodsConsult.do";
		JSONObject goodsJson = new JSONObject();
		try {
			goodsJson.put("goodsNo",goods.getGoodsNo());
			goodsJson.put("goodsName",goods.getGoodsName());
			// Float.valueOf makes goodsPrice a JSON number instead of text.
			goodsJson.put("goodsPrice",Float.valueOf(goods.getGoodsPrice()));
			goodsJson.put("goodsPhoto",goods.getGoodsPhoto());
			goodsJson.put("goodsLinks",goods.getGoodsLinks());
			goodsJson.put("attribute",goods.getAttribute());
		} catch (JSONException e) {
		}
		String goodsInfo = goodsJson.toString();
		Log.i("KSHttp", goodsInfo);
		// The goods JSON is built and logged before this check; the vip JSON is built only once
		// app info exists.
		Map appInfo=store.getAppInfo();
		if(appInfo == null){
			call.onValue("SDK初始化失败");
			return;
		}
		JSONObject vipJson = new JSONObject();
		try {
			vipJson.put("vipNo",vip.getVipNo());
			vipJson.put("vipName",vip.getVipName());
			vipJson.put("address",vip.getAddress());
			vipJson.put("birthday",vip.getBirthday());
			vipJson.put("gender",vip.getGender());
			vipJson.put("lastLoginTime",vip.getLastLoginTime());
			vipJson.put("phone",vip.getPhone());
			vipJson.put("regTime",vip.getRegTime());
		} catch (JSONException e) {
		}
		String vipInfo = vipJson.toString();
		// Sends goodsInfo and vipInfo as separate JSON strings, with appSecret but without appKey
		// or recId.
		com.f.a.a.a_2.e().a("Content-Type", "application/json").a(url)
				.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
				.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
				.b("goodsInfo", StringUtils.toSafeString(goodsInfo))
				.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
				.b("visitorId", store.getVisitorId(context))
				.b("vipInfo", vipInfo)
				.b("appEdition", "1.4.01")
				.b("appName", Logger.getAppName(context))
				.b("appVersion", Logger.getAppVersion(context))
				.b("appSys", Logger.getSystemName())
				.b("appDevice", Logger.getDeviceModel()+" "+Logger.getDeviceBrand())
				.a()
				.b(new ApiCallback() {
					@Override
					public void a(ApiResult model,int i) {
						Logger.log("sdk发送商品咨询结果 i:" + i + "  model:" + model);
						String result="";
						if (model.isSuccess()) {
							//更新会员信息
							store.setVisitor(model.getResult());
							result="success";
						} else {
							// Here a failed result passes the server msg as it is, so onError may
							// receive null; there is no "fail" fallback as in bindVip.
							result=model.getMsg();
						}
						call.onError(result);
					}
					@Override
					public void a(Call c, Exception e, int i) {
						call.onValue("sdk发送商品咨询结果失败 i:" + i + " e:" + e.getMessage());
					}
				});
	}

	/**
	 * Fire-and-forget: null is passed where the other methods pass an ApiCallback, so no response
	 * handling is defined. Nothing is sent without app info or a recId.
	 */
	public void sendPredict(String content){
		String url=store.getString("bsPath") + "/app/sendPredicte.do";
		Map appInfo=store.getAppInfo();
		String recId = StringUtils.toSafeString(store.getRecId());
		if(appInfo!=null&&!StringUtils.isEmpty(recId)){
			com.f.a.a.a_2.e().a(url)
			.b("recId",recId)
			.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
			.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
            .b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
            .b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
            .b("content", StringUtils.toSafeString(content))
            .a()
            .b(null);
		}
	}

	/***
	 * SDK查询访客状态和对话记录
	 */
	public void queryVisitorRecords(final String addTime,final BooleanCallback callback) {
		// addTime goes to the server as given; the caller hears back only through onBoolean, and
		// only when the ApiResult succeeds.
		String url = store.getString("bsPath") + "/app/queryInfoAndRecord.do";
		Map appInfo = store.getAppInfo();
		String recId = StringUtils.toSafeString(store.getRecId());
		if (appInfo != null && !StringUtils.isEmpty(recId)) {
			com.f.a.a.a_2.e().a(url)
			.b("recId", recId)
			.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
			.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
			.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
			.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
			.b("addTime", addTime)
			.a()
			.b(new ApiCallback() {
				@Override
				public void a(ApiResult model, int i) {
					Logger.log("sdk查询访客状态和对话记录 i:" + i + "  model:" + model);
					if (model.isSuccess()) {
						Map data = model.getResult();
						// viInfo becomes the stored visitor, and viRecords must be a list of maps,
						// one per message.
						final Map visitorInfo = (Map) data.get("viInfo");
						final List records = (List) data.get("viRecords");
						// Conversion and saving run on a new thread, and onBoolean is called from
						// it with the saveMessages result. A failed result or a transport error
						// never calls the callback.
						new Thread(new Runnable() {
							@Override
							public void run() {
								store.setVisitor(visitorInfo);
				                List<ChatMessage> list = new ArrayList<>();
								Iterator it = records.iterator();
								while (it.hasNext()) {
									Map msg = (Map)it.next();

									ChatMessage message = new ChatMessage();

									Long recId           = StringUtils.toLong(msg.get("recId"));
									String addTime       = StringUtils.toSafeString(msg.get("addTime"));
									String senderName    = StringUtils.toSafeString(msg.get("senderName"));
									String recContent    = StringUtils.toSafeString(msg.get("recContent"));  //接收到的数据
									Integer recType      = StringUtils.toInteger(msg.get("recType"));

									// The server's compId maps to siteId and senderId maps to
									// customerId. The visitor id comes from the store, not from
									// the record.
									message.setSiteId(StringUtils.toInteger(msg.get("compId")));
									message.setCustomerId(StringUtils.toInteger(msg.get("senderId")));
									message.setId(recId);
									message.setVisitorId(store.getVisitorId(context));
									message.setRecType(recType);
									// Stored as KsManager.saveMessage stores them, so that loadMessages
									// gives them back under their own keys.
									message.setRecContent(senderName);
									message.setContent(recContent);
									message.setSenderName(senderName);
									message.setAddTime(addTime);
									message.setLocalId(StringUtils.toSafeString(msg.get("localId")));
				                    list.add(message);
								}
								callback.onBoolean(KsManager.getInstance(context).saveMessages(list));
							}
						}).start();
					} else {
						Toast.makeText(context, "sdk查询访客状态和对话记录失败【" + model.getCode() + "】", Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void a(Call arg0, Exception e, int i) {
					Logger.log("sdk查询访客状态和对话记录 i:" + i + " e:" + e.getMessage());
				}
			});
		}
	}

	/**
	 * 发送商品信息给客服
	 * @param goodsId
	 * @param callback
	 */
	public void sendGoodsInfoToCustomer(String goodsId,final MapCallback callback){
		// This path has no .do suffix. recId is sent even when empty, because nothing here checks
		// it.
		String url=store.getString("bsPath") + "/sdk/app/sendGoodsInfoToCustomer";
		Map appInfo=store.getAppInfo();
		if(appInfo==null){
			callback.onString("SDK初始化失败");
			return;
		}
		String recId = StringUtils.toSafeString(store.getRecId());
		com.f.a.a.a_2.e().a("Content-Type", "application/json").a(url)
				.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
				.b("recId", recId)
				.b("goodsId", goodsId)
				.a()
				.b(new ApiCallback() {
					@Override
					public void a(ApiResult model,int i) {
						Logger.log("sdk发送商品信息给客服结果成功 i:" + i + "  model:" + model);
						if (model.isSuccess()) {
							callback.onMap(model.getResult());
						} else {
							// A failed result gives the fixed text "fail", not the server msg; a
							// transport failure gives a longer text with the exception message.
							callback.onString("fail");
						}
					}
					@Override
					public void a(Call c, Exception e, int i) {
						callback.onString("sdk发送商品信息给客服结果失败 i:" + i + " e:" + e.getMessage());
					}
				});
	}

	/**
	 * 获取当前浏览商品的HTML结构
	 * @param recId
	 * @param call
	 */
	public void fetchCurrentViewGoodsHtml(String recId,final ValueListener call){
		// recId comes from the caller here, not from the store, and is logged before sending.
		String url=store.getString("bsPath") + "/sdk/app/getCurrentViewGoodsInfo";
		Map appInfo=store.getAppInfo();
		if(appInfo == null){
			call.onValue("SDK初始化失败");
			return;
		}
		Log.i("KSHttp", recId);
		com.f.a.a.a_2.e().a("Content-Type", "application/json").a(url)
				.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
				.b("recId", recId)
				.a()
				.b(new ApiCallback() {
					@Override
					public void a(ApiResult model,int i) {
						Logger.log("sdk获取当前浏览商品html i:" + i + "  model:" + model);
						String result="";
						if (model.isSuccess()) {
							// On success the text is the "json" entry of the result map, turned
							// into a string. Like the other text results, it goes through onError,
							// while onValue carries the init and transport failures.
							result = model.getResult().get("json").toString();
						} else {
							result=model.getMsg();
						}
						call.onError(result);
					}
					@Override
					public void a(Call c, Exception e, int i) {
						call.onValue("sdk获取当前浏览商品html结果失败 i:" + i + " e:" + e.getMessage());
					}
				});
	}

	/**
	 * 上传文件
	 *
	 * @param filePath
	 * @param call
	 */
	public void uploadFile(String type,String filePath,final MapCallback call) {
		// Nothing is sent and call gets no reply when app info or recId is missing.
		String url=store.getString("bsPath") + "/app/uploadFile.do";
		Map appInfo=store.getAppInfo();
		String recId = StringUtils.toSafeString(store.getRecId());
		if(appInfo!=null&&!StringUtils.isEmpty(recId)){
			// The pair "file"/"file.amr" is fixed, whatever type or filePath is given.
			com.f.a.a.a_2.e().a(url)
					.b("type",type)
					.b("recId",recId)
					.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
					.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
					.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
		         	.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
					.a("file","file.amr",new File(filePath))
					.a()
					.b(new ApiCallback() {
						@Override
						public void a(ApiResult model,int i) {
							Logger.log("sdk发送文件结果 i:"+i+"  model:"+model);
							if (model.isSuccess()) {
								call.onMap(model.getResult());
							} else {
								// A failed result shows a Toast with the code and then reports the
								// same text as a transport failure.
								Toast.makeText(context, "sdk文件上传失败【"+model.getCode()+"】", Toast.LENGTH_LONG).show();
								call.onString("发送文件失败");
							}
						}

						@Override
						public void a(Call c, Exception e, int i) {

							Logger.log("sdk发送文件失败 i:"+i+" e:"+e.getMessage());
							call.onString("发送文件失败");
						}

					});
		}
	}

	/**
	 * 发送服务评价
	 *
	 * @param evaluate 服务评分
	 * @param evaluateDesc 评价的描述或建议
	 * @param call
	 */
	public void sendServiceEvaluate(final String evaluate,String evaluateDesc,final MessageCallback call) {
		// Nothing is sent without app info or recId, and call gets no reply in that case.
		String url=store.getString("bsPath") + "/app/sendServiceEvaluate.do";
		Map appInfo=store.getAppInfo();
		String recId = StringUtils.toSafeString(store.getRecId());
		if(appInfo!=null&&!StringUtils.isEmpty(recId)){
			com.f.a.a.a_2.e().a(url)
					.b("recId",recId)
					.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
					.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
					.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
					.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
					.b("serviceEvaluate", evaluate)
					.b("serviceEvaluateDesc", evaluateDesc)
					.a()
					.b(new ApiCallback() {
						@Override
						public void a(Call c, Exception e, int i) {
							Logger.log("sdk发送服务评价 i:"+i+" e:"+e.getMessage());
							Toast.makeText(context, "sdk发送服务评价失败", Toast.LENGTH_LONG).show();
							// A transport failure shows a Toast and calls onString with null.
							call.onString(null);
						}

						@Override
						public void a(ApiResult model,int i) {
							Logger.log("sdk发送服务评价 i:"+i+"  model:"+model);
							if (model.isSuccess()) {
								Map data=model.getResult();
								ChatMessage message = new ChatMessage();
								// The rating message reuses the dialog's recId as its id and the
								// local site id, which ties it to the current dialog.
								message.setId(store.getRecId());
								message.setSiteId(store.getLocalSiteId(context));
								message.setVisitorId(store.getVisitorId(context));
								message.setAddTime(StringUtils.toSafeString(data.get("addTime")));
								message.setRecType(3);
								// For example, evaluate "5" gives the content
								// "┣sdk_content_valuate_success§5┫", stored with recType 3 and the
								// server's addTime, where loadMessages reads recContent.
								message.setContent("┣sdk_content_valuate_success§"+evaluate+"┫");
								call.onMessage(message);
							} else {
								// A failed result only shows the Toast; neither onMessage nor
								// onString is called.
								Toast.makeText(context, "sdk发送服务评价失败【"+model.getCode()+"】", Toast.LENGTH_LONG).show();
							}
						}

					});
		}
	}
	
	/**
	 * 初始化方法
	 */
	public void init(String appKey,String compId,final UploadListener listener){
		// The only request sent to a fixed URL instead of one under bsPath, and the only one that
		// needs no stored app info. Only compId and appKey are sent.
		com.f.a.a.a_2.e().a(defaultInitUrl)
	    .b("compId", compId)
	    .b("appKey", appKey)
	    .a()
	    .b(new ApiCallback() {
			@Override
			public void a(ApiResult model,int i) {
				Logger.log("sdk初始化结果 i:"+i+"  model:"+model);
				if (model.isSuccess()) {
					Map data=model.getResult();
					Map config=(Map)data.get("config");
					Map info=(Map)data.get("form");
					// A successful reply with a missing or empty form still counts as failure. It
					// clears the stored config and app info, so every later method that checks app
					// info stops early.
					if(info==null||info.isEmpty()){
						listener.onFailure(model.getCode(), "sdk初始化失败！");
						store.setConfig(null);
						store.setAppInfo(null);
					}else{
						Logger.log("sdk初始化结果 config:"+config);
						Logger.log("sdk初始化结果 appInfo:"+info);
						store.setConfig(config);
						//保存Map结果集
						store.setAppInfo(info);
						listener.onSuccess();
					}
				} else {
					// A failed ApiResult reports its code but leaves any config and app info
					// stored earlier in place.
					listener.onFailure(model.getCode(), "sdk初始化失败！");
				}
			}
			@Override
			public void a(Call arg0, Exception e, int i) {
				Logger.log("sdk初始化失败 i:"+i+" e:"+e.getMessage());
				// A transport failure reports code -1.
				listener.onFailure(-1, "sdk初始化失败！");
			}
		});
	}
	
	public boolean isInitialized(){
		return store.isReady();
	}
	
	/**
	 * destFileDir and destFileName go to the com.f.a.a.b.b_2 constructor. Both overrides are
	 * empty, so the caller learns neither success nor failure.
	 */
	public void downloadFile(String fileUrl, final String destFileDir, final String destFileName) {
		com.f.a.a.a_2
				.d()
				.a(fileUrl)
				.a()
				.b(new com.f.a.a.b.b_2(destFileDir, destFileName)
				{
					@Override
					public void a(Call call, Exception e, int id)
					{
					}

					@Override
					public void a(File file, int id)
					{
					}
				});
	}
	
	/**
	 * 发送用户反馈
	 */
	public void sendLeaveWord(Map info){
		// info must not be null, because its linkman and content entries are read while the
		// request is built.
		String url=store.getString("bsPath") + "/app/sendLeaveWord.do";
		Map appInfo=store.getAppInfo();
		if(appInfo==null){
			Toast.makeText(context, "sdk用户反馈失败", Toast.LENGTH_LONG).show();
			return;
		}
		com.f.a.a.a_2.e().a(url)
		.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
		.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
    	.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
    	.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
    	.b("visitorId", store.getVisitorId(context))
    	.b("linkman", StringUtils.toSafeString(info.get("linkman")))
		.b("content", StringUtils.toSafeString(info.get("content")))
		.a()
		.b(new ApiCallback() {
			// The outcome reaches the user only as a Toast: thanks on success, the code on a
			// failed result, and a generic failure text on a transport error.
			@Override
			public void a(ApiResult model,int i) {
				Logger.log("sdk用户反馈 i:"+i+"  model:"+model);
				Toast showToast = null;
				if (model.isSuccess()) {
					showToast = Toast.makeText(context, "提交成功，感谢您的反馈！", Toast.LENGTH_LONG);
				} else {
					showToast = Toast.makeText(context, "sdk用户反馈失败【"+model.getCode()+"】", Toast.LENGTH_LONG);
				}
				showToast.show();
			}
			@Override
			public void a(Call c, Exception e, int i) {
				Logger.log("sdk用户反馈 i:"+i+" e:"+e.getMessage());
				Toast.makeText(context, "sdk用户反馈失败", Toast.LENGTH_LONG).show();
			}

		});
	}
	
	/**
	 * 发送消息
	 */
	public void sendMessage(String content,final MapCallback callback) {
		// Returns without calling callback when app info or recId is missing.
		String url=store.getString("bsPath") + "/app/sendMessage.do";
		Map appInfo=store.getAppInfo();
		String recId = StringUtils.toSafeString(store.getRecId());
		if(appInfo!=null&&!StringUtils.isEmpty(recId)){
			com.f.a.a.a_2.e().a(url)
			.b("recId",recId)
			.b("compId", StringUtils.toSafeString(appInfo.get("compId")))
			.b("appId", StringUtils.toSafeString(appInfo.get("appId")))
			.b("appKey", StringUtils.toSafeString(appInfo.get("appKey")))
			.b("appSecret", StringUtils.toSafeString(appInfo.get("appSecret")))
			.b("content", StringUtils.toSafeString(content))
			.a()
			.b(new ApiCallback() {
				@Override
				public void a(ApiResult model,int i) {
					Logger.log("sdk发送消息结果 i:"+i+"  model:"+model);
		            // Success passes the server's result map to onMap. A failed result and a
		            // transport error both give the same failure text through onString.
		            if (model.isSuccess()) {
		                callback.onMap(model.getResult());
		            } else {
		                callback.onString("发送消息失败");
		            }
				}
				@Override
				public void a(Call c, Exception e, int i) {
					Logger.log("sdk发送消息失败 i:"+i+" e:"+e.getMessage());
					callback.onString("发送消息失败");
				}
			});
		}
	}

}
