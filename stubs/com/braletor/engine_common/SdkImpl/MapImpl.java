/*
 * A location request is answered once, before startLocation returns; before init, with no
 * listener, it only logs.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the map and location SDK: there is no location service, so a location request is
 * answered at once, through the listener given to init, with the device's last known location
 * (GPS when openGps, else the network), or a failure when the device has none.
 */
public class MapImpl {
    private static final MapImpl sInstance = new MapImpl();
    private Activity mActivity;
    private ServiceListener mListener;
    private boolean mLocating;

    public static MapImpl getInstance() {
        return sInstance;
    }

    public void init(Activity activity, ServiceListener listener) {
        LogUtils.d("MapImpl--init " + activity.getLocalClassName());
        mActivity = activity;
        mListener = listener;
    }

    public void startLocation(int locationType, boolean isNeedAddress, int interval, int distanceFilter, boolean isWifiNetwork, boolean isCellNetwork, boolean isSatelliteNetwork, int locationLevel, boolean isCacheAndWifi, boolean onceLocation, boolean openGps, int locationTimeout) {
        LogUtils.d("MapImpl--startLocation " + locationType + " " + isNeedAddress + " " + interval + " " + distanceFilter + " " + isWifiNetwork + " " + isCellNetwork + " " + isSatelliteNetwork + " " + locationLevel + " " + isCacheAndWifi + " " + onceLocation + " " + openGps + " " + locationTimeout);
        if (mListener == null) {
            return;
        }
        // This is only recorded: with onceLocation false no further updates follow, and interval,
        // distanceFilter and the other options are ignored.
        mLocating = !onceLocation;
        String provider = openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location location = null;
        String error = "no location from " + provider;
        try {
            location = ((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
        } catch (SecurityException e) {
            error = e.getMessage();
        }
        try {
            JSONObject data = new JSONObject().put("location_type", locationType);
            if (location == null) {
                mListener.onAnswer("onLocationFailed", data.put("error", error));
            } else {
                mListener.onAnswer("onLocationChanged", data.put("latitude", location.getLatitude())
                        .put("longitude", location.getLongitude()).put("accuracy", location.getAccuracy())
                        .put("provider", provider));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        LogUtils.d("MapImpl--stopLocation, was locating: " + mLocating);
        mLocating = false;
    }
}
