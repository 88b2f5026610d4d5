/*
 * Device utilities that the port class calls: network type, memory and storage sizes returned as
 * strings, clipboard, vibration, permission checks, opening URLs or group links, saving into the
 * gallery, and a pick-and-crop image flow. openCamera or openPhoto stores funName and imgPath in
 * the singleton, then starts an activity with request code PHOTOHRAPH or PHOTOZOOM. The flow
 * relies on the host passing activity results to onActivityResult, which calls startPhotoZoom.
 * Below Android Q that starts a crop activity (PHOTORESOULT) that writes a temp file; from Q on,
 * the image is decoded and scaled directly. Both branches write a PNG to imgPath and report
 * {"imgPath": ...} through JKHelperPort.callbackByMethodName.
 */
package com.bradedex.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bradedex.sdk.JKPortBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android SDK设备功能辅助类
 */
public class JKDeviceHelper {

    /**
     * Gates SDKLog output. It defaults to true and setDebug is private, so only this class can
     * switch logging off.
     */
    private boolean debug = true;
    /**
     * Set to "openCamera" or "openPhoto" by the last image request and sent as the method name in
     * the result callback.
     */
    private String funName = "";
    /**
     * Class path sent with each result callback; getInstance sets it once, when the instance is
     * created.
     */
    private String className = "";

    /**
     * Destination path of the final PNG, set by openCamera or openPhoto and read again when the
     * result arrives.
     */
    private static String imgPath = "";

    public static JKDeviceHelper instance;

    /**
     * Creates the shared instance on the first call and sets className only then, so every later
     * call returns that same object.
     */
    public static JKDeviceHelper getInstance() {
        if (instance == null) {
            instance = new JKDeviceHelper();
            instance.className = "com/bradedex/helper/JKHelperPort";
        }
        return instance;
    }

    private void setDebug(boolean debug) {
        this.debug = debug;
    }

    private void SDKLog(String log) {
        if (this.debug) Log.v("JKDeviceHelper", log);
    }

