/*
 * Bridges string commands from a caller to two voice SDKs: YIMClient, which handles messaging,
 * recorded voice messages, playback and speech-to-text, and the engine reached through the static
 * api class, which handles live channel talk. Most commands take a JSON string, read fields with
 * getJsonString and forward them. Asynchronous results are wrapped as JSONObjects that carry an
 * eventName and are sent through JKAsynTalk to the class path held in className, mostly under the
 * method name "login". The shared singleton also keeps talkId, which joinChannelSingleMode sets
 * and which onEvent reuses in volume-based speaking reports. startAudioSpeech releases the engine
 * microphone, and stopAudioSpeech resumes it.
 */
package com.bradedex.talk;

import android.util.Log;

import com.bradedex.sdk.JKDelegateManager;
import com.youme.imsdk.YIMClient;
import com.youme.imsdk.YIMExtraUserInfo;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.YIMMessageBodyAudio;
import com.youme.imsdk.callback.YIMEventCallback;
import com.youme.imsdk.internal.BlockUserInfo;
import com.youme.imsdk.internal.ChatRoom;
import com.youme.imsdk.internal.SendVoiceMsgInfo;
import com.youme.imsdk.internal.SpeechMessageInfo;
import com.youme.imsdk.internal.UserChatRoom;
import com.youme.voiceengine.MemberChange;
import com.youme.voiceengine.YouMeCallBackInterface;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the engine's own callbacks (onEvent, onMemberChange, onBroadcast, onRequestRestAPI)
 * once init passes this object to api.SetCallback.
 */
public class JKTalkPort implements YouMeCallBackInterface{

	/**
	 * Shared object that getInstance creates lazily. Constructing the class directly skips that
	 * method, so className would stay empty.
	 */
	public static JKTalkPort instance;
	
	// 回调目标类名
	private String className  	= "";
	/**
	 * Always true here, so SDKLog writes every message to the verbose log.
	 */
	private boolean debug 		= true;
	/**
	 * Channel user id stored by joinChannelSingleMode. It is empty until then and is sent as param
	 * in the event-22 speaking reports of onEvent.
	 */
	private String talkId		= "";
	
	/**
	 * The first call creates the object and sets the callback target path. Later calls return that
	 * same object and target.
	 */
	public static JKTalkPort getInstance(){
		if(instance == null){
			instance = new JKTalkPort();
			instance.className = "com/bradedex/talk/JKAsynTalk";
		}
		return instance;
	}
	
