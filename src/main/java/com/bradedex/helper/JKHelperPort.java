/*
 * Static entry points for the native side, each taking one String as the header comment requires.
 * Getters and copyText call the JKDeviceHelper singleton at once on the caller's thread and return
 * its string. Actions that show UI or touch the activity (camera, gallery pick, URL, vibration,
 * gallery save, permission request) go through pushMessage, which hops to the UI thread and queues
 * a message whose code (1 to 6) selects the helper method. m_context must be an Activity for that
 * cast to work.
 */
package com.bradedex.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bradedex.sdk.JKPortBase;

/**
 * Java To C++ 模块注册接口
 * 此类的继承类一般为 com/bradedex/sdk/JKPortBase
 * 此类的var必须为静态方法
 * 此类的var命名规范必须为 xxx(String content)
 **/

public class JKHelperPort extends JKPortBase {
    /**
     * Created on the first pushMessage, inside runOnUiThread, so the no-argument Handler binds to
     * the main looper and every queued action runs on the UI thread.
     */
    public static Handler m_Handler;

    /**
     * 打开摄像头
     */
    public static void openCamera(String path) {
        // Message codes: 1 camera, 2 gallery pick, 3 open URL, 4 vibrate, 5 save to gallery, 6
        // request permission; these must match the switch in pushMessage.
        pushMessage(1, path);
    }

    /**
     * 打开相册
     */
    public static void openPhoto(String path) {
        pushMessage(2, path);
    }

    public static void openUrl(String url) {
        pushMessage(3, url);
    }

    /**
     * Unlike the camera and URL actions, this runs directly on the calling thread, not through the
     * UI handler.
     */
    public static void copyText(String myString) {
        JKDeviceHelper.getInstance().copyText(myString);
    }

    public static  void vibrate(String time){
        pushMessage(4, time);
    }

    /**
     * The argument is ignored; it exists only so the method fits the xxx(String) signature.
     */
    public static String getTotalMemory(String notUse) {
        return JKDeviceHelper.getInstance().getTotalMemory();
    }

    public static String getTotalStorageSize(String notUse) {
        return JKDeviceHelper.getInstance().getTotalStorageSize();
    }

    public static String getAvailStorageSize(String notUse) {
        return JKDeviceHelper.getInstance().getAvailStorageSize();
    }

    public static String getNetType(String notUse) {
        return JKDeviceHelper.getInstance().getNetType();
    }

    public static String getPhotoPath(String notUse) {
        return JKDeviceHelper.getInstance().getPhotoPath();
    }

    public static String joinQQGroup(String key) {
        return JKDeviceHelper.getInstance().joinQQGroup(key);
    }


    public static void saveToPhotoPath(String path) {
        pushMessage(5, path);
    }

    /**
     * The argument is passed on, but getObbPath uses the installed version code instead.
     */
    public static String getObbPath(String path) {
        return JKDeviceHelper.getInstance().getObbPath(path);
    }

    public static String checkPermissionGranted(String permission) {
        return JKDeviceHelper.getInstance().checkPermissionGranted(permission);
    }

    public static void requestPermission(String permission) {
        pushMessage(6, permission);
    }


    private static void pushMessage(final int msgWhat, final String sJson) {
        ((Activity) m_context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (m_Handler == null) {
                    m_Handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {

                            // The payload is always the String passed to pushMessage, carried in
                            // msg.obj.
                            String sJson = msg.obj.toString();
                            switch (msg.what) {
                                case 1:
                                    JKDeviceHelper.getInstance().openCamera(sJson);
                                    break;
                                case 2:
                                    JKDeviceHelper.getInstance().openPhoto(sJson);
                                    break;
                                case 3:
                                    JKDeviceHelper.getInstance().openUrl(sJson);
                                    break;
                                case 4:
                                    JKDeviceHelper.getInstance().vibrate(sJson);
                                    break;
                                case 5:
                                    JKDeviceHelper.getInstance().saveToPhotoPath(sJson);
                                    break;
                                case 6:
                                    JKDeviceHelper.getInstance().requestPermission(sJson);
                                    break;

                                default:
                                    break;
                            }
                        }
                    };
                }

                Message msg = Message.obtain();
                msg.obj = sJson;
                msg.what = msgWhat;

                // The action is queued, so it runs on a later pass of the main loop, after this
                // runnable returns.
                m_Handler.sendMessage(msg);
            }
        });
    }
}