    /**
     * 获取网络类型
     */
    public String getNetType() {
        ConnectivityManager mgrConn = (ConnectivityManager) JKHelperPort.m_context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = mgrConn.getActiveNetworkInfo();
        // The value also stays "noNet" when the active network is neither Wi-Fi nor mobile, such
        // as Ethernet.
        String netType = "noNet";
        if (network == null) {
            return netType;
        } else if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            //用于判断手机网络状态
            int networkType = network.getSubtype();
            // GPRS, EDGE, CDMA, 1xRTT, iDEN and GSM map to 2G; UMTS, EVDO, HSxPA, eHRPD and
            // TD-SCDMA to 3G; LTE and LTE-CA to 4G. Every other mobile subtype, including NR and
            // unknown, reports "5G".
            if (networkType == TelephonyManager.NETWORK_TYPE_IDEN || networkType == TelephonyManager.NETWORK_TYPE_GPRS
                    || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_CDMA
                    || networkType == TelephonyManager.NETWORK_TYPE_1xRTT || networkType == TelephonyManager.NETWORK_TYPE_GSM) {
                netType = "2G";
            } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP || networkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || networkType == TelephonyManager.NETWORK_TYPE_HSDPA || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || networkType == TelephonyManager.NETWORK_TYPE_HSPA || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || networkType == TelephonyManager.NETWORK_TYPE_EHRPD || networkType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                netType = "3G";
            } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == 19) {
                netType = "4G";
            } else {
                netType = "5G";
            }
        }
        return netType;
    }

    /**
     * 加群
     */
    public String joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded as the k parameter of an already percent-encoded inner
        // URL.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles this scheme; any exception is
        // reported as "fail" instead of propagating.
        try {
            JKHelperPort.m_context.startActivity(intent);
            return "success";
        } catch (Exception e) {
            return "fail";
        }
    }

    /**
     * 复制粘贴板
     */
    public void copyText(String myString) {
        SDKLog("copyText:" + myString);
        ClipboardManager cmb = (ClipboardManager) JKPortBase.m_context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip holding the given string.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", myString));
    }

    /**
     * 委托给C++层方法，用以C++调用
     */
    public static void callbackByEventName(String eventName, String data) {
        // Wraps both values in one JSON object, e.g. ("login", "{\"id\":1}") becomes
        // {"eventName":"login","data":"{\"id\":1}"}; data stays a string, so any JSON inside it
        // arrives escaped.
        JSONObject result = new JSONObject();
        try {
            result.put("eventName", eventName);
            result.put("data", data);
            JKPortBase.sdkCallBaclMethodByPassport(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取随机UUID字符串
     */
    public static String getUUID(String notUse) {
        // The parameter is ignored; each call returns a new random UUID in its 36-character
        // hyphenated form.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取系统运行内存
     */
    public String getTotalMemory() {
        String firstLine;
        String[] fields;
        long totalMemory = 0;
        try {
            // Only the first line of /proc/meminfo is read, e.g. "MemTotal:  3876544 kB";
            // splitting on whitespace gives ["MemTotal:", "3876544", "kB"], so fields[1] is the
            // total in kilobytes.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            firstLine = reader.readLine();
            fields = firstLine.split("\\s+");
            for (String num : fields) {
                // Logs every field under a tag made of the whole first line.
                Log.i(firstLine, num + "\t");
            }
            totalMemory = Integer.parseInt(fields[1]);
            reader.close();
        } catch (IOException e) {
        }
        // If the file can't be read, the result is "0".
        return Long.toString(totalMemory);
    }

    /**
     * 获取总存储空间
     */
    public String getTotalStorageSize() {

        String name = Environment.getExternalStorageState();

        StatFs statFs;
        long blockSize;
        long blockNum;
        long size = 0;

        // When external storage is not mounted, the size stays 0 and "0" is returned.
        if (name.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            statFs = new StatFs(file.getPath());
            blockSize = statFs.getBlockSize();
            blockNum = statFs.getBlockCount();
            // Both factors are longs, so the product doesn't overflow int: 4096-byte blocks ×
            // 15,000,000 blocks gives 61,440,000,000 bytes.
            size = blockNum * blockSize;
        }
        return Long.toString(size);
    }

    /**
     * 获取剩余存储空间
     */
    public String getAvailStorageSize() {
        String name = Environment.getExternalStorageState();

        StatFs statFs;
        long blockSize;
        long availaBlock;
        long availSize = 0;

        // Gives "0" when external storage is not mounted.
        if (name.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            statFs = new StatFs(file.getPath());
            blockSize = statFs.getBlockSize();
            availaBlock = statFs.getAvailableBlocks();
            // Counts only blocks available to apps, so on a full disk this can be 0 while the free
            // block count is not.
            availSize = blockSize * availaBlock;
        }
        return Long.toString(availSize);
    }

    /**
     * 获取系统相机缓存目录
     */
    public String getPhotoPath() {
        // Returns the public DCIM path without creating the directory, so the folder may not exist
        // yet.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * 检查权限是否开启
     */
    public String checkPermissionGranted(String permission) {
        // Returns "1" only when granted, "0" otherwise.
        int checkPermission = ActivityCompat.checkSelfPermission(JKHelperPort.m_context, permission);
        String isChecked = "0";
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            isChecked = "0";
        } else {
            isChecked = "1";
        }
        return isChecked;
    }

    /**
     * 请求权限
     */
    public void requestPermission(String permission) {
        // Asks only when not granted. The answer arrives later through the activity's permission
        // callback with request code 101, which checkPermission and checkExtendPermission also
        // use.
        if (ActivityCompat.checkSelfPermission(JKHelperPort.m_context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) JKHelperPort.m_context, new String[]{permission}, 101);
            return;
        }
    }

    /**
     * 获取OBB路径
     */
    public String getObbPath(String versionCode) {
        String packName = JKHelperPort.m_context.getPackageName();
        // The versionCode argument is ignored; the installed version code is used, e.g. package
        // com.example.game at version 12 gives
        // .../Android/obb/com.example.game/main.12.com.example.game.obb.
        String obbPath = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "obb" + File.separator + packName;
        int versionCodeNum = 0;
        try {
            versionCodeNum = JKHelperPort.m_context.getPackageManager().getPackageInfo(
                    packName, 0).versionCode;
        } catch (Exception e) {
            // If the lookup fails, versionCodeNum stays 0 and the name becomes
            // main.0.<package>.obb.
            Log.e("SDKLOG", "Error get version code failed", e);
        }
        obbPath = obbPath + File.separator + "main." +
                versionCodeNum + "." + packName + ".obb";

        Log.e("SDKLOG", "obbPath:" + obbPath);
        return obbPath;
    }

    /**
     * Returns "" when the key is missing or can't be read, so callers never get null from here.
     */
    private String getJsonString(JSONObject json, String key) {
        String result = "";
        if (!json.has(key))
            return result;

        try {
            result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 存放于系统相册中
     */
    public void saveToPhotoPath(String jsonString) {
        String path = "";
        String title = "";
        try {
            JSONObject paraObj = new JSONObject(jsonString);
            // Expects {"path": ..., "fileName": ...}; if the JSON doesn't parse, both stay "" and
            // the steps below run with an empty path.
            path = getJsonString(paraObj, "path");
            title = getJsonString(paraObj, "fileName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        File file = new File(path);

        // 把文件插入到系统图库
        try {
            // Inserts a copy of the image into the media store under the given title; a missing
            // file only prints the exception, and the scan below still runs.
            MediaStore.Images.Media.insertImage(
                    JKHelperPort.m_context.getContentResolver(), file.getAbsolutePath(), title, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // From API 19 the file is scanned and the resulting URI rebroadcast; older versions
        // instead broadcast ACTION_MEDIA_MOUNTED for the file's parent directory.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(JKHelperPort.m_context,
                    new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            JKHelperPort.m_context.sendBroadcast(mediaScanIntent);
                        }
                    });

        } else {
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            JKHelperPort.m_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    /**
     * 震动，参数为毫秒数
     */
    public void vibrate(String time) {
        Vibrator vibrator = (Vibrator) JKHelperPort.m_context.getSystemService(Context.VIBRATOR_SERVICE);
        // The string is a duration in milliseconds, e.g. "200"; a non-numeric value throws
        // NumberFormatException.
        vibrator.vibrate(Integer.parseInt(time));
    }

    /**
     * 获取拍照临时文件
     */
    private File getTempDirectoryFile() {
        // Photo is written to a fixed name in the app's external files directory, so each capture
        // overwrites the last, and onActivityResult rebuilds this same path to find it.
        String path = JKHelperPort.m_context.getExternalFilesDir(null) + File.separator + "temp_ddtPhotoImg.png";
        return new File(path);
    }

    /**
     * 获取裁剪结果临时文件
     */
    private File getCopyFile() {
        // Crop output goes to a fixed name at the root of external storage; startPhotoZoom deletes
        // it before cropping and onActivityResult reads it back.
        String path = Environment.getExternalStorageDirectory() + File.separator + "temp_ddtCopyImg.png";
        return new File(path);
    }

    /**
     * 检测读写以及相机权限
     */
    private boolean checkPermission() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);

        int cameraPerm = ActivityCompat.checkSelfPermission(JKHelperPort.m_context, Manifest.permission.CAMERA);
        int writePerm = ActivityCompat.checkSelfPermission(JKHelperPort.m_context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions are needed; if either is missing, both are requested and false is
        // returned.
        if (cameraPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) JKHelperPort.m_context, permissionList.toArray(new String[permissionList.size()]), 101);
        return false;
    }

    /**
     * 检测读写权限
     */
    private boolean checkExtendPermission() {
        // Same pattern as checkPermission, but for storage writing only, as picking from the
        // gallery needs no camera.
        int writePerm = ActivityCompat.checkSelfPermission(JKHelperPort.m_context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePerm != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) JKHelperPort.m_context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            return false;
        }
        return true;
    }

    /**
     * 请求打开摄像头
     */
    public void openCamera(String path) {
        SDKLog("openCamera:" + path);
        // With permissions missing, only the request dialog appears; the camera does not open
        // afterwards, so the caller has to call again once access is granted.
        if (!checkPermission())
            return;
        // These two must be set before launching, because the result handler reads them to choose
        // the output path and callback name.
        funName = "openCamera";
        imgPath = path;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri;
        File file = getTempDirectoryFile();
        // From Android N a file URI passed to another app throws FileUriExposedException, so a
        // content URI is used; its authority must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(JKHelperPort.m_context,
                    JKHelperPort.m_context.getPackageName() + ".bradedex.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The camera writes the full-size image to this URI instead of returning a thumbnail in
        // the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            ((Activity) JKHelperPort.m_context).startActivityForResult(intent, PHOTOHRAPH);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求打开相册
     */
    public void openPhoto(String path) {
        SDKLog("openPhoto:" + path);
        if (!checkExtendPermission())
            return;

        funName = "openPhoto";
        imgPath = path;
        // The picked image URI comes back in the result Intent and is handled under PHOTOZOOM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        ((Activity) JKHelperPort.m_context).startActivityForResult(intent, PHOTOZOOM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog("onActivityResult:" + requestCode + "---" + resultCode);
        // Handled before the null-data check because the camera writes to EXTRA_OUTPUT and may
        // return no Intent. A cancelled capture leaves no new photo there.
        if (requestCode == PHOTOHRAPH && resultCode == Activity.RESULT_OK) {
            File picture = getTempDirectoryFile();
            Uri pictureUri;
            // Rebuilds the same URI openCamera passed to the camera, so the crop step reads the
            // photo just taken.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pictureUri = FileProvider.getUriForFile(JKHelperPort.m_context,
                        JKHelperPort.m_context.getPackageName() + ".bradedex.fileprovider", picture);
            } else {
                pictureUri = Uri.fromFile(picture);
            }
            startPhotoZoom(pictureUri);
        }

        // The gallery pick and the pre-Q crop both report through the Intent or the crop file, so
        // a missing Intent ends the flow here without a callback.
        if (data == null) return;

        if (requestCode == PHOTOZOOM) {
            Uri uri = data.getData();
            // Below Android Q the picked URI goes straight to the crop activity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startPhotoZoom(uri);
            } else {
                SDKLog("result url:" + uri);
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = JKHelperPort.m_context.getContentResolver().query(uri, proj, null, null, null);
                String sdPath = null;
                //安卓10及以上需要用cursor查询并获取path
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex returns -1 if the provider has no DATA column, which is
                    // treated as no path.
                    sdPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                    Log.i("hao", "通过contentProvider获取的path>>>" + sdPath);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // With no DATA path (a cloud gallery's URI, say) the picker URI itself is read.
                Uri pictureUri = uri;
                if (sdPath != null) {
                    File picture = new File(sdPath);
                    // FileProvider throws IllegalArgumentException when the file lies outside the
                    // paths configured for the provider.
                    pictureUri = FileProvider.getUriForFile(JKHelperPort.m_context,
                            JKHelperPort.m_context.getPackageName() + ".bradedex.fileprovider", picture);
                }
                startPhotoZoom(pictureUri);
            }
        }

        if (requestCode == PHOTORESOULT) {
            // The crop activity wrote its output to getCopyFile, so the image is read from there
            // and not from the Intent.
            Uri saveUri = Uri.fromFile(getCopyFile());
            Bitmap bit = null;

            try (InputStream in = JKHelperPort.m_context.getContentResolver().openInputStream(saveUri)) {
                bit = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // No crop output, or none that decodes: nothing was saved, so nothing is reported.
            if (bit == null) return;
            saveMyBitmap(imgPath, bit);
            SDKLog("saveMyBitmap2");
            JSONObject result = new JSONObject();
            try {
                result.put("imgPath", imgPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKLog("saveMyBitmap3");
            // Reports the saved path to the native side, using the className and funName recorded
            // when the request started.
            JKHelperPort.callbackByMethodName(this.className, this.funName, result);
        }
    }

    public void saveMyBitmap(String path, Bitmap mBitmap) {
        SDKLog("saveMyBitmap:" + path);
        // Any existing file is deleted first, so a failed write leaves no file instead of an old
        // image.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
            SDKLog("saveMyBitmap file exists");
        } else {
            SDKLog("saveMyBitmap file NO exists");
        }
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 80 has no effect. Failures are only printed,
            // and callers report imgPath whether or not the write succeeded.
            if (mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)) {
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes that tell the three activity results apart in onActivityResult; other request
     * codes used by the host activity must differ from them.
     */
    public static final int PHOTOHRAPH = 40001;
    public static final int PHOTOZOOM = 40002;
    public static final int PHOTORESOULT = 40003;
    public static final String IMAGE_UNSPECIFIED = "image/*";

    private void startPhotoZoom(Uri uri) {
        SDKLog("startPhotoZoomhhhh:" + uri);
        // From Android Q no crop activity is used: the whole image is scaled to 512×512 without
        // keeping its proportions, so a 4000×3000 photo is stretched into a square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Bitmap bit = null;
            try (InputStream in = JKHelperPort.m_context.getContentResolver().openInputStream(uri)) {
                bit = BitmapFactory.decodeStream(in);
                // A file that does not decode as an image is neither saved nor reported.
                if (bit == null) return;
                int size = 512;
                bit = Bitmap.createScaledBitmap(bit, size, size, true);
                saveMyBitmap(imgPath, bit);
                JSONObject result = new JSONObject();
                try {
                    result.put("imgPath", imgPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKLog("saveMyBitmap3");
                // Same callback as the crop path in onActivityResult, so the native side gets one
                // result format either way.
                JKHelperPort.callbackByMethodName(this.className, this.funName, result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        File saveFile = getCopyFile();
        try {
            // Removes an earlier crop result so that, if this crop writes nothing, the old image
            // is not decoded and reported.
            if (saveFile.exists()) {
                saveFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri saveUri = Uri.fromFile(saveFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        int size = 512;
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // With return-data false the cropper writes its result to EXTRA_OUTPUT instead of putting
        // the bitmap in the result Intent.
        intent.putExtra("return-data", false);

        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        ((Activity) JKHelperPort.m_context).startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * 打开浏览器
     */
    public void openUrl(String url) {
        SDKLog("openUrl:"+url);
        // Any failure, such as no app able to open the URL, is printed and otherwise ignored.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            JKHelperPort.m_context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
