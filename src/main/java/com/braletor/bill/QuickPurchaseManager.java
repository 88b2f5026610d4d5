/*
 * Connects the game's platform layer to QuickSDK. initSdk reads a product code and key from
 * PlatformConfig, shows the splash, registers the SDK's notifiers and then initialises the SDK.
 * Afterwards onEvent forwards main-activity lifecycle calls to the SDK, reports role data and
 * starts payments from orders sent as JSON. Successful logins and payments are posted on the
 * EventBus, while pay failure and cancel go to mPayListener. Fields shared between the public
 * methods and the notifier callbacks hold the init flag, a pending login, the switched account,
 * the order being paid and the last server name.
 */
package com.braletor.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.lib_billing.common.util.ScreenUtils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 快游戏支付
 */
public class QuickPurchaseManager extends CommonPurchase {

    /**
     * Keys read from PlatformConfig. The SDK is set up only when both the code and the key are
     * non-empty. Debug mode is turned on only when the debug value is exactly "1".
     */
    private final static String QUICK_PRODUCT_CODE = "quick_product_code";
    private final static String QUICK_PRODUCT_KEY = "quick_product_key";
    private final static String QUICK_ACCOUNT_IOS = "quick_account_each_ios";
    private final static String QUICK_DEBUG_MODE = "quick_debug_mode";

    /**
     * Read in initSdk and passed unchanged to Sdk.init.
     */
    private String quickProductCode;
    private String quickProductKey;

    /**
     * Set only by the init notifier's success callback. Until then, login() defers instead of
     * calling the SDK.
     */
    private boolean initRes = false;
    /**
     * Marks a login requested before init succeeded. The init success callback clears it and calls
     * login() once.
     */
    private boolean callLogin = false;
    /**
     * True after a successful account switch, so the next login() reports mUserInfo instead of
     * opening the SDK login. It is cleared by init success, by logout success and by a switch that
     * returns a null user.
     */
    private boolean isChangeAcount = false;

    /**
     * Order being paid, set by showPay. The pay failure and cancel callbacks read it to build
     * their messages.
     */
    private Order mOrder;
    /**
     * User from the last successful account switch. It is set to null when the SDK confirms a
     * logout.
     */
    private UserInfo mUserInfo;
    /**
     * Server name from the latest role report, reused by showPay.
     */
    private String mServerName;

    /**
     * Returns right after reading the config if either value is empty. In that case no splash,
     * notifier or SDK init happens and initRes stays false. Landscape mode is taken from the
     * current screen before init runs.
     */
    @Override
    public void initSdk(Activity mActivity) {
        super.initSdk(mActivity);
        this.mActivity = mActivity;
        LogUtils.d("QuickPurchaseManager--initSdk");
        quickProductCode = PlatformConfig.getInstance().get(QUICK_PRODUCT_CODE);
        quickProductKey = PlatformConfig.getInstance().get(QUICK_PRODUCT_KEY);
        if (TextUtils.isEmpty(quickProductCode) || TextUtils.isEmpty(quickProductKey)) {
            return;
        }
        mActivity.startActivity(new Intent(mActivity, JKQuickSplashActivity.class));
        QuickSDK.getInstance().setIsLandScape(ScreenUtils.isScreenLandscape(mActivity));

        // 注册结果监听
        init();
        // QuickSDK 剩余回调的注册
        initQkNotifiers();

        // Called after both registration steps, so the result of this call reaches the notifiers
        // set above.
        Sdk.getInstance().init(this.mActivity, quickProductCode, quickProductKey); //必须要调用的初始化函数

        String config = PlatformConfig.getInstance().get(QUICK_DEBUG_MODE);
        if ("1".equals(config)) {
            QuickSDK.getInstance().setDebugMode(true);
        }
    }

    /**
     * Takes one of three paths. Before init it records the request and registers the init notifier
     * again, so a later init success repeats this call. After an account switch it reuses the
     * stored user. Otherwise it opens the SDK login, whose result arrives in the login notifier.
     */
    @Override
    public void login() {
        super.login();
        if (!initRes) {
            LogUtils.d(getClass().getName() + "--login, not init , wait");
            callLogin = true;
            init();
        } else if (isChangeAcount && null != mUserInfo) {
            changeInfo(mUserInfo);
        } else {
            LogUtils.d("QuickPurchaseManager--login");
            User.getInstance().login(mActivity);
        }
    }

    /**
     * Notifies the listener right after asking the SDK to log out, without waiting for the logout
     * notifier.
     */
    @Override
    public void logout() {
        super.logout();
        User.getInstance().logout(mActivity);
        if (null != platformListener) {
            platformListener.onLogoutSuccess();
        }
    }

