/*
 * Bridges calls from the game's script layer to Android-side services: user center, billing, map,
 * push, ads, play-time limits and analytics. All state sits in static fields, and those fields are
 * filled when an instance is constructed, normally through getInstance with the host activity.
 * Most static methods therefore assume that has already happened, and many cast the stored
 * activity to MainActivity, so it must be one. Work that touches UI or platform SDKs is posted
 * with runOnUiThread, while plain forwarders run on the caller's thread. The launchPay overloads
 * check LimitUtils before routing by config values read from TrackSdkConfig, and showLogin raises
 * a static flag that only loginFinish clears.
 */
package com.braletor.cocosCall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.braletor.activity.MainActivity;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.AppFlyerImpl;
import com.braletor.engine_common.SdkImpl.FacebookEventImpl;
import com.braletor.engine_common.SdkImpl.FirebaseAnalyticsImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.limit.LimitUtils;
import com.braletor.utils.TrackSdkConfig;
import com.jkjoy.Initialization;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The instance carries no state of its own. Its constructor writes the shared static fields, and
 * every static method below reads them afterward.
 */
public class CocosCallImpl {
    /**
     * Singleton created lazily by getInstance. Once it is set, later getInstance calls return it
     * without using their activity argument.
     */
    private static CocosCallImpl sCocosCallImpl;
    /**
     * Host activity used for UI-thread posting, contexts and package info. Many methods cast it to
     * MainActivity, and each of those throws ClassCastException if it is any other Activity.
     */
    private static Activity sActivity;
    private static UserCenterImpl sUserCenter;
    private static MapImpl sMapImpl;
    private static PushImpl sPushImpl;
    private static AdImpl sAdImpl;
    /**
     * Stays -1 until a launchPay call passes the limit check and records its amount, or until
     * setRealCurrencyAmount is called directly.
     */
    private static double sRealCurrencyAmount = -1;
    /**
     * Set to true by showLogin and cleared only by loginFinish; nothing else in this class changes
     * it.
     */
    private static boolean logining;

