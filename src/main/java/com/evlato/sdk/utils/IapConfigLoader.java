/*
 * Downloads the in-app product catalogue for an app and platform and spreads it into public static
 * lookup tables. Each returned item is indexed by its iap_id into maps of platform product id,
 * type, price and name. Its platform product id also goes into the consumable or non-consumable
 * list. The tables are filled on a NetWorkTools callback, and iapLoaded turns true only once every
 * item of a reply has been applied.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.evlato.sdk.auth.ErrorCallback;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IapConfigLoader {

    public static Boolean iapLoaded = false;
    //商品ID->平台商品ID
    public static Map<String, String> iapIdToPlatformId = new HashMap<>();
    //商品ID->商品类型
    public static Map<String, String> iapIdToTypeId = new HashMap<>();
    //商品ID->价格
    public static Map<String, String> iapIdToPrice = new HashMap<>();
    //商品ID->名称
    public static Map<String, String> iapIdToGoodsName = new HashMap<>();

    /**
     * These lists hold platform product ids, whereas the maps above are keyed by iap_id.
     */
    public static List<String> consumableIapIds = new ArrayList<>();//消耗品列表
    public static List<String> nonConsumableIapIds = new ArrayList<>();//非消耗品列表

    public static void loadIapConfig(final Context context, final int appId, final int platformId, final ErrorCallback callback) {
        synchronized (iapLoaded) {

            if (context == null || appId == -1 || platformId == -1) {
                return;
            }

            // If building the JSON fails, the request still goes out with this empty body.
            String body = "";

            try {
                JSONObject json = new JSONObject();
                json.put("app_id", appId);
                json.put("platform_id", platformId);
                body = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder("https://api.sdk-platform.example/v1/commonServer/getIapConfigData")
                    .setMethod(NetConstants.METHOD_POST)
                    .setBody(body)
                    .build();

            NetWorkTools.getSingleCase(context).enqueue(request, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.i("LogUtils", "获取商品ID配置成功");
                        JSONObject dataObj = new JSONObject(result);
                        JSONArray data = dataObj.getJSONArray("data");
                        // Nothing is cleared before filling: a repeated call overwrites map values
                        // for the same iap_id but appends to the lists again, so a product can
                        // appear in a list twice.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            // getString throws on a missing required field; the catch below then
                            // stops the loop, keeping items applied before it, leaving iapLoaded
                            // unchanged and calling no callback.
                            String platform_iap_id = item.getString("platform_iap_id");
                            String iap_id = item.getString("iap_id");
                            String iap_type_id = item.getString("iap_type_id");
                            String price = item.getString("price");
                            iapIdToPlatformId.put(iap_id, platform_iap_id);
                            iapIdToTypeId.put(iap_id, iap_type_id);
                            iapIdToPrice.put(iap_id, price);
                            //iap_type_id  1 代表消耗品，其余代表非消耗品
                            if (iap_type_id.equals("1")) {
                                consumableIapIds.add(platform_iap_id);
                            } else {
                                nonConsumableIapIds.add(platform_iap_id);
                            }
                            // The goods name is optional and is stored as an empty string when
                            // absent.
                            String goods_name = item.optString("goods_name", "");
                            iapIdToGoodsName.put(iap_id, goods_name);
                        }
                        iapLoaded = true;
                        // onError below is reached only on network failure; a reply that fails to
                        // parse reports nothing to the callback.
                        if (callback != null) {
                            callback.onSuccess("get info success");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String result, int errorCode) {
                    Log.e("LogUtils", "获取商品配置失败:" + errorCode + "，msg:" + result);
                    if (callback != null) {
                        callback.onError(errorCode, result);
                    }
                }
            });
        }
    }

}