    /**
     * Dispatches by event code after the superclass has handled the event. The negative codes
     * carry the main activity's lifecycle callbacks named in the logs. Codes with no case are
     * ignored here.
     */
    @Override
    public void onEvent(int what, Object data) {
        super.onEvent(what, data);
        switch (what) {
            case -5:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_CREATE === ");
                //需要在Activity的onCreate中调用
                Sdk.getInstance().onCreate(mActivity);
                break;
            case -1:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_RESUME === ");
                //需要在Activity的onResume中调用
                Sdk.getInstance().onResume(mActivity);
                break;
            case -2:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_PAUSE === ");
                //需要在Activity的onPause中调用
                Sdk.getInstance().onPause(mActivity);
                break;
            case -4:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_STOP === ");
                //需要在Activity的onStop中调用
                Sdk.getInstance().onStop(mActivity);
                break;
            case -12:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_RESTART === ");
                //需要在Activity的onRestart中调用
                Sdk.getInstance().onRestart(mActivity);
                break;
            // A back press does not finish the activity directly. It goes through exit(), which
            // may first ask for confirmation.
            case -10:
                LogUtils.i("QuickPurchaseManager--MAIN_ACTIVITY_ON_BACK_PRESSED");
                // 调用下面退出接口
                exit();
                break;
            case -6:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_DESTROY === ");
                //需要在Activity的onDestroy中调用
                Sdk.getInstance().onDestroy(mActivity);
                break;
            case -13:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_NEW_INTENT === ");
                //需要在Activity的onNewIntent中调用
                if (data instanceof Intent) {
                    Intent intent = (Intent) data;
                    Sdk.getInstance().onNewIntent(intent);
                }
                break;
            case -9:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME === ");
                //需要在Activity的onActivityResult中调用
                if (data instanceof ActivityResult) {
                    ActivityResult result = (ActivityResult) data;
                    Sdk.getInstance().onActivityResult(mActivity, result.getRequestCode(), result.getResultCode(), result.getData());
                }
                break;
            case 1012:
                LogUtils.d("QuickPurchaseManager--GAME_ROLE_INFO");
                // String.valueOf turns a null payload into "null". That fails JSON parsing, and
                // the failure is caught and logged inside handleRoleInfo.
                handleRoleInfo(String.valueOf(data));
                break;
            case 1106:
                // Only a String payload is parsed as an Order and paid. Any other type starts no
                // payment.
                if (data instanceof String) {
                    LogUtils.d("QuickPurchaseManager--THIRD_CREATE_ORDER_SUCCESS === ");
                    showPay(JsonUtils.fromJson(data.toString(), Order.class));
                }
                break;
        }
    }

    /**
     * 注册初始化监听，注意，需要在 {@link Sdk#init} 之前调用
     */
    private void init() {
        // Replaces any earlier init notifier, so the call from login() just registers the same
        // behaviour again.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                LogUtils.d("QuickPurchaseManager--onInitialized");
                // Also clears isChangeAcount, so a switched user stored before this init is not
                // reused by login().
                initRes = true;
                isChangeAcount = false;
                // 如果登陆的时候还未初始化，进行登陆
                if (callLogin) {
                    callLogin = false;
                    login();
                }
            }

