package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad networks' wrapper: there is no ad network, so a fetch loads at once and a
 * show plays at once, each answered through the listener given to initAd. Ads are kept by tag
 * (the position): a fetched video, interstitial or rewarded ad is used up by its show, a banner
 * stays.
 */
public class AdImpl {
    private static final AdImpl sInstance = new AdImpl();
    private final Map<String, String> mFetched = new HashMap<>();
    private ServiceListener mListener;

    public static AdImpl getInstance() {
        return sInstance;
    }

    public void initAd(Activity activity, String jsonData, ServiceListener listener) {
        LogUtils.d("AdImpl--initAd " + activity.getLocalClassName() + " " + jsonData);
        mListener = listener;
        answer("onAdInit", null, null, jsonData);
    }

    public boolean isOpeningAd(String position) {
        LogUtils.d("AdImpl--isOpeningAd " + position);
        return mFetched.containsKey(position);
    }

    /**
     * type is video, banner, inter or reward.
     */
    public void fetchAd(String type, String tag, String jsonData) {
        LogUtils.d("AdImpl--fetchAd " + type + " " + tag + " " + jsonData);
        mFetched.put(tag, type);
        answer("onAdLoaded", type, tag, jsonData);
    }

    /**
     * A video stays shown until closeAd; an interstitial or rewarded ad plays to its end (a
     * rewarded one rewards) and closes.
     */
    public void showAd(String type, String tag) {
        LogUtils.d("AdImpl--showAd " + type + " " + tag);
        if (!type.equals(mFetched.get(tag))) {
            answer("onAdFailed", type, tag, "no " + type + " ad fetched");
            return;
        }
        mFetched.remove(tag);
        answer("onAdShow", type, tag, null);
        if (type.equals("reward")) {
            answer("onAdReward", type, tag, null);
        }
        if (!type.equals("video")) {
            answer("onAdClose", type, tag, null);
        }
    }

    public void closeAd(String tag) {
        LogUtils.d("AdImpl--closeAd " + tag);
        answer("onAdClose", "video", tag, null);
    }

    /**
     * place: the position numbers the script gave, if any.
     */
    public void showBannerAd(String tag, boolean show, int... place) {
        LogUtils.d("AdImpl--showBannerAd " + tag + " " + show + " " + Arrays.toString(place));
        if (!"banner".equals(mFetched.get(tag))) {
            answer("onAdFailed", "banner", tag, "no banner ad fetched");
            return;
        }
        JSONArray at = new JSONArray();
        for (int value : place) {
            at.put(value);
        }
        answer(show ? "onAdShow" : "onAdHide", "banner", tag, at);
    }

    private void answer(String event, String type, String tag, Object extra) {
        if (mListener == null) {
            return;
        }
        try {
            mListener.onAnswer(event, new JSONObject().put("type", type).put("tag", tag).put("extra", extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