    /**
     * Each construction reassigns all five static fields, so the activity of the most recently
     * constructed instance is the one every static method uses. The four service singletons are
     * fetched here and reused by the forwarders.
     */
    public CocosCallImpl(Activity context){
        sActivity = context;
        sUserCenter = UserCenterImpl.getInstance();
        sMapImpl = MapImpl.getInstance();
        sPushImpl = PushImpl.getInstance();
        sAdImpl = AdImpl.getInstance();
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from constructing twice. Example: a first
     * call with activity A stores A; a later call with activity B returns the same instance and
     * sActivity stays A.
     */
    public static CocosCallImpl getInstance(Activity activity){
        if(sCocosCallImpl == null){
            synchronized(CocosCallImpl.class){
                if(sCocosCallImpl == null){
                    sCocosCallImpl = new CocosCallImpl(activity);
                }
            }
        }
        return sCocosCallImpl;
    }

    /**
     * Instance getter over a static field. It returns -1 when no launchPay has yet passed
     * allowToCharge.
     */
    public double getRealCurrencyAmount() {
        return sRealCurrencyAmount;
    }

    /**
     * launchPay calls this after allowToCharge succeeds and before it chooses a payment route.
     */
    public static void setRealCurrencyAmount(double sRealCurrencyAmount) {
        CocosCallImpl.sRealCurrencyAmount = sRealCurrencyAmount;
    }

    /**
     * Reports whether showLogin has run without a matching loginFinish since.
     */
    public static boolean isLogining() {
        return logining;
    }

    public static void loginFinish() {
        CocosCallImpl.logining = false;
    }

    /**********************UserCenter Start**********************/
    public static void setLoaderListener(){
        // Forwards to MainActivity only, so the stored activity must be a MainActivity.
        LogUtils.d("CocosCallImpl--setLoaderListener");
        ((MainActivity) sActivity).setLoaderListener();
    }
    public static void setLoginListener(){
        LogUtils.d("CocosCallImpl--setLoginListener");
    }
    public static void showLogin(){
        LogUtils.d("CocosCallImpl--showLogin");
        // Set before the login work is posted, so isLogining already reports true while that work
        // is still queued on the UI thread.
        logining = true;
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                // "single" is read each time the runnable runs, so a config change applies from
                // the next call onward.
                String isStandAlone = TrackSdkConfig.getInstance().get("single");
                // The platform login is used only when isBradedex is false and "single" is not "1".
                // In every other case the user center login is shown.
                if(!BillStartUp.isBradedex && !"1".equals(isStandAlone)){ // 是否单机
                    LogUtils.d("BillStartUp--showLogin");
                    // Inside the platform branch, a channel_type of "1" still shows the user
                    // center login. Any other value uses BillStartUp and also reports custom event
                    // 180.
                    String channelType = TrackSdkConfig.getInstance().get("channel_type");
                    if("1".equals(channelType)){
                        sUserCenter.showLogin(sActivity);
                    }else{
                        BillStartUp.showLogin();
                        // The timestamp is whole seconds, truncated by integer division. For
                        // example, 12,345 ms becomes 12.
                        sUserCenter.customizeEvent(180, System.currentTimeMillis() / 1000);
                    }
                }else{
                    sUserCenter.showLogin(sActivity);
                }
            }
        });
    }
    public static void showPermissions(){
        LogUtils.d("CocosCallImpl--showPermissions");
        sUserCenter.showPermissions(sActivity);
    }

    public static String getPhoneMessages(){
        LogUtils.d("CocosCallImpl--getPhoneMessages");
        return sUserCenter.getPhoneMessages();
    }

    public static void logout(){
        LogUtils.d("CocosCallImpl--logout");
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                String isStandAlone = TrackSdkConfig.getInstance().get("single");
                // Uses the same two conditions as showLogin but has no channel_type split.
                // Platform logout runs when isBradedex is false and "single" is not "1"; the user
                // center logout runs otherwise.
                if(!BillStartUp.isBradedex && !"1".equals(isStandAlone)){ // 是否单机
                    LogUtils.d("BillStartUp--logout");
                    BillStartUp.logout();
                }else{
                    sUserCenter.logout();
                }
            }
        });

    }
    public static String getPhoneNotchInfo(){
        LogUtils.d("CocosCallImpl--getPhoneNotchInfo");
        return  sUserCenter.getPhoneNotchInfo();
    }
    /**
     * This and stepEnd forward the same three values unchanged. Neither checks the values or posts
     * to the UI thread.
     */
    public static void stepStart(int stepId, String stepName, int stepCount){
        LogUtils.d("CocosCallImpl--stepStart");
        sUserCenter.stepStart(stepId, stepName, stepCount);
    }
    public static void stepEnd(int stepId, String stepName, int stepCount){
        LogUtils.d("CocosCallImpl--stepEnd");
        sUserCenter.stepEnd(stepId, stepName, stepCount);
    }
    public static void accountAuthToGameTime(){
        LogUtils.d("CocosCallImpl--accountAuthToGameTime");
        sUserCenter.accountAuthToGameTime();
    }
    /**
     * This and roleRegister forward all twelve role values unchanged to the matching user center
     * call, on the caller's thread.
     */
    public static void roleLogin(int serverId,  String serverName,  String cpOpenId, int vipLevel, int xpLevel, int sex, int karma, int photoUrl, int level, int purchasedAmount, String race, int classType){
        LogUtils.d("CocosCallImpl--roleLogin");
        sUserCenter.roleLogin(serverId, serverName, cpOpenId, vipLevel, xpLevel, sex, karma, photoUrl, level, purchasedAmount, race, classType);
    }
    public static void roleRegister(int serverId,  String serverName,  String cpOpenId, int vipLevel, int xpLevel, int sex, int karma, int photoUrl, int level, int purchasedAmount, String race, int classType){
        LogUtils.d("CocosCallImpl--roleRegister");
        sUserCenter.roleRegister(serverId, serverName, cpOpenId, vipLevel, xpLevel, sex, karma, photoUrl, level, purchasedAmount, race, classType);
    }
    public static void taskStart(int serverId, String serverName, int vipLevel, int xpLevel, int purchasedAmount){
        LogUtils.d("CocosCallImpl--taskStart");
        sUserCenter.taskStart(serverId, serverName, vipLevel, xpLevel, purchasedAmount);
    }
    public static void taskProcessing(int serverId, String serverName, int vipLevel, int xpLevel, int purchasedAmount, int random){
        LogUtils.d("CocosCallImpl--taskProcessing");
        sUserCenter.taskProcessing(serverId, serverName, vipLevel, xpLevel, purchasedAmount, random);
    }
    public static void taskFinish(int serverId, String serverName, int vipLevel, int xpLevel, int purchasedAmount){
        LogUtils.d("CocosCallImpl--taskFinish");
        sUserCenter.taskFinish(serverId, serverName, vipLevel, xpLevel, purchasedAmount);
    }
    /**
     * The parameters are final so the posted Runnable can capture them. BillStartUp.initGooglePay
     * then runs on the UI thread.
     */
    public static void initPay(final int serverId, final String accessToken, final int accountType, final String accountName, final String openId){
        LogUtils.d("CocosCallImpl--initPay");
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                BillStartUp.initGooglePay(serverId, accessToken, accountType, accountName, openId);
            }
        });
    }
    public static void setPayListener(){
        LogUtils.d("CocosCallImpl--setPayListener");
        ((MainActivity) sActivity).setPayListener();
    }

    /**
     * Overload that also carries paymentType. It returns silently when LimitUtils rejects the
     * amount, otherwise records the amount, then either fakes a completed charge
     * (is_open_plate_version "1") or routes on the UI thread by lib_billing_reflex_class_name.
     */
    public static void launchPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType, final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime, final int roleLevel, final int vipLevel, final String paymentType, final String goodsName) {
        // On refusal the method returns before setRealCurrencyAmount, so the previous amount stays
        // recorded and nothing is sent back to the caller.
        if(!allowToCharge(realCurrencyAmount))return;
        setRealCurrencyAmount(realCurrencyAmount);
        LogUtils.d("CocosCallImpl--launchPay1");
        String isOpenPlateVersion = TrackSdkConfig.getInstance().get("is_open_plate_version");
        // isEmpty covers null and empty before equals runs. Only the exact string "1" takes the
        // fake-charge path.
        if(!TextUtils.isEmpty(isOpenPlateVersion) && isOpenPlateVersion.equals("1")){
            // Adds the amount to LimitUtils' monthly total before the result is sent; a zero
            // amount adds nothing.
            purchaseSuccess(realCurrencyAmount);
            JSONObject object = new JSONObject();
            try {
                object.put("iap_id", iapId);
                // The result JSON holds the iap_id passed in and, as order_id, the current time in
                // milliseconds. It is then passed as a string to
                // MainActivity.sendFakeChargeResult.
                object.put("order_id", System.currentTimeMillis());
                ((MainActivity) sActivity).sendFakeChargeResult(object.toString());
            } catch (JSONException e) {
                // Only prints the stack trace. By this point the monthly total has already been
                // updated.
                e.printStackTrace();
            }
        }else{
            sActivity.runOnUiThread(new Runnable() {
                public void run() {
                    String lib_billing_reflex_class_name = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                    // With no class name configured, the runnable does nothing and no purchase
                    // starts.
                    if(!TextUtils.isEmpty(lib_billing_reflex_class_name)){
                        // 这里如果是黑支付、TapTap只能使用平台支付
                        if(lib_billing_reflex_class_name.equals("BlackPurchaseManager") || lib_billing_reflex_class_name.equals("TapTapPurchaseManager")) {
                            LogUtils.d("user center pay");
                            // The user center overload used here takes twelve values and receives
                            // neither cpOpenId nor paymentType.
                            sUserCenter.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                        }else{
                            LogUtils.d("third party channel pay");
                            ((MainActivity) sActivity).setCreateOrderListener();
                            // The create-order listener is registered on MainActivity just before
                            // this call. BillStartUp.buy receives cpOpenId and paymentType, but
                            // not roleCreateTime or goodsName.
                            BillStartUp.buy(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleLevel, vipLevel, paymentType);
                        }
                    }
                }
            });
        }
    }

    /**
     * Overload without paymentType. It matches the one above up to the route, but both routes end
     * in sUserCenter.launchPurchase and BillStartUp.buy is never used. The two named managers get
     * the twelve-value form; any other configured name gets the create-order listener plus a
     * thirteen-value form that includes cpOpenId.
     */
    public static void launchPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType, final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime, final int roleLevel, final int vipLevel, final String goodsName) {
        if(!allowToCharge(realCurrencyAmount))return;
        setRealCurrencyAmount(realCurrencyAmount);
        LogUtils.d("CocosCallImpl--launchPay2");
        String isOpenPlateVersion = TrackSdkConfig.getInstance().get("is_open_plate_version");
        if(!TextUtils.isEmpty(isOpenPlateVersion) && isOpenPlateVersion.equals("1")){
            purchaseSuccess(realCurrencyAmount);
            JSONObject object = new JSONObject();
            try {
                object.put("iap_id", iapId);
                object.put("order_id", System.currentTimeMillis());
                ((MainActivity) sActivity).sendFakeChargeResult(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            sActivity.runOnUiThread(new Runnable() {
                public void run() {
                    String lib_billing_reflex_class_name = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                    if(!TextUtils.isEmpty(lib_billing_reflex_class_name)){
                        // 这里如果是黑支付、TapTap只能使用平台支付
                        if(lib_billing_reflex_class_name.equals("BlackPurchaseManager") || lib_billing_reflex_class_name.equals("TapTapPurchaseManager")) {
                            LogUtils.d("user center pay");
                            sUserCenter.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                        }else{
                            LogUtils.d("third party channel pay");
                            ((MainActivity) sActivity).setCreateOrderListener();
                            sUserCenter.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                        }
                    }
                }
            });
        }
    }

    /**
     * This and the next three methods forward the same eleven values unchanged to the matching
     * user center report. None of them posts to the UI thread or consults LimitUtils.
     */
    public static void payRequest(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        LogUtils.d("CocosCallImpl--unityPayRequest");
        sUserCenter.payRequest(serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public static void paySuccess(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        LogUtils.d("CocosCallImpl--paySuccess");
        sUserCenter.paySuccess(serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public static void payFail(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        LogUtils.d("CocosCallImpl--payFail");
        sUserCenter.payFail(serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public static void payCancel(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        LogUtils.d("CocosCallImpl--payCancel");
        sUserCenter.payCancel(serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public static void alterCurrency(int serverId, String accountId, String cpOpenId, int vipLevel, String serverName, int xpLevel, int karma, int sex, int level, int reason, String race, int classType, String attachName) {
        LogUtils.d("CocosCallImpl--alterCurrency");
        sUserCenter.alterCurrency(serverId, accountId, cpOpenId, vipLevel, serverName, xpLevel, karma, sex, level, reason, race, classType, attachName);
    }
    public static void postCrashLog(String logMessage){
        LogUtils.d("CocosCallImpl--postCrashLog");
        sUserCenter.postCrashLog(logMessage);
    }

    /**
     * Unlike postCrashLog, this also writes the message to the info log before forwarding it.
     */
    public static void postErrorLog(String logMessage){
        LogUtils.d("CocosCallImpl--postErrorLog");
        LogUtils.i("Error Log : " + logMessage);
        sUserCenter.postErrorLog(logMessage);
    }
    public static void operateFinal(int operateType, String data){
        LogUtils.d("CocosCallImpl--operateFinal");
        sUserCenter.operateFinal(operateType, data);
    }
    public static void goToWeb(String url){
        LogUtils.d("CocosCallImpl--goToWeb");
        sUserCenter.goToWeb(url, 100);
    }
    /**
     * Sends one event down two paths: the user center first, then the EventBus as code 1012 with a
     * JSON body holding only event_id. For example, eventId 7 posts {"event_id":7}.
     */
    public static void customizeEvent(int eventId){
        LogUtils.d("CocosCallImpl--customizeEvent");
        sUserCenter.customizeEvent(eventId);
        try {
            JSONObject object = new JSONObject();
            object.put("event_id", eventId);
            EventBus.getInstance().postEvent(1012, object.toString());
        } catch (JSONException e) {
            // A failure here skips only the bus post; the user center call has already happened.
            e.printStackTrace();
        }
    }
    public static void customizeEvent(int eventId, String jsonData){
        LogUtils.d("CocosCallImpl--customizeEvent");
        sUserCenter.customizeEvent(eventId, jsonData);
        try {
            // If jsonData is not valid JSON, the user center still received it but nothing is
            // posted to the bus.
            JSONObject object = new JSONObject(jsonData);
            // Adds event_id, replacing any event_id already in jsonData. Example: (7,
            // {"lvl":3,"event_id":9}) posts an object with lvl 3 and event_id 7.
            object.put("event_id", eventId);
            EventBus.getInstance().postEvent(1012, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void adCustomizeEvent(int eventId){
        LogUtils.d("CocosCallImpl--adCustomizeEvent");
        sUserCenter.adCustomizeEvent(eventId);
    }
    public static void adCustomizeEvent(int eventId, String jsonData){
        LogUtils.d("CocosCallImpl--adCustomizeEvent");
        sUserCenter.adCustomizeEvent(eventId, jsonData);
    }
    public static void gotoMarket(){
        LogUtils.d("CocosCallImpl--gotoMarket");
        sUserCenter.gotoMarket();
    }

    public static void setSensorListener(){
        ((MainActivity) sActivity).setSensorListener();
    }
    public static void startGravitySensor(){
        LogUtils.d("CocosCallImpl--startGravitySensor");
        sUserCenter.startGravitySensor();
    }
    public static void startGyroscopeSensor(){
        LogUtils.d("CocosCallImpl--startGyroscopeSensor");
        sUserCenter.startGyroscopeSensor();
    }
    public static void startVibrate(long milliseconds){
        LogUtils.d("CocosCallImpl--startVibrate");
        sUserCenter.startVibrate(milliseconds);
    }

    /**
     * Calls the twelve-value user center purchase directly on the caller's thread. It skips
     * allowToCharge, the amount recording and the config routing that launchPay applies.
     */
    public static void showPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType, final int serverId, final String roleId, final String roleName, final int roleCreateTime, final int roleLevel, final int vipLevel, final String goodsName){
        LogUtils.d("CocosCallImpl--showPay");
        sUserCenter.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }
    public static void restartApp() {
        LogUtils.d("CocosCallImpl--restartApp");
        sUserCenter.restartApp();
    }
    /**********************UserCenter End**********************/

    /**********************Map Start**********************/
    public static void initMap() {
        ((MainActivity) sActivity).initMap();
    }
    /**
     * All twelve location options pass through unchanged; MapImpl decides what they mean.
     */
    public static void startLocation(int locationType, boolean isNeedAddress, int interval, int distanceFilter, boolean isWifiNetwork, boolean isCellNetwork, boolean isSatelliteNetwork, int locationLevel, boolean isCacheAndWifi, boolean onceLocation, boolean openGps, int locationTimeout) {
        LogUtils.d("CocosCallImpl--startLocation");
        sMapImpl.startLocation(locationType, isNeedAddress, interval, distanceFilter, isWifiNetwork, isCellNetwork, isSatelliteNetwork, locationLevel, isCacheAndWifi, onceLocation, openGps, locationTimeout);
    }
    public static void stopLocation() {
        LogUtils.d("CocosCallImpl--stopLocation");
        sMapImpl.stopLocation();
    }
    /**********************Map End**********************/

    /**********************Push Start**********************/
    public static void initPush() {
        LogUtils.d("CocosCallImpl--initPush");
        // This and the other push calls pass the application context taken from the stored
        // activity, rather than the activity itself.
        sPushImpl.initPush(sActivity.getApplicationContext());
    }
    public static void setPushListener() {
        LogUtils.d("CocosCallImpl--setPushListener");
        // Each call registers both push listeners that MainActivity exposes; neither is registered
        // on its own.
        final MainActivity mainActivity = (MainActivity)sActivity;
        mainActivity.setPushListener();
        mainActivity.setUMengPushListener();
    }
    public static void registerPush() {
        LogUtils.d("CocosCallImpl--registerPush");
        sPushImpl.registerPush();
    }
    public static void addLocalNotification(String json) {
        LogUtils.d("CocosCallImpl--addLocalNotification");
        sPushImpl.addLocalNotification(sActivity.getApplicationContext(), json);
    }
    public static void clearLocalNotifications() {
        LogUtils.d("CocosCallImpl--clearLocalNotifications");
        sPushImpl.clearLocalNotifications(sActivity.getApplicationContext());
    }
    public static void cancelAllNotifaction() {
        LogUtils.d("CocosCallImpl--cancelAllNotifaction");
        sPushImpl.cancelAllNotifaction(sActivity.getApplicationContext());
    }
    public static String getToken(){
        LogUtils.d("CocosCallImpl--getToken");
        return sPushImpl.getToken();
    }
    /**********************Push End**********************/

    /**********************Ads Start**********************/
    public static void initAd(){
        // The ad fetch, show and close methods all forward to MainActivity with their tag and
        // optional JSON. Only isOpeningAd goes to AdImpl.
        LogUtils.d("CocosCallImpl--initAd");
        ((MainActivity) sActivity).initAd();
    }

    public static void initAd(String jsonData){
        LogUtils.d("UnityCallImpl--initAd");
        ((MainActivity) sActivity).initAd(jsonData);
    }

    public static boolean isOpeningAd(String position){
        // Answered directly by the AdImpl singleton for the given position, on the caller's
        // thread.
        return sAdImpl.isOpeningAd(position);
    }

    /**
     * 拉取视频广告
     */
    public static void fetchAd(String tag){
        LogUtils.d("CocosCallImpl--fetchAd");
        ((MainActivity) sActivity).fetchAd(tag);
    }
    /**
     * 显示视频广告
     */
    public static void showAd(String tag){
        LogUtils.d("CocosCallImpl--showAd");
        ((MainActivity) sActivity).showAd(tag);
    }
    /**
     * 关闭视频广告
     */
    public static void closeAd(String tag){
        LogUtils.d("CocosCallImpl--closeAd");
        ((MainActivity) sActivity).closeAd(tag);
    }
    /**
     * 拉取Banner广告
     */
    public static void fetchBannerAd(){
        LogUtils.d("CocosCallImpl--fetchBanner");
        ((MainActivity) sActivity).fetchBannerAd();
    }

    public static void fetchBannerAd(String tag){
        LogUtils.d("UnityCallImpl--fetchBanner");
        ((MainActivity) sActivity).fetchBannerAd(tag);
    }

    public static void fetchBannerAd(String tag, String jsonData){
        LogUtils.d("UnityCallImpl--fetchBanner");
        ((MainActivity) sActivity).fetchBannerAd(tag, jsonData);
    }
    /**
     * 显示 Banner广告
     */
    public static void isShowBannerAd(boolean show){
        LogUtils.d("CocosCallImpl--isShowBannerAd");
        ((MainActivity) sActivity).isShowBannerAd(show);
    }

    public static void isShowBannerAd(boolean show, String tag){
        LogUtils.d("UnityCallImpl--isShowBannerAd");
        ((MainActivity) sActivity).isShowBannerAd(show, tag);
    }


    /**
     * Position, size and align values pass to MainActivity unchanged; the two shorter overloads
     * pass a tag instead of a size.
     */
    public static void showBannerAd(int x, int y, int width, int height, int align){
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) sActivity).showBannerAd(x, y, width, height, align);
    }
    public static void showBannerAd(int x, String tag){
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) sActivity).showBannerAd(x, tag);
    }
    public static void showBannerAd(int x, int y, String tag){
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) sActivity).showBannerAd(x, y, tag);
    }

    /**
     * 拉取插页广告
     */
    public static void fetchInterAd(String tag){
        LogUtils.d("UnityCallImpl--fetchInter");
        ((MainActivity) sActivity).fetchInterAd(tag);
    }

    public static void fetchInterAd(String tag, String jsonData){
        LogUtils.d("UnityCallImpl--fetchInter");
        ((MainActivity) sActivity).fetchInterAd(tag, jsonData);
    }

    /**
     * 显示 插页广告
     */
    public static void showInterAd(String tag){
        LogUtils.d("UnityCallImpl--showInterAd");
        ((MainActivity) sActivity).showInterAd(tag);
    }

    /**
     * 拉取激励广告
     */
    public static void fetchRewardAd(String tag){
        LogUtils.d("UnityCallImpl--fetchReward");
        ((MainActivity) sActivity).fetchRewardAd(tag);
    }

    public static void fetchRewardAd(String tag, String jsonData){
        LogUtils.d("UnityCallImpl--fetchReward");
        ((MainActivity) sActivity).fetchRewardAd(tag, jsonData);
    }

    /**
     * 显示 激励广告
     */
    public static void showRewardAd(String tag){
        LogUtils.d("UnityCallImpl--showReward");
        ((MainActivity) sActivity).showRewardAd(tag);
    }
    /**********************Ads End**********************/

    /**********************Other Start**********************/
    public static String getConfigKeys(){
        LogUtils.d("CocosCallImpl--getConfigKeys");
        // Returns TrackSdkConfig's key listing as a string. This is the same store read for
        // "single", channel_type and the payment switches in this class.
        return TrackSdkConfig.getInstance().getConfigKeys();
    }
    /**********************Other End**********************/

    /**********************Foreign Start**********************/
    public static void setOnShareListener(){
        LogUtils.d("CocosCallImpl--setOnShareListener");
        ((MainActivity) sActivity).setForeignShareListener();
    }
    public static void googleShare(String optionsStr, String onlyOneTag, String messageText) {
        LogUtils.d("CocosCallImpl--googleShare");
        sUserCenter.googleShare(optionsStr, onlyOneTag, messageText);
    }
    public static void facebookShare(String bitmapPath, String bitmapName) {
        LogUtils.d("CocosCallImpl--facebookShare2");
        sUserCenter.facebookShare(bitmapPath, bitmapName);
    }
    public static void facebookShare(String url) {
        LogUtils.d("CocosCallImpl--facebookShare1");
        sUserCenter.facebookShare(url);
    }
    public static void twitterShare(String text, String url, String tweetGameName) {
        LogUtils.d("CocosCallImpl--twitterShare");
        sUserCenter.twitterShare(text, url, tweetGameName);
    }
    public static void getFriendList() {
        LogUtils.d("CocosCallImpl--getFriendList");
        ((MainActivity) sActivity).getFriendList();
    }
    public static void logAchievedLevelEvent(String levelName) {
        LogUtils.d("CocosCallImpl--logAchievedLevelEvent");
        sUserCenter.logAchievedLevelEvent(levelName);
    }
    public static void logJoinGroupEvent(String groupId, String level, String userId) {
        LogUtils.d("CocosCallImpl--logJoinGroupEvent");
        sUserCenter.logJoinGroupEvent(groupId, level, userId);
    }
    public static void logCompletedTutorialEvent(String achievementId, boolean isPurchase) {
        LogUtils.d("CocosCallImpl--logCompletedTutorialEvent");
        sUserCenter.logCompletedTutorialEvent(achievementId, isPurchase);
    }
    public static void logCreateGroupEvent(String platformName, String cpOpenId, String guildId, String guildName) {
        LogUtils.d("CocosCallImpl--logCreateGroupEvent");
        sUserCenter.logCreateGroupEvent(platformName, cpOpenId, guildId, guildName);
    }

    public static void logPurchasedEvent(String productId, int category, String serverId, String serverName, String CPOpenId, double productImage) {
        LogUtils.d("CocosCallImpl--logPurchasedEvent");
        // Forwards all six purchase values unchanged to the user center.
        sUserCenter.logPurchasedEvent(productId, category, serverId, serverName, CPOpenId, productImage);
    }

    public static void customizeEventToALiYun(int eventId, String jsonData){
        LogUtils.d("CocosCallImpl--customizeEventToALiYun");
        sUserCenter.customizeEventToALiYun(eventId, jsonData);
    }

    public static void setPhotoAlbumListener(){
        LogUtils.d("CocosCallImpl--setPhotoAlbumListener");
        ((MainActivity) sActivity).setPhotoAlbumListener();
    }
    public static void jumpPhotoAlbum(){
        LogUtils.d("CocosCallImpl--jumpPhotoAlbum");
        sUserCenter.jumpPhotoAlbum();
    }
    public static void setFloatViewLocation(int location){
        LogUtils.d("CocosCallImpl--setFloatViewLocation");
        sUserCenter.setFloatViewLocation(location);
    }

    public static void setFloatViewLocation(int location, int x, int y){
        LogUtils.d("CocosCallImpl--setFloatViewLocation--xy");
        sUserCenter.setFloatViewLocation(location, x, y);
    }
    public static void initAliyunParameter(String regionId, String accessKeyId, String accessKeySecret){
        LogUtils.d("CocosCallImpl--initAliyunParameter");
        // The region and both key values pass straight to the user center; nothing is kept in this
        // class.
        sUserCenter.initAliyunParameter(regionId, accessKeyId, accessKeySecret);
    }
    public static void sendAliyun(String product, String topic, String tag, String key, String content){
        LogUtils.d("CocosCallImpl--sendAliyun");
        sUserCenter.sendAliyun(product, topic, tag, key, content);
    }

    public static boolean isShowIDCardView(){
        // Both ID-card calls go straight to the LimitUtils singleton without touching any field
        // here.
        return LimitUtils.getInstance().isShowIDCardView();
    }
    public static void showIDCardView(){
        LimitUtils.getInstance().showIDCardView();
    }
    private static boolean allowToCharge(int money){
        // The only limit gate in this class, applied by the two launchPay overloads. toPay,
        // showPay and getMallStatus do not call it.
        return LimitUtils.getInstance().allowToCharge(money);
    }
    public static void purchaseSuccess(int money){
        // A zero amount returns early, so the monthly total changes only for nonzero amounts; a
        // negative amount is passed through as given.
        if(money==0)return;
        LimitUtils.getInstance().updateMothTotalMoney(money);
    }
    public static void goToWebDialog(String url, int orientation){
        LogUtils.d("cocosImpl--goToWebDialog");
        sUserCenter.goToWebDialog(url, orientation);
    }
    public static void setLogFileEnable(boolean ensure, int hour){
        LogUtils.d("cocosImpl--setLogFileEnable");
        sUserCenter.setLogFileEnable(ensure, hour);
    }
    public static void setRemainingTimeListener(){
        LogUtils.d("CocosCallImpl--setRemainingTimeListener");
        ((MainActivity) sActivity).setRemainingTimeCallback();
    }

    public static void showRemainTimeView(int gravity) {
        // The gravity value is passed to LimitUtils as given.
        LimitUtils.getInstance().showRemainTimeView(gravity);
    }

    public static void appflyerCustomEvent(String name, String values){
        LogUtils.d("CocosCallImpl--appflyerCustomEvent");
        // This and the next two methods send a name and values string unchanged to one analytics
        // singleton each. None of them goes through the user center.
        AppFlyerImpl.getInstance().custom(name, values);
    }

    public static void firebaseAnalyticsCustomEvent(String name, String values){
        LogUtils.d("CocosCallImpl--firebaseAnalyticsCustomEvent");
        FirebaseAnalyticsImpl.getInstance().custom(name, values);
    }
    public static void facebookCustomEvent(String name, String values){
        LogUtils.d("CocosCallImpl--facebookCustomEvent");
        FacebookEventImpl.getInstance().custom(name, values);
    }
    /**
     * 注销账号，tw_account_agreement 为 1 时反射调用 TwAPI
     */
    public static void cancelAccountData(){
        LogUtils.d("CocosCallImpl--cancelAccountData");
        // Only the exact value "1" chooses the reflective path, which runs on the UI thread. Any
        // other value calls MainActivity.cancelAccountData directly on the caller's thread.
        String openTwAgreement = TrackSdkConfig.getInstance().get("tw_account_agreement");
        if("1".equals(openTwAgreement)){ // 使用 TwAPI 的注销协议
            sActivity.runOnUiThread(new Runnable() {
                public void run() {
                    delTanwamAccount();
                }
            });
        }else{
            ((MainActivity) sActivity).cancelAccountData();
        }

    }

    private static void  delTanwamAccount() {
        try {
            // Looks the class up by name at run time, so this compiles without it. The static
            // getInstance is invoked with a null receiver, then deleteAccount(Activity) is invoked
            // on the returned object.
            Class<?> clazz = Class.forName("com.tanwan.gamesdk.TwAPI");
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            Object object = getInstance.invoke(null);
            Method deleteAccount = clazz.getDeclaredMethod("deleteAccount",Activity.class);
            deleteAccount.invoke(object, sActivity);
            LogUtils.i("deleteAccount extra ");
        } catch (Exception e) {
            // Any failure, including the class being absent, is caught here and only printed and
            // logged, so the call ends without effect.
            e.printStackTrace();
            LogUtils.e("deleteAccount--e:" + e);
        }
    }

    private static void showTanWanAgreement(){
        try {
            // Uses the same lookup chain as delTanwamAccount, but invokes the no-argument
            // showAgreementDialog; failures are likewise caught and only logged.
            Class<?> clazz = Class.forName("com.tanwan.gamesdk.TwAPI");
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            Object object = getInstance.invoke(null);
            Method showAgreementDialog = clazz.getDeclaredMethod("showAgreementDialog");
            showAgreementDialog.invoke(object);
            LogUtils.i("showAgreementDialog extra ");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("showAgreementDialog--e:" + e);
        }
    }
    /**
     * 启动客服中心反射调用
     */
    public static void startCustomerService(final String serverName, final String roleName){
        LogUtils.d("CocosCallImpl--startCustomerService");
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    PackageManager manager = sActivity.getPackageManager();
                    // Reads the app label for the activity's own package and uses it as the game
                    // name. startCsc is static, so it is invoked with a null receiver and gets the
                    // activity, game name, server name and role name in that order.
                    ApplicationInfo applicationInfo = manager.getApplicationInfo(sActivity.getPackageName(), 0);
                    String gameName = (String) manager.getApplicationLabel(applicationInfo);
                    Class<?> clazz = Class.forName("zty.sdk.game.GameSDK");
                    Method csc = clazz.getDeclaredMethod("startCsc", Activity.class, String.class, String.class, String.class);
                    csc.invoke(null, sActivity, gameName, serverName, roleName);
                    LogUtils.i("startCustomerService extra: " + gameName);
                } catch (Exception e) {
                    // Both a failed package lookup and any reflection failure land here and are
                    // only logged.
                    e.printStackTrace();
                    LogUtils.e("startCustomerService--e:" + e);
                }
            }
        });
    }

    /**
     * 跳转用户中心
     */
    public static void startUserCenter(){
        LogUtils.d("CocosCallImpl--startUserCenter");
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("zty.sdk.game.GameSDK");
                    // Same pattern as startCustomerService: a static startUserCenter(Activity),
                    // invoked with a null receiver on the UI thread.
                    Method userCenter = clazz.getDeclaredMethod("startUserCenter", Activity.class);
                    userCenter.invoke(null, sActivity);
                    LogUtils.i("startUserCenter extra ");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("startUserCenter--e:" + e);
                }
            }
        });
    }
    public static void setPermissionsManagement(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package URI from the scheme "package:" plus this app's package name, so the
        // system settings screen opens on this app's details page. The activity is started
        // directly on the caller's thread.
        intent.setData(Uri.parse("package:" + sActivity.getPackageName()));
        sActivity.startActivity(intent);
    }

    /**
     * 加载隐私协议包
     */
    public static void showPrivacyAgreement(String serverUrl){
        // Passes the stored activity and the given server URL to the privacy SDK unchanged.
        JkPrivacyAgreementSDK.showPrivacyAgreement(sActivity, serverUrl);
    }
    public static void toPay(String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType, final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime, final int roleLevel, final int vipLevel, final String goodsName)
    {
        LogUtils.i("CocosCallImpl--toPay");
        // Forwards all thirteen payment values straight to Initialization.toPay on the caller's
        // thread. No limit check, amount recording or config routing happens here.
        Initialization.toPay(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    public static void getMallStatus(String productId)
    {
        LogUtils.i("CocosCallImpl--getMallStatus");
        // Passes only the product id to the one-argument BillStartUp.buy.
        BillStartUp.buy(productId);
    }

    /**********************ABTest Start**********************/
    public static void getABTestVersion(){

    }
    /**********************ABTest End**********************/

    /**********************O7 Start**********************/
    public static void o7AddEvent(String chinaUserId, String userId, String area, String server, int levelId,
                                   int vipId, String eventName, int status, String eventData, boolean getIdfa){

    }
    /**********************O7 End**********************/
}
