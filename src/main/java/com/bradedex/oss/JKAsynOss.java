/*
 * Gives the Lua bridge five static entry points, each of which tags its JSON argument with a code
 * from 1 to 5 and posts it to the UI thread. There one shared Handler passes it to the matching
 * JKOssPort method. Every OSS operation therefore starts on the main thread, one message at a
 * time, in the order the entry points were called. m_context must have been set through setContext
 * before any entry point runs.
 */
package com.bradedex.oss;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bradedex.sdk.JKPortBase;

public class JKAsynOss extends JKPortBase{
    /**
     * Created lazily on the UI thread, so the no-argument Handler constructor binds it to the main
     * looper; later posts reuse it.
     */
    public static Handler m_Handler;
    
    public static void init(String sJson){
        pushMessage(1,sJson);
    }
    
    public static void putFile(String sJson){
        pushMessage(2,sJson);
    }
    
    public static void deleteFile(String sJson){
        pushMessage(3,sJson);
    }
    
    public static void downFile(String sJson){
        pushMessage(4,sJson);
    }
    
    public static void createBucket(String sJson){
        pushMessage(5,sJson);
    }
    
    /**
     * Codes 1 to 5 select init, putFile, deleteFile, downFile and createBucket. Any other code is
     * delivered but does nothing. m_context must be an Activity, or the cast throws.
     */
    private static void pushMessage(final int msgwhat,final String sJson)
    {
        ((Activity)m_context).runOnUiThread(new Runnable() {
                        
                		@Override
                		public void run() {

                             if (m_Handler == null) {
	                             m_Handler =  new Handler() {
								@Override
								public void handleMessage(Message msg) {

                                    // sJson must not be null, or toString throws here.
                                    String sJson = msg.obj.toString();

									switch (msg.what) {

									case 1:
                                        {
                                            JKOssPort.getInstance().init(sJson);
                                        }
										break;
									case 2:
                                    {
                                        JKOssPort.getInstance().putFile(sJson);
                                    }
										break;
									case 3:
                                    {
                                        JKOssPort.getInstance().deleteFile(sJson);
                                    }
										break;		
									case 4:
                                    {
                                        JKOssPort.getInstance().downFile(sJson);
                                    }
										break;
									case 5:
                                    {
                                        JKOssPort.getInstance().createBucket(sJson);
                                    }
										break;
                                    }
									
								}
							};
                            }

                           Message msg = Message.obtain();
    					   msg.obj = sJson;		
    					   msg.what = msgwhat;
    					   // sendMessage queues the message, so dispatch happens in a later loop
    					   // pass, after this Runnable returns.
    					   m_Handler.sendMessage(msg);	
    				    }
    			 });
    }
}