	/**
	 * 打印调试日志
	 * @param msg
	 */
	private void SDKLog(String msg){
		if(debug){
			Log.v("JKTalkPort ", msg);
		}
	}
	/**
	 * Returns the value under key as a string, or an empty string when the key is absent or
	 * getString throws. org.json's getString coerces numbers, so {"level":5} yields "5". An empty
	 * result passed to Integer.parseInt or Long.parseLong throws NumberFormatException, which the
	 * JSONException handlers in the callers do not catch.
	 */
	private String getJsonString(JSONObject jsonObj, String key){
		String retStr = "";
		if(jsonObj.has(key)){
			try {
				retStr = jsonObj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retStr;
	}
	/**
	 * talk 初始化
	 * @param data
	 */
	public void init(String data) {
		SDKLog("talk init");
		// The manager gets the application context held by JKAsynTalk before either client is
		// initialised.
		YouMeManager.Init(JKAsynTalk.m_context);
		//初始化
		String appKey = "YOUR_YOUME_APP_KEY";
		String secretKey = "YOUR_YOUME_SECRET_KEY";
		YIMClient.getInstance().init(JKAsynTalk.m_context, appKey, secretKey, 0);
		// Registered before api.init so that the engine's init result, event 0 or 1, can reach
		// onEvent.
		api.SetCallback(this);
		api.init(appKey, secretKey,0,"cn");
		
		//清理语音缓存
		YIMClient.getInstance().clearAudioCachePath();
		
		
		//注册 talk 代理
		JKDelegateManager.getInstance().addDelegate(new JKTalkDelegate());
		
		YIMEventCallback.ReconnectCallback reconnectCallback = new YIMEventCallback.ReconnectCallback(){
			@Override
			public void onStartReconnect() {	
			}
			@Override
			public void onRecvReconnectResult(int nResult) {
			}	
		};
		//调用注册接口，系统会在断网后进行自动重连，重连成功或失败会通过回调返回
		YIMClient.getInstance().registerReconnectCallback(reconnectCallback);
		
		
		YIMClient.getInstance().registerUserJoinLeaveCallback(new YIMEventCallback.UserJoinLeaveChannelCallback() {
			@Override
			public void joinLeaveNotify(YIMClient.ChannelEventType vChannelEvent, UserChatRoom vUserChatRoom) {
			}
		});
		
		YIMClient.getInstance().registerMsgEventCallback(new YIMEventCallback.MessageEventCallback(){
			@Override
			public void onRecvMessage(YIMMessage vMessage) {
				 //收到消息回调处理，用户在收到消息时需要一些处理可以在此处进行
				String fromId = vMessage.getSenderID();
				vMessage.getReceiveID();
				vMessage.getChatType();
				long messageId = vMessage.getMessageID();
				int type = vMessage.getMessageType();
				if(type == 5){
					//消息类型是语音
					YIMMessageBodyAudio messageAudio = (YIMMessageBodyAudio) vMessage.getMessageBody();
					int time = messageAudio.getAudioTime();
					String str = messageAudio.getParam();
					String text = messageAudio.getText();
				}
			}
			@Override
			public void onRecordVolume(float vVolume) {
				// 录音音量回调 vVolume为音量大小
			}
			@Override
			public void onGetRecognizeSpeechText(int requestId, long errorCode, String vText) {
				// 语音识别文本回调
			}
			@Override
			public void onRecvNewMessage(int chatType, String chatID) {
				
			}
			
		});
		YIMClient.getInstance().registerAutoDownloadCallback(new YIMEventCallback.AutoDownloadVoiceCallback() {
			@Override
			public void onAutoDownload(int errorCode, YIMMessage vMessage, String vVoicePath) {
				//自动下载语音回调
				
			}
		});
		
		
		
	}

	/**
	 * talk 登录
	 * @param data
	 */
	public void login(String data) {
		SDKLog("talk login");
		//登录
		YIMClient.getInstance().login(data, data, "", new YIMEventCallback.ResultCallback<String>() {
			// Created along with the callback object, so each login call fills its own JSONObject.
			JSONObject speechMessage = new JSONObject();
			@Override
			public void onSuccess(String newToken) {
				SDKLog("talk login success:"+YIMClient.getInstance().getAudioCachePath());
				try {
					speechMessage.put("eventName", "success");
					speechMessage.put("savePath", YIMClient.getInstance().getAudioCachePath());
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				JKAsynTalk.callbackByMethodName(className,"login",speechMessage);
				
			}
            
			@Override
			public void onFailed(int code, String error) {
				SDKLog("talk login fail:"+code);
				try {
					speechMessage.put("eventName", "fail");
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				JKAsynTalk.callbackByMethodName(className,"login",speechMessage);
			}
		});
	}

	/**
	 * talk 登出
	 */
	public void logout() {
		YIMClient.getInstance().logout(new YIMEventCallback.OperationCallback(){
			@Override
			public void onSuccess() {
			}
			@Override
			public void onFailed(int code) {
				
			}
		});
	}

	/**
	 * talk 设置用户信息
	 * @param data
	 */
	public void setUseInfo(String data) {
		// Fields with no JSON source (channel, pf, gender) stay empty. If parsing throws partway,
		// any field not yet read keeps its default here.
		String roleName = "";
		String serverId = "";
		String channel	= "";
		String pf		= "";
		int level		= 0;
		int vipLevel	= 0;
		String vip		= "";
		String gender	= "";
		String extra	= "";
		String userId   = "";
		try {
			JSONObject obj = new JSONObject(data);
			roleName	= getJsonString(obj, "roleName");
			serverId	= getJsonString(obj, "serverId");
			// level and vipLevel must be present and numeric, or parseInt throws as described at
			// getJsonString.
			level		= Integer.parseInt(getJsonString(obj, "level"));
			vipLevel	= Integer.parseInt(getJsonString(obj, "vipLevel"));
			// The vip argument of YIMExtraUserInfo is filled from the serverName key.
			vip			= getJsonString(obj, "serverName");
			extra		= getJsonString(obj, "extra");
			userId		= getJsonString(obj, "userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		YIMExtraUserInfo info = new YIMExtraUserInfo(roleName,serverId,
				channel, pf, level, vipLevel, vip, gender, "", extra);
		info.setUserID(userId);
		YIMClient.getInstance().setUserInfo(info);
	}
	/**
	 * talk 获取某人talk信息
	 * @param data
	 */
	public void getUseInfo(String data) {
		
		YIMClient.getInstance().getUserInfo(data, new YIMEventCallback.ResultCallback<YIMExtraUserInfo>() {
			@Override
			public void onSuccess(YIMExtraUserInfo vInfo) {
				// vInfo 为获取到的用户自定义信息
			}
			@Override
			public void onFailed(int code, YIMExtraUserInfo vInfo) {
				// vInfo 为获取到的部分用户自定义信息
			}
		});
	}
	/**
	 * talk 加入聊天室
	 * @param data
	 */
	public void joinChatRoom(String data) {
		
		YIMClient.getInstance().joinChatRoom(data, new YIMEventCallback.ResultCallback<ChatRoom>() {
			@Override
			public void onSuccess(ChatRoom vInfo) {
				// vInfo 为获取到的聊天室信息
			}
			@Override
			public void onFailed(int code, ChatRoom vInfo) {
				// vInfo 为获取到的部分聊天室信息
			}
		});
	}
	/**
	 * talk 离开聊天室
	 * @param data
	 */
	public void leaveChatRoom(String data) {
		
		YIMClient.getInstance().leaveChatRoom(data, new YIMEventCallback.ResultCallback<ChatRoom>() {
			@Override
			public void onSuccess(ChatRoom vInfo) {
				// vInfo 为获取到的聊天室信息
			}
			@Override
			public void onFailed(int code, ChatRoom vInfo) {
				// vInfo 为获取到的部分聊天室信息
			}
		});
	}
	/**
	 * talk 离开所有聊天室
	 * @param data
	 */
	public void leaveAllChatRooms(String data) {
		
		YIMClient.getInstance().leaveAllChatRooms(new YIMEventCallback.OperationCallback() {
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onFailed(int code) {
				// 返回操作失败的部分信息
			}
		});
	}
	/**
	 * talk 设置语音识别语言
	 * @param data
	 */
	public void setSpeechRecognizeLanguage(String data) {
		
		// data must be a decimal integer string; any other text makes parseInt throw
		// NumberFormatException.
		YIMClient.getInstance().setSpeechRecognizeLanguage(Integer.parseInt(data));
	}
	/**
	 * talk 开始录音
	 * @param data
	 */
	public void startRecordAudioMessage(String data) {
		String recvId 	= "";
		// This default is kept only if JSON parsing throws before chatType is read. A missing
		// chatType key instead makes parseInt throw.
		int chatType = 2;
		String extraText = "";
		boolean recognizeText = false;
		boolean isOpenOnly = false;
		try {
			JSONObject obj = new JSONObject(data);
			recvId = 	getJsonString(obj, "recvId");
			chatType = 	Integer.parseInt(getJsonString(obj, "chatType"));
			extraText = getJsonString(obj, "extraText");
			// A flag turns on only when its value reads "1", either the string or the JSON number
			// 1. Any other value, including "true" or a missing key, leaves it false.
			if(getJsonString(obj, "recognizeText").equals("1")){
				recognizeText = true;
			}
			if(getJsonString(obj, "isOpenOnlyRecognizeText").equals("1")){
				
				isOpenOnly = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		YIMClient.getInstance().startRecordAudioMessage(recvId, chatType, extraText, recognizeText,isOpenOnly);
	}
	/**
	 * talk 取消录音
	 */
	public void cancleAudioMessage() {
		YIMClient.getInstance().cancleAudioMessage();
	}
	/**
	 * talk 停止录音并发送录音
	 */
	public void stopAndSendAudioMessage() {
		YIMClient.getInstance().stopAndSendAudioMessage(new YIMEventCallback.AudioMsgEventCallback() {
			@Override
			public void onSendAudioMessageStatus(int result, SendVoiceMsgInfo info) {
				// 返回语音发送的结果, info 为返回语音的文件信息
			}
			@Override
			public void onStartSendAudioMessage(long messageId, int errorCode, String errorMsg, String audioPath, int mSeconds) {
				// 返回语音开始发送的时间，errorCode为错误码
			}

		});
	}
	/**
	 * talk 说话
	 * @param data
	 * @return 错误码
	 */
	public String startAudioSpeech(String data) {
		SDKLog("talk startAudioSpeech");
		// Only the exact, case-sensitive string "true" enables translation.
		boolean translate	= data.equals("true");
		// The engine releases the microphone before YIMClient starts recording. stopAudioSpeech
		// resumes it, so the two methods act as a pair.
		api.releaseMicSync();
		YIMClient.MessageSendStatus status = YIMClient.getInstance().startAudioSpeech(translate);
		SDKLog("talk startAudioSpeech:" + status.getErrorCode());
		// The status error code is returned as decimal text for the string-based caller.
		return status.getErrorCode()+"";
	}
	/**
	 * talk 停止说话
	 */
	public void stopAudioSpeech() {
		SDKLog("talk stopAudioSpeech");
		// Resumes the microphone that startAudioSpeech released, before the speech recording is
		// stopped.
		api.resumeMicSync();
		YIMClient.getInstance().stopAudioSpeech(new YIMEventCallback.SpeechEventCallback() {
			@Override
			public void onStopAudioSpeechStatus(int errorCode, SpeechMessageInfo info) {
				// 返回语音识别内容, info里包含时间和内容
				JSONObject speechMessage = new JSONObject();			
				// With errorCode 0, the result is posted under "stopAudioSpeech" with the download
				// URL, duration, local path, request id as messageId, and the recognised text. Any
				// other code posts only eventName fail.
				if(errorCode == 0){
					SDKLog("talk stopAudioSpeech:" + info.getLocalPath()+"---"+ info.getRequestID());
					try {
						speechMessage.put("eventName", "success");
						speechMessage.put("url",info.getDownloadURL());
						speechMessage.put("time",info.getDuration());
						speechMessage.put("path",info.getLocalPath());
						speechMessage.put("messageId",info.getRequestID());
						speechMessage.put("text",info.getText());
					} catch (JSONException e) {
						e.printStackTrace();
					}		
					JKAsynTalk.callbackByMethodName(className,"stopAudioSpeech",speechMessage);
					
				}else{
					SDKLog("talk stopAudioSpeech fail");
					try {
						speechMessage.put("eventName", "fail");
					} catch (JSONException e) {
						e.printStackTrace();
					}		
					JKAsynTalk.callbackByMethodName(className,"stopAudioSpeech",speechMessage);
				}
				
			}
		});
	}
	/**
	 * talk 根据url下载语音路径
	 * @param data
	 */
	public void downloadFileByUrl(String data) {
		String url	= "";
		String path = "";
		try {
			JSONObject obj = new JSONObject(data);
		   	url	= getJsonString(obj, "url");
		   	// The savePath key becomes the download destination.
		   	path = getJsonString(obj, "savePath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKLog("talk onDownloadByUrl:"+url);
		SDKLog("talk onDownloadByUrl2:"+path);
		YIMClient.getInstance().downloadFileByUrl(url, path, 1, new YIMEventCallback.DownloadByUrlCallback() {
			@Override
			public void onDownloadByUrl(int result, String url, String filePath, int elapse) {
				// 语音下载结果回调，result:0为成功,非0为错误码，返回语音相关参数url：语音url,filePath:本地路径，elapse:耗时
				JSONObject jsonObj = new JSONObject();
				SDKLog("talk onDownloadByUrl:"+result);
				// A successful download is played at once, so its outcome arrives through
				// startPlayAudio's events under "login". A failed download instead posts eventName
				// fail under "startPlayAudio".
				if(result == 0){
					startPlayAudio(filePath);
				}else{
					try {
						jsonObj.put("eventName", "fail");
					} catch (JSONException e) {
						e.printStackTrace();
					}		
					JKAsynTalk.callbackByMethodName(className,"startPlayAudio",jsonObj);
				}
			}
		});
	}
	/**
	 * talk 根据消息ID下载语音到路径
	 * @param data
	 */
	public void downloadAudioMessage(String data) {
		
		long messageID	= 0;
		String savePath = "";
		try {
			JSONObject obj = new JSONObject(data);
			// messageId must be present and numeric, or Long.parseLong throws. If JSON parsing
			// throws, the download still goes ahead with id 0 and an empty path.
			messageID	= Long.parseLong(getJsonString(obj, "messageId"));
			savePath 	= getJsonString(obj, "savePath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		YIMClient.getInstance().downloadAudioMessage(messageID, savePath, new YIMEventCallback.DownloadFileCallback() {
			@Override
			public void onDownload(int errorCode, YIMMessage vMessage, String vDownloadPath) {
				// 返回语音下载路径
			}
		});
	}
	/**
	 * talk 播放声音文件
	 * @param data
	 */
	public void startPlayAudio(String data) {
		
		// data is the local file path. Both outcomes are posted under the "login" method name and
		// differ only by eventName: playAudioSuccess or playAudioFail.
		YIMClient.getInstance().startPlayAudio(data, new YIMEventCallback.ResultCallback<String>() {
			JSONObject speechMessage = new JSONObject();
			@Override
			public void onSuccess(String vInfo) {
				try {
					speechMessage.put("eventName", "playAudioSuccess");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JKAsynTalk.callbackByMethodName(className,"login",speechMessage);
			}
			@Override
			public void onFailed(int code, String vInfo) {
				try {
					speechMessage.put("eventName", "playAudioFail");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JKAsynTalk.callbackByMethodName(className,"login",speechMessage);
			}
		});
	}
	/**
	 * talk 停止播放声音文件
	 */
	public void stopPlayAudio() {
		
		YIMClient.getInstance().stopPlayAudio();
	}
	/**
	 * talk 设置音量
	 * @param data
	 */
	public void setVolume(String data) {
		
		// data must parse as a float, for example "0.5", or parseFloat throws
		// NumberFormatException.
		YIMClient.getInstance().setVolume(Float.parseFloat(data));
	}
	/**
	 * talk 聊天室屏蔽用户
	 * @param data
	 */
	public void blockUser(String data) {
		String userId = "";
		boolean isBlock = false;
		try {
			JSONObject obj = new JSONObject(data);
			userId	= getJsonString(obj, "userId");
			// isBlock is true only when block reads "1". Any other value, or a missing key, passes
			// false.
			isBlock	= getJsonString(obj, "block").equals("1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		YIMClient.getInstance().blockUser(userId, isBlock, new YIMEventCallback.ResultCallback<BlockUserInfo>(){
			@Override
			public void onSuccess(BlockUserInfo info) {
				
			}
			@Override
			public void onFailed(int errorCode, BlockUserInfo vInfo) {
			}
			
		});
	}
	
	
	@Override
	public void onBroadcast(int type, String channel, String param1, String param2,
			String content) {
		
	}
	@Override
	public void onEvent(int eventType, int iErrorCode, String channel, Object param) {
		// param is dereferenced here and in most cases below, so the engine must never pass null.
		SDKLog("talk OnEvent:event "+eventType+",error "+iErrorCode+",channel "+channel+",param_"+(param.toString()));
		
		//讲话状态变化上报，其他用户麦克风关闭按停止讲话(21)上报
		if(eventType == 20 || eventType == 21 || eventType == 17 ){
			// These events are forwarded immediately under "login" as a roomEvent. Event 17 is
			// renamed 21, so eventType 17 with param "u1" is reported as eventType "21" with param
			// "u1". The switch below still runs for them and only logs.
			JSONObject event = new JSONObject();
			try {
				event.put("eventName", "roomEvent");
				event.put("errorCode",iErrorCode);
				int reportType = eventType;
				if(eventType == 17){
					reportType = 21;
				}
				SDKLog("TTTTTTTTTTTT"+"onEvent:" +eventType+"---"+(param.toString()));
				
				event.put("eventType", ""+reportType);
				event.put("param", param.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JKAsynTalk.callbackByMethodNameNow(className,"login",event);
		}
		
		//自己的音量级别，大于3按开始讲话(20)上报，否则按停止讲话(21)上报
		if(eventType == 22){
			// Here iErrorCode carries the volume level, not an error. A level of 4 reports "20",
			// and a level of 3 or lower reports "21". param is this user's talkId, not the
			// engine's param, and the raw level is also sent as errorCode.
			JSONObject event = new JSONObject();
			
			try {
				event.put("eventName", "roomEvent");
				event.put("errorCode",iErrorCode);
				String reportType = "21";
				if(iErrorCode > 3){
					reportType	= "20";
				}
				event.put("eventType", reportType);
				event.put("param", this.talkId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JKAsynTalk.callbackByMethodNameNow(className,"login",event);
		}
		
		// Outside cases 2 and 5, every case only logs. Unknown types fall to default and do
		// nothing.
		switch(eventType){
		case 0:{
			SDKLog("Talk 初始化成功");
		}
		break;
		case 1:{
			SDKLog("Talk 初始化失败");
		}
		break;
		case 2:{
			SDKLog("Talk 进入频道成功，频道："+channel+" 用户id:"+(param.toString()));
			// These settings are applied once a channel is joined. Case 5 turns the VAD and
			// mic-level callbacks off again after all channels are left.
			api.setReleaseMicWhenMute(true);
			api.setVadCallbackEnabled(true);
			api.setAutoSendStatus(true);
			api.setMicLevelCallback(10);
			
			JSONObject json = new JSONObject();
			
			try {
				json.put("eventName", "joinRoom");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Join success is posted under "login" with eventName joinRoom, through
			// callbackByMethodName rather than the callbackByMethodNameNow call used for room
			// events.
			JKAsynTalk.callbackByMethodName(className,"login",json);
		}
		break;
		case 3:{
			SDKLog("Talk 进入频道:"+channel+"失败"+",code:"+iErrorCode);
		}
		break;
		case 4:{
			SDKLog("Talk 离开单个频道:"+channel);
		}
		break;
		case 5:{
			SDKLog("Talk 离开所有频道，这个回调channel参数为空字符串");
			api.setVadCallbackEnabled(false);
			api.setMicLevelCallback(0);
		}
		break;
		case 6:{
			SDKLog("Talk 暂停");
		}
		break;
		case 7:{
			SDKLog("Talk 恢复");
		}
		break;
		case 10:{
			SDKLog("Talk 正在重连");
		}
		break;
		case 11:{
			SDKLog("Talk 重连成功");
		}
		break;
		case 12:{
			SDKLog("录音启动失败，code："+iErrorCode);
		}
		break;
		case 13:{
			SDKLog("背景音乐播放结束,path："+(param.toString()));
		}
		break;
		case 14:{
			SDKLog("背景音乐播放失败,code："+iErrorCode);
		}
		break;
		case 16:{
			SDKLog("其他用户麦克风打开,userid:"+(param.toString()));
		}
		break;
		case 17:{
			SDKLog("其他用户麦克风关闭,userid:"+(param.toString()));
		}
		break;
		case 18:{
			SDKLog("其他用户扬声器打开,userid:"+(param.toString()));
		}
		break;
		case 19:{
			SDKLog("其他用户扬声器关闭,userid:"+(param.toString()));
		}
		break;
		case 20:{
			SDKLog("开始讲话,userid:"+(param.toString()));
			
		}
		break;
		case 21:{
			SDKLog("停止讲话userid:"+(param.toString()));
			
		}
		break;
		case 22:{
			SDKLog("我当前讲话的音量级别是"+",数值："+iErrorCode);
			
		}
		break;
		case 23:{
			SDKLog("自己的麦克风被其他用户打开，userid："+(param.toString()));
		}
		break;
		case 24:{
			SDKLog("自己的麦克风被其他用户关闭，userid："+(param.toString()));
		}
		break;
		case 25:{
			SDKLog("自己的扬声器被其他用户打开，userid："+(param.toString()));
		}
		break;
		case 26:{
			SDKLog("自己的扬声器被其他用户关闭，userid："+(param.toString()));
		}	
		break;
		case 27:{
			SDKLog("取消屏蔽某人语音，userid："+(param.toString()));
		}
		break;
		case 28:{
			SDKLog("屏蔽某人语音,userid："+(param.toString()));
		}
		break;
		case 62:{
			SDKLog("对指定频道设置白名单成功");
			// -501 still goes through the success case and only adds a warning log.
			if(iErrorCode == -501){
				SDKLog("设置白名单部分用户异常：已不在房间");
			}
		}
		break;
		case 63:{
			SDKLog("对指定频道设置白名单失败");
		}
		break;
		default:
			break;
		}
	}
	@Override
	public void onMemberChange(String channel, MemberChange[] changes, boolean isUpdate) {
		// changes must not be null, because its length is read directly.
		SDKLog("OnMemberChange:"+channel+" member count:"+changes.length);
		
		// Each member change is only logged; nothing is forwarded to the callback target.
		for( int i = 0;i < changes.length;i++)
		{
			MemberChange member = changes[i];
			SDKLog("userid:"+member.userID+" isJoin:"+member.isJoin);
		}
	}
	
	/**
	 * talk 加入单声道语音房间
	 * @param data
	 */
	public void joinChannelSingleMode(String data) {
		String userId	= "";
		String channelID	= "";
		try {
			JSONObject obj = new JSONObject(data);
			userId		 = getJsonString(obj, "userId");
			//玩法 房间号
			channelID = getJsonString(obj, "roomId");  
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stored before joining, so event-22 reports carry this id whatever the join result is.
		this.talkId	= userId;
		// channelID comes from the roomId key. If JSON parsing throws, the join still runs with
		// empty ids.
		api.joinChannelSingleMode(userId, channelID, 1, false);
	}

	/**
	 * talk 退出所有房间
	 * @param data
	 */
	public void leaveChannelAll(String data) {
		api.leaveChannelAll();
	}
	/**
	 * talk 设置扬声器
	 * @param data
	 */
	public void setSpeakerMute(String data) {
		boolean mute = false;
		// Only the exact string "true" mutes. Any other text, for example "1", unmutes.
		if(data.equals("true")){
			mute = true;
		}
		api.setSpeakerMute(mute);
	}
	/**
	 * talk 获取扬声器开闭状态
	 * @param data
	 */
	public void getSpeakerMute(String data) {
		api.getSpeakerMute();
	}
	/**
	 * talk 设置麦克风
	 * @param data
	 */
	public void setMicrophoneMute(String data) {
		boolean mute = false;
		// Same rule as setSpeakerMute: only the exact string "true" mutes the microphone.
		if(data.equals("true")){
			mute = true;
		}
		api.setMicrophoneMute(mute);
	}

	/**
	 * talk 获取麦克风的开闭状态
	 * @param data
	 */
	public void getMicrophoneMute(String data) {
		api.getMicrophoneMute();
	}

	@Override
	public void onRequestRestAPI(int requestId, int errorCode, String query, String result) {

	}

}
