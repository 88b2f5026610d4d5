package com.braletor.engine_common.SdkImpl;

import org.json.JSONObject;

/**
 * Stand-in for the callbacks of the services behind CocosCallImpl (user center, ads, map, push,
 * limits): one shape for all, an answer's name and its data.
 */
public interface ServiceListener {
    void onAnswer(String event, JSONObject data);
}
