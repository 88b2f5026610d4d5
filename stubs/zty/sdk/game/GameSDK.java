package zty.sdk.game;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for another channel's SDK, reached by reflection: its customer service and user center
 * pages are not here, so each call is logged with its arguments.
 */
public class GameSDK {
    private static final String TAG = "GameSDK";

    public static void startCsc(Activity activity, String gameName, String serverName, String roleName) {
        Log.d(TAG, "startCsc " + activity.getLocalClassName() + " " + gameName + " " + serverName + " " + roleName);
    }

    public static void startUserCenter(Activity activity) {
        Log.d(TAG, "startUserCenter " + activity.getLocalClassName());
    }
}
