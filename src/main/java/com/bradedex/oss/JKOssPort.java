/*
 * Keeps one OSS client plus the bucket, endpoint and keys read from an init JSON, and turns each
 * JSON request from JKAsynOss into an asynchronous OSS call. init must run first: it sets the
 * client that createBucket, putFile, deleteFile and downFile dereference, and it calls
 * setInitState, without which every Lua callback is dropped. Results go back through
 * JKAsynOss.callbackByMethodName, addressed to className, as a JSON object whose "return" key is
 * "success", "fail" or, for uploads, "progress".
 */
package com.bradedex.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bradedex.sdk.JKPortBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class JKOssPort{

    private String path  =  "";

    /**
     * Default bucket; init replaces it with the configured bucketName even when that key is
     * missing, which leaves "" here.
     */
    private String bucketName  =  "tomddqb-cdn"; 
    /**
     * Kept unless the init config supplies a non-empty endPoint.
     */
    private String endPoint  =  "http://oss-cn-hangzhou.aliyuncs.com";
    /**
     * Gates only SDKLog; the direct Log calls in deleteFile and downFile print regardless.
     */
    private boolean debug = true; 
    public static JKOssPort instance;
    String className =""; // class name reported to the Lua callbacks
    
    /**
     * Not synchronized; the shown callers reach it through the JKAsynOss Handler on the main
     * thread.
     */
    public static JKOssPort getInstance(){
        if(instance==null){
            instance = new JKOssPort();
            // Slash-separated name of the bridge class, passed unchanged as className in every Lua
            // payload.
            instance.className = "com/bradedex/oss/JKAsynOss";
        }
        return  instance;
    }

    /**
     * Returns "" when the key is missing or cannot be read as a string, so callers never get null.
     * json itself must not be null.
     */
    private String getJsonString(JSONObject json ,String key){
        String backString = "";
        if(json.has(key)){
            try {
                backString =  json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return backString;
    }

   /**
    * Package-private so CreateBucketCallback can log through the port.
    */
   final void SDKLog(String msg){
    	if(debug){
            Log.v("JKOssPort", msg);
    	}
    }

    private  OSSClient client;  
    public void init(String sJson){ 
        // the config carries the access keys, so it is not logged
        SDKLog("init");

        // Marks the SDK initialised before parsing, so callbacks are enabled even when the config
        // below is malformed.
        JKPortBase.setInitState();

        // These strings stay in use only if sJson does not parse or lacks SDKInitConfig; a present
        // SDKInitConfig with a missing key yields "" instead.
        String accessKeySecret = "YOUR_APP_KEY";  
        String accessKeyId = "YOUR_APP_ID"; 

        JSONObject orginData;
        try {
            orginData = new JSONObject(sJson);


            // get sdkinit config message
            JSONObject initConfig =  orginData.getJSONObject("SDKInitConfig");
            accessKeySecret = this.getJsonString(initConfig,"AppKey");
            accessKeyId = this.getJsonString(initConfig,"AppId");

            // get self config message
            JSONObject otherConfig =  orginData.getJSONObject("SDKOtherConfig");
            String sEndPoint = this.getJsonString(otherConfig,"endPoint");
            if (!sEndPoint.isEmpty()) {
                endPoint = sEndPoint;
            }
            // Example: {"SDKInitConfig":{...},"SDKOtherConfig":{"endPoint":""}} keeps the default
            // endpoint but sets bucketName to "", since only endPoint is guarded by an emptiness
            // check.
            bucketName =  this.getJsonString(otherConfig,"bucketName");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        ClientConfiguration conf = new ClientConfiguration();
        final OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        
        // The client is assigned on a background thread, and init waits for it, so putFile,
        // deleteFile, downFile and createBucket called right after init find it set.
        Thread clientThread = new Thread(new Runnable() {  
            @Override  
            public void run() {  
                // Reads endPoint when the thread runs, which is after the parsing above has
                // finished.
                client = new OSSClient(JKAsynOss.m_context, endPoint, credentialProvider,conf); 
              
            }  
        });  
          
        clientThread.start();  
        try {
            // join blocks the caller until the worker ends and makes its write to client visible
            // here; if interrupted, client may still be unset or the previous one.
            clientThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bucket name comes from this request's JSON, not the bucketName field, and is "" if the
     * JSON does not parse.
     */
    public void createBucket(String sJson){
        SDKLog("createBucket:"+sJson);
        String sBucketName = "";
        try {
            sBucketName = this.getJsonString(new JSONObject(sJson),"bucketName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // CreateBucketCallback uses this port for logging and for className.
        client.asyncCreateBucket(new CreateBucketRequest(sBucketName), new CreateBucketCallback(this));
    }
    

    /**
     * Missing filePath or objName keys become "". Progress (return "progress", plan the share
     * sent as a fraction) and the outcome reach Lua under "putFile", the outcome with return
     * "success" or "fail".
     */
    public void putFile(String sJson){
        SDKLog("putFile:"+sJson);
        JSONObject orginData;

        String filePath= "";
        String fileName = "";
        try {
            orginData = new JSONObject(sJson);
            filePath = this.getJsonString(orginData,"filePath");
            fileName = this.getJsonString(orginData,"objName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uploads the local file at filePath to key objName in the bucket set by init.
        PutObjectRequest put = new PutObjectRequest(bucketName, fileName, filePath);  
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>( ) {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                JSONObject backJson = new JSONObject();
                try {
                    backJson.put("return", "progress");

                   DecimalFormat decimalFormat = new DecimalFormat("0.00");
                   // Example: 512 of 2048 bytes sent gives 0.25, formatted as "0.25"; the cast
                   // makes the division floating-point, where integer division would give 0.
                   String planString = decimalFormat.format((double) currentSize / totalSize);
                    backJson.put("plan",planString );
                    // Each progress event schedules its own delayed Lua callback.
                    JKAsynOss.callbackByMethodName(className,"putFile",backJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });  
          
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {  
            
             // Created per upload, since each putFile call makes a new anonymous callback.
             JSONObject jsonMessage = new JSONObject(); 
             @Override  
             public void onSuccess(PutObjectRequest request, PutObjectResult result) {    
                 
                 SDKLog("putFile success:");
                 try {
                     jsonMessage.put("return", "success");
                     JKAsynOss.callbackByMethodName(className,"putFile",jsonMessage);
                    
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }  
             @Override  
             public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {  
                 SDKLog("putFile fail:");
                 try {
                     jsonMessage.put("return", "fail");
                     JKAsynOss.callbackByMethodName(className,"putFile",jsonMessage);   
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }  
        });  
    }

    /**
     * Deletes object objName from the bucket set by init; a missing or unparsable objName becomes
     * "".
     */
    public void deleteFile(String sjson){
        JSONObject orginData;

        String fileName = "";
        try {

            orginData = new JSONObject(sjson);
            fileName = this.getJsonString(orginData,"objName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the anonymous callback can capture it for the failure
        // payload.
        final String sObjName = fileName;

        DeleteObjectRequest delete = new DeleteObjectRequest(bucketName, fileName);  
          
        // Only a failure reaches Lua; success is written to the log alone.
        client.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {  
             @Override  
             public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {  
                 Log.d("asyncCopyAndDelObject", "success!");  
             }  
             @Override  
             public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {  
                 // Request exception  
            	 if (clientExcepion != null) {  
                     // Local exception such as a network exception  
                     clientExcepion.printStackTrace();  
                 }  
                 // The two exceptions are checked separately because either may be null.
                 if (serviceException != null) {  
                     // Service exception  
                     Log.e("ErrorCode", serviceException.getErrorCode());  
                     Log.e("RequestId", serviceException.getRequestId());  
                     Log.e("HostId", serviceException.getHostId());  
                     Log.e("RawMessage", serviceException.getRawMessage());  
                 }

                 JSONObject backJson = new JSONObject();
                 try {
                     // objName lets Lua tell which delete failed.
                     backJson.put("objName", sObjName);
                     backJson.put("return", "fail");

                    JKAsynOss.callbackByMethodName(className,"deleteFile",backJson);
                 } catch (JSONException e) { 
                     e.printStackTrace();
                 }
             }  
        });  
    }

    /**
     * Downloads object objName into the local file filePath, reporting to Lua under "downFile".
     */
    public void downFile(String downFile){
        JSONObject orginData;

        String filePath= "", fileName = "";
        try {
            orginData = new JSONObject(downFile);
            fileName = this.getJsonString(orginData,"objName");
            filePath = this.getJsonString(orginData,"filePath");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GetObjectRequest get = new GetObjectRequest(bucketName, fileName);
        // Final copies for capture by the callback below.
        final String targetPath = filePath;   
        final String objName = fileName;
          
        client.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {  

             @Override
             public void onSuccess(GetObjectRequest request, GetObjectResult result) {  
                 // The content stream is read here in the callback, in chunks of at most
                 // buffer.length bytes.
                 InputStream inputStream = result.getObjectContent();  
                 int len;  
                 byte[] buffer = new byte[63];  
                 RandomAccessFile raf = null;  
                 try {  
                     // Mode "rw" creates the file if it is absent; an existing one is truncated, so no
                     // bytes of an older, longer file stay behind.
                     raf = new RandomAccessFile(targetPath, "rw");  
                     raf.setLength(0);
                 } catch (IOException e1) {  
                    e1.printStackTrace();  
                    // A file that cannot be opened is reported as "fail" through onFailure, then
                    // the method returns before the copy.
                    onFailure(request, new ClientException(e1), null);
                    return;
                 }  
                 try {  
                     // read returns -1 at end of stream; each chunk is written at the current file
                     // position, so chunks land in order.
                     while ((len = inputStream.read(buffer)) != -1) {  
                         Log.d("asyncGetObjectSample", "read length: " + len);  
                         raf.write(buffer, 0, len);  
                     }  
                     raf.close();     
                     ObjectMetadata meta = result.getMetadata();  

                     // The result counts as success only when the response carries metadata; the
                     // bytes are already written either way.
                     String success = "fail";
                     if(meta != null){
                         success = "success";
                     }

                     JSONObject backJson = new JSONObject();
                     try {
                         backJson.put("return", success);
                         // Only the success path names the object; failure payloads carry "return"
                         // alone.
                         backJson.put("objName", objName);
                         JKAsynOss.callbackByMethodName(className,"downFile",backJson);
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }

                     Log.d("asyncGetObjectSample", "download success.");  
                 } catch (IOException e) {  
                     e.printStackTrace();  
                     // An IO error during the copy is wrapped in a ClientException and reported as
                     // "fail".
                     onFailure(request, new ClientException(e), null);
                 } finally {
                     try {
                         // Runs on every path out of the copy, so the stream is closed after
                         // success and after IO errors.
                         inputStream.close();
                         raf.close();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }

             }  
             @Override  
             public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                JSONObject backJson = new JSONObject();
                try {
                    // Lua is notified before the exception details are logged.
                    backJson.put("return", "fail");
                    JKAsynOss.callbackByMethodName(className,"downFile",backJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                   
                 // Request exception  
                 if (clientExcepion != null) {  
                     // Local exception such as a network exception  
                     clientExcepion.printStackTrace();  
                 }  
                 if (serviceException != null) {  
                     // Service exception  
                     Log.e("ErrorCode", serviceException.getErrorCode());  
                     Log.e("RequestId", serviceException.getRequestId());  
                     Log.e("HostId", serviceException.getHostId());  
                     Log.e("RawMessage", serviceException.getRawMessage());  
                 }  
             }  
        });  
    }
}
