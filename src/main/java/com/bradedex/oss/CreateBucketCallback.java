/*
 * Reports the outcome of an asynchronous bucket creation to Lua: both the success and the failure
 * path log through the port and send {"return": "success"} or {"return": "fail"} under the method
 * name "createBucket", addressed to the port's className.
 */
package com.bradedex.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.CreateBucketResult;

import org.json.JSONException;
import org.json.JSONObject;

class CreateBucketCallback implements OSSCompletedCallback<CreateBucketRequest, CreateBucketResult>{

	final JKOssPort port ;
	/**
	 * One object per callback instance; each outcome overwrites the single "return" key rather
	 * than adding a new one.
	 */
	JSONObject jsonMessage;  
    CreateBucketCallback(JKOssPort port){
    	this.port = port;
    	jsonMessage = new JSONObject(); 
    }  
    @Override  
    public void onSuccess(CreateBucketRequest request, CreateBucketResult result) {  

        try {
        	port.SDKLog("createBucket success:");

            jsonMessage.put("return", "success");
            JKAsynOss.callbackByMethodName(this.port.className, "createBucket", jsonMessage);
           
        } catch (JSONException e) { 
            e.printStackTrace();
        }
    }

    @Override  
    public void onFailure(CreateBucketRequest request, ClientException clientExcepion, ServiceException serviceException) {  
        try {
        	// Only the failure path logs the request and both exceptions; string concatenation
        	// prints an absent one as "null".
        	port.SDKLog("createBucket fail:"+ request+ "--" +clientExcepion +"--" +serviceException);  
        	jsonMessage.put("return", "fail");
            JKAsynOss.callbackByMethodName(this.port.className, "createBucket", jsonMessage);   
        } catch (JSONException e) { 
            e.printStackTrace();
        }
    }
}