            @Override
            public void onFailed(String message, String code) {
                LogUtils.d("QuickPurchaseManager--onInitialized-failed:" + code + " msg: " + message);
                //初始化失败处理
                if (null != platformListener) {
                    // Init failure is reported to the listener as a login error. initRes stays
                    // false, so later login() calls keep deferring.
                    platformListener.onLoginError(message);
                }
            }
        });
    }

    /**
     * QuickSDK 使用 Notifier 进行响应注册，注意，需要在 {@link Sdk#init} 之前调用
     */
    private void initQkNotifiers() {
        // A non-null user on success goes to changeInfo, which posts it on the EventBus. A null
        // user, a failure or a cancel goes to platformListener instead.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtils.d("QuickPurchaseManager--onSuccess");
                if (userInfo != null) {
                    // 此处执行账号信息向服务器注册流程
                    changeInfo(userInfo);
                } else {
                    if (null != platformListener) {
                        platformListener.onLoginError("登录失败，userinfo为空");
                    }
                }
            }

            @Override
            public void onFailed(String message, String code) {
                LogUtils.d("QuickPurchaseManager--onFailed:" + message + " " + code);
                // 当登录失败的时候进入
                if (null != platformListener) {
                    platformListener.onLoginError(message);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d("QuickPurchaseManager--onCancel");
                // 当用户在登录界面取消登录得时候进入。
                if (null != platformListener) {
                    platformListener.onLoginCancel();
                }
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                LogUtils.d("QuickPurchaseManager-- logout-onSuccess");
                if (null != platformListener) {
                    platformListener.onLogoutSuccess();
                }
                // Dropping the switched-account state here makes the next login() open the SDK
                // login again.
                isChangeAcount = false;
                if (null != mUserInfo) {
                    mUserInfo = null;
                }
            }

            @Override
            public void onFailed(String message, String code) {
                LogUtils.d("QuickPurchaseManager-- logout-onFailed:" + message + " " + code);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // On a successful switch, the new user is stored and a logout is reported to the
            // listener. The following login() then sends that user through changeInfo without
            // another SDK login.
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtils.d("QuickPurchaseManager-- SwitchAccount-onSuccess");
                if (userInfo != null) {
                    mUserInfo = userInfo;
                    isChangeAcount = true;
                    if (null != platformListener) {
                        platformListener.onLogoutSuccess();
                    }
                } else {
                    isChangeAcount = false;
                    if (null != platformListener) {
                        platformListener.onLoginError("登录失败，userinfo为空");
                    }
                }
            }

            @Override
            public void onFailed(String message, String code) {
                LogUtils.d("QuickPurchaseManager-- SwitchAccount-onFailed:" + message + " " + code);
                if (null != platformListener) {
                    platformListener.onLoginError(message);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d("QuickPurchaseManager-- SwitchAccount-onCancel");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                LogUtils.d("QuickPurchaseManager--onPayResult");
                Map<String, Object> params = new HashMap<>();
                params.put("jk_order_id", cpOrderId);
                EventBus.getInstance().postEvent(1104, params);
            }

            @Override
            public void onFailed(String orderId, String message, String data) {
                LogUtils.d("QuickPurchaseManager--Pay-onFailed:" + message + " " + data);
                if (null != mPayListener) {
                    // Builds the failure message from the order stored by showPay, with status 3
                    // and the SDK message. The cancel callback below uses status 4 with a fixed
                    // text.
                    String payMessage = getPayMessage(mOrder.getIapId(), mOrder.getOrderId(), 3, message, mOrder.getCpOrderId());
                    mPayListener.payFail(payMessage);
                }
            }

            @Override
            public void onCancel(String data) {
                LogUtils.d("QuickPurchaseManager-- Pay-onCancel");
                if (null != mPayListener) {
                    String payMessage = getPayMessage(mOrder.getIapId(), mOrder.getOrderId(), 4, "支付取消", mOrder.getCpOrderId());
                    mPayListener.payCancel(payMessage);
                }
            }
        }).setExitNotifier(new ExitNotifier() {
            // Finishes the activity and then kills the process, so the app closes only once the
            // SDK confirms the exit.
            @Override
            public void onSuccess() {
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFailed(String message, String code) {
                LogUtils.d("QuickPurchaseManager--Exit-onFailed");
            }
        });
    }


    /**
     * Puts the user's id, name, token and channel into a JSON string stored under extra_str, and
     * adds account_type 11. The whole object is posted as a string under third_login_message with
     * event 1100. The channel comes from the customChannel extra when the account config value is
     * "1", and from the SDK channel type otherwise. On a JSONException nothing is posted.
     */
    private void changeInfo(UserInfo userInfo) {
        String quickJson = new JsonUtils()
                .toJson("user_id", userInfo.getUID())
                .toJson("user_nick", userInfo.getUserName())
                .toJson("user_token", userInfo.getToken())
                .toJson("channel_type", "1".equals(PlatformConfig.getInstance().get(QUICK_ACCOUNT_IOS)) ? Extend.getInstance().getExtrasConfig("customChannel") : Extend.getInstance().getChannelType())
                .toString();
        JSONObject object = new JSONObject();
        try {
            object.put("extra_str", quickJson);
            object.put("account_type", 11);
            Map<String, Object> params = new HashMap<>();
            params.put("third_login_message", object.toString());
            EventBus.getInstance().postEvent(1100, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only event ids 184, 112 and 113 are sent to the SDK; other ids do nothing. Unparsable input,
     * including a missing event_id that getInt rejects, is caught and logged. Missing fields get
     * defaults: the current time in seconds, server id "1", server name equal to the server id,
     * levels 0 and power "1". For example, {"event_id":113,"server_id":"7"} reports server "7"
     * named "7" at level 0.
     */
    private void handleRoleInfo(String roleInfoJson) {
        try {
            JSONObject roleInfo = new JSONObject(roleInfoJson);
            int eventId = roleInfo.getInt("event_id");
            if (eventId == 184 || eventId == 112 || eventId == 113) {
                String roleId = roleInfo.optString("role_id", "");
                String roleName = roleInfo.optString("role_name", "");
                int roleCreateTime = roleInfo.optInt("role_create_time", (int) (System.currentTimeMillis() / 1000));
                String serverId = roleInfo.optString("server_id", "1");
                mServerName = roleInfo.optString("server_name", serverId);
                int roleLevel = roleInfo.optInt("role_level", 0);
                int vipLevel = roleInfo.optInt("vip_level", 0);
                String fightPower = roleInfo.optString("game_role_power", "1");

                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId);
                gameRoleInfo.setServerName(mServerName);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID(roleId);
                // The role JSON has no source for balance, party, gender, profession or friend
                // list, so fixed values are sent.
                gameRoleInfo.setGameBalance("1");
                // 玩家的VIP等级,必传
                gameRoleInfo.setVipLevel(vipLevel + "");
                // 游戏的等级
                gameRoleInfo.setGameUserLevel(roleLevel + "");
                gameRoleInfo.setPartyName("无");
                // 角色创建时间
                gameRoleInfo.setRoleCreateTime(roleCreateTime + "");
                gameRoleInfo.setPartyId("1");
                // 设置角色性别
                gameRoleInfo.setGameRoleGender("无");
                // 设置角色战力
                gameRoleInfo.setGameRolePower(fightPower);
                gameRoleInfo.setPartyRoleId("1");
                gameRoleInfo.setPartyRoleName("无");
                // 设置角色职业id
                gameRoleInfo.setProfessionId("1");
                // 设置角色职业名称
                gameRoleInfo.setProfession("无");
                gameRoleInfo.setFriendlist("无");

                // The flag passed to setGameRoleInfo is true only for role creation. Level-up and
                // entering the game both pass false.
                if (eventId == 112) {
                    // 创建角色
                    User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, true);
                }

                if (eventId == 113) {
                    // 角色升级
                    User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
                }

                if (eventId == 184) {
                    // 进入游戏
                    User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UNITYCALL", "QuickPurchaseManager--role info error", e);
        }
    }

    /**
     * Stores the order before building anything, so the pay failure and cancel callbacks can read
     * it. The order id is used as both the CP order id and the extras, so the success callback
     * gets it back as cpOrderId.
     */
    private void showPay(Order order) {
        mOrderId = order.getOrderId();
        mOrder = order;
        // When no role report has set mServerName, the order's server id is used as the server
        // name. Amount and price are both the real currency amount divided by 100; for example,
        // 600 gives 6. They are equal because the count is 1.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // 区服ID
        gameRoleInfo.setServerID("" + order.getServerId());
        // 区服名称
        gameRoleInfo.setServerName(!TextUtils.isEmpty(mServerName) ? mServerName : (order.getServerId() + ""));
        // 游戏角色名（required）
        gameRoleInfo.setGameRoleName(order.getRoleName());
        // 游戏角色ID（required）
        gameRoleInfo.setGameRoleID(order.getRoleId());
        // 玩家等级（required）
        gameRoleInfo.setGameUserLevel(order.roleLevel + "");
        // 玩家的VIP等级（required）
        gameRoleInfo.setVipLevel(order.getVipLevel() + "");
        // 玩家余额
        gameRoleInfo.setGameBalance("1");
        // 工会或帮派
        gameRoleInfo.setPartyName("无");
        // 角色创建时间
        gameRoleInfo.setRoleCreateTime(order.getRoleCreateTime() + "");

        // 安卓请求支付接口
        OrderInfo orderInfo = new OrderInfo();
        // CP商家自己内部的订单号
        orderInfo.setCpOrderID(order.getOrderId());
        // 道具名称
        orderInfo.setGoodsName(order.getGoodsName());
        // 道具描述
        orderInfo.setGoodsDesc(order.getGoodsName());
        // 购买道具的数量
        orderInfo.setCount(1);
        // 支付金额
        orderInfo.setAmount(order.getRealCurrencyAmount() / 100);
        // 支付的单价
        orderInfo.setPrice(order.getRealCurrencyAmount() / 100);
        // 道具的ID
        orderInfo.setGoodsID(order.getIapId());
        // description 额外的参数
        orderInfo.setExtrasParams(order.getOrderId());
        //回调地址
        orderInfo.setCallbackUrl("https://api.billing.example/v1/commonServer/partner/verifyOrder/" + PlatformConfig.getInstance().getAppId() + "/" + PlatformConfig.getInstance().getPlatformId());
        //调用支付接口
        Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);
    }

    /**
     * 退出
     */
    private void exit() {
        // 渠道自带退出框时直接调用退出接口
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // When the channel shows its own exit dialog, the SDK is asked to exit at once.
            // Otherwise a local dialog asks first, and its cancel button leaves the game running.
            // In both cases the app closes only through the exit notifier's success callback.
            Sdk.getInstance().exit(mActivity);
        } else {
            // 自己提供判断界面，控制弹出退出界面弹出的时机
            new AlertDialog.Builder(mActivity).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(mActivity);
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
    }
}
