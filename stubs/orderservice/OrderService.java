package orderservice;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the platform's order service (the server whose verifyOrder URL the channel calls
 * back): it creates an order from a request, giving it a new order id, the goods name and the
 * role's creation time, and echoes the request's fields.
 */
public class OrderService {
    private static final String TAG = "OrderService";
    private static final OrderService sInstance = new OrderService();

    private long count;
    /** When each role (server id and role id) was first seen, in seconds. */
    private final Map<String, Long> roleCreateTimes = new HashMap<>();

    public static OrderService getInstance() {
        return sInstance;
    }

    public synchronized JSONObject createOrder(JSONObject request) throws JSONException {
        JSONObject order = new JSONObject();
        Iterator<String> keys = request.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            order.put(key, request.get(key));
        }
        long now = System.currentTimeMillis();
        String role = request.optString("serverId") + "/" + request.optString("roleId");
        if (!roleCreateTimes.containsKey(role)) {
            roleCreateTimes.put(role, now / 1000);
        }
        order.put("orderId", String.format(Locale.US, "%s%d%04d", request.optString("appId"), now, ++count));
        // No catalogue here: the goods are named by their product id.
        order.put("goodsName", request.optString("iapId"));
        order.put("roleCreateTime", roleCreateTimes.get(role));
        Log.d(TAG, "createOrder " + order);
        return order;
    }
}
