/*
 * Holds the static context and flags shared by the SDK ports, and posts JSON results to Lua global
 * functions on the Cocos2d-x GL thread. m_context must be set, as a Cocos2dxActivity, before any
 * callback, or the casts throw. Each sender returns silently while bLoadState is true or before
 * setInitState has been called. Two senders wrap the data as {"className","funName","data"} for
 * the Lua function sdkCallBaclMethod, one after a 100 ms timer delay and one at once. The passport
 * sender passes its string unchanged to sdkCallBaclMethodByPassport after the same delay.
 */
package com.bradedex.sdk;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JKPortBase {
	public static Context m_context;					//本地环境上下文	
	public static boolean bLoadState = false; 			// 为true时不回调Lua
    public static boolean bNoInit = true;				 // 是否没有初始化
    private static final Timer timer = new Timer(true);	// one timer thread for every delayed callback
	
    public static void setContext(Context _context){
		m_context = _context;
	}

    /**
     * Only the exact string "1" sets the flag; any other value clears it, and null throws.
     */
    public static void setLoadState(String loadNumber){
        if (loadNumber.equals("1"))
        {
            bLoadState =  true;
        }
        else{
            bLoadState =  false;
        }
    }

	/**
	 * One-way: nothing in this class sets bNoInit back to true.
	 */
	public static void setInitState(){
		bNoInit = false;
	}
	
	public static void callbackByMethodName(final String sClassName , final String sFun ,JSONObject jObject){ // 通过定时器延迟100毫秒在GL线程回调Lua
     if(bLoadState || bNoInit ){
        return;
     }

		JSONObject jsonMessage = new JSONObject();
		try {
	        jsonMessage.put("className",sClassName);
	        jsonMessage.put("funName",sFun);
	        jsonMessage.put("data",jObject);
	        // Serialised now, so changes made to jObject after this call do not reach Lua.
	        final String sJson = jsonMessage.toString();
	        
	        TimerTask task = new TimerTask() {
			      @Override
			      public void run() {
			              ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable(){
				                 @Override
				                 public void run() {
					                 Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkCallBaclMethod",sJson);
                                 }
			              });

			      }
			};
			// The timer thread only hops to the GL thread; the Lua call itself runs there.
			timer.schedule(task, 100 ); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public static void callbackByMethodNameNow(final String sClassName , final String sFun ,JSONObject jObject){ // 不经定时器，直接在GL线程回调Lua
	     if(bLoadState || bNoInit){
	        return;
	     }

			JSONObject jsonMessage = new JSONObject();
			try {
		        jsonMessage.put("className",sClassName);
		        jsonMessage.put("funName",sFun);
		        jsonMessage.put("data",jObject);

                // Queued on the GL thread without the delay, so it may reach Lua before earlier
                // delayed callbacks.
                final String sJson = jsonMessage.toString();

				((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
		                @Override
		                public void run() {
				               Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkCallBaclMethod", sJson);
		                }
		        });
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	public static void sdkCallBaclMethodByPassport(final String sJson){  // 跟账号相关的回调用这个
        if(bLoadState || bNoInit){
            return;
        }

        try {


         TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkCallBaclMethodByPassport",sJson);
                    }
                });

            }
         };
         timer.schedule(task, 100 );
         } catch (Exception e) {
        e.printStackTrace();
        }
	}
}
