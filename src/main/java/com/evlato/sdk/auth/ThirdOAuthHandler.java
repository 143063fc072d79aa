/*
 * Runs third-party account login and the payment order flow against the backend through
 * NetWorkTools, and reports each outcome as an EventBus2 post on a named topic. Login enters
 * through loginWithCheck or loginThirdAccount, which either reuse a stored third token or post the
 * login payload; every success path ends in handleLoginSuccess, which fills the static session and
 * stores the token and its expiry in preferences. Payment goes from thirdPay or thirdPayFromJson
 * into selectPay, which either hands off to OAuthManager.launchPurchase or records the server
 * order id, attaches config data and the channel item id, and posts the finished order.
 * commonPayVerify sends purchase verification and queues failed bodies in preferences, and
 * renewPostCommonPayVerify resends them later. The singleton, the static session and order id, and
 * the single resultHolder are shared by all these callbacks.
 */
package com.evlato.sdk.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.model.BaseResponse;
import com.evlato.sdk.model.account.AccountRequest;
import com.evlato.sdk.model.account.PlatformLogin;
import com.evlato.sdk.model.account.SignParam;
import com.evlato.sdk.model.account.TokenInfo;
import com.evlato.sdk.model.order.OrderDetail;
import com.evlato.sdk.model.order.PayOrder;
import com.evlato.sdk.model.order.PayTypeInfo;
import com.evlato.sdk.eventbus.EventBus2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;
import com.evlato.sdk.utils.ConfigLoader;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.IapConfigLoader;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.TimeUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdOAuthHandler {
    /**
     * Static, so it is shared by every instance. The login builders set the account type, and
     * handleLoginSuccess sets open id, token and extra info. The pay and verify methods read it,
     * and fall back to OAuthManager.getCachedUser() when the token or open id is empty.
     */
    public static TokenInfo session = new TokenInfo();
    private static ThirdOAuthHandler instance;
    /**
     * Server order id from the latest channel-pay branch of selectPay; commonPayVerify uses it as
     * the order id unless the payload carries its own pay_verify_order_id.
     */
    private static String orderId;
    /**
     * One object is reused for every event this class posts: code and message are overwritten just
     * before each post, on topics "loginThird", "selectThirdPay", "signCallback" and
     * "tomPayCallBack".
     */
    private final BaseResponse<Object> resultHolder;
    /**
     * Game-side item id recorded by thirdPay or thirdPayFromJson before any channel mapping;
     * applyChannelGoods uses it as the price key and queryOrder passes it on.
     */
    private String goodsId;
    private String channelGoodsId;
    private int price;  // 支付价格
    /**
     * Price taken from the configured price table in applyChannelGoods, kept alongside the value
     * written into the order.
     */
    private int channelPrice;
    private Context context;
    private Activity activity;

    /**
     * Double-checked lazy creation: only the first caller's context is kept, and the context
     * passed on later calls is ignored.
     */
    public static ThirdOAuthHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (ThirdOAuthHandler.class) {
                if (instance == null) {

                    instance = new ThirdOAuthHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts the item and general config loads when their static loaded flags are still false. The
     * callbacks are null, so the results only land in the loaders' static state, which
     * setConfigData, replaceGoodsId and thirdPayFromJson read later.
     */
    public ThirdOAuthHandler(Context context) {
        this.context = context;
        resultHolder = new BaseResponse<>();
        boolean iapLoaded = IapConfigLoader.iapLoaded;
        if (!iapLoaded) {
            IapConfigLoader.loadIapConfig(context, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), null);
        }
        if (!ConfigLoader.configLoaded) {
            ConfigLoader.loadConfig(context, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), null);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Chooses between a full login and a token check. Boolean.parseBoolean is true only for "true"
     * in any case, so a missing or other value means a full login. With the switch on, only an
     * explicit user_change other than 1 tries the stored token first; for example
     * {"user_change":0} goes to checkThirdTokenFirst, while a missing key (default 1) or
     * unparsable JSON goes to loginThirdAccount.
     */
    public void loginWithCheck(String extraStr) {
        boolean back = false;
        try {
            back = Boolean.parseBoolean(ConfigManager.getInstance().getString("platform_first_verify_token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!back) {
            loginThirdAccount(extraStr);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(extraStr);
                int userChangeInt = jsonObject.optInt("user_change", 1);
                if (userChangeInt == 1) {
                    loginThirdAccount(extraStr);
                } else {
                    checkThirdTokenFirst(extraStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loginThirdAccount(extraStr);
            }
        }
    }

    /**
     * Reuses the stored third token when it is present and not expired; otherwise it does a full
     * login.
     */
    private void checkThirdTokenFirst(final String extraStr) {
        Log.i("LogUtils", this.getClass().getName() + " thirdCheckTokenFirst");
        Long thirdExpireTime = PreferenceUtils.getLong2(context, "third_token_expire_time");
        String token = PreferenceUtils.getString2(context, "third_token");
        // Both sides are in seconds: handleLoginSuccess stores now plus "expire". For example,
        // saved at 1000 with expire 7200 gives 8200, so at second 8201 this falls back to a full
        // login.
        if (TextUtils.isEmpty(token) || System.currentTimeMillis() / 1000 > thirdExpireTime) {
            loginThirdAccount(extraStr);
            return;
        }
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setAccessToken(token);
        long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setTimestamp(timestamp);
        String appId = String.valueOf(DeviceInfo.getAppId());
        // The signed text is the app id followed directly by the timestamp; app id 123 at
        // timestamp 1000 gives "1231000", which is HMAC-SHA1 signed with the app key.
        String appAndSdk = appId + String.valueOf(timestamp);
        String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), appAndSdk);
        accountRequest.setSignature(signature.trim());
        Request request = new Request.Builder(ApiEndpoints.getOpenIdUrl)
                .addHeader("Authorization", "Bearer " + token)
                .setBody(GsonHolder.getGson().toJson(accountRequest))
                .setMethod(NetConstants.METHOD_POST)
                .build();
        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        // A valid token response is handled exactly like a fresh login; any failure falls back to
        // a full login with the same extraStr, so the caller still gets a "loginThird" event.
        netWorkTools.enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                //刷新本地 token, 执行三方登录逻辑
                handleLoginSuccess(json);
            }

            @Override
            public void onFailure(String msg, int code) {
                loginThirdAccount(extraStr);
            }

        });
    }

    /**
     * Empty input returns without posting any event. extra_str_type 1 routes to
     * loginThirdNotCheck. Otherwise extra_str must itself be a JSON string, which is parsed into
     * an object and sent as the platform login info.
     */
    public void loginThirdAccount(String extraStr) {
        Log.d("LogUtils", "ThirdOAuthHandler--loginThirdAccount");
        if (TextUtils.isEmpty(extraStr)) {
            return;
        }
        try {
            JSONObject login = new JSONObject(extraStr);
            int typeInt = login.optInt("extra_str_type", 0);
            if (typeInt == 1) {
                loginThirdNotCheck(extraStr);
                return;
            }
            int type = 0;
            String resultStr = "";
            // If any step here throws, type stays 0 and resultStr stays empty, so the request
            // below still goes to platformLoginUrl, now with an empty body.
            try {
                PlatformLogin platformLogin = new PlatformLogin();
                long timestamp = System.currentTimeMillis() / 1000L;
                String appId = String.valueOf(DeviceInfo.getAppId());
                String appAndSdk = appId + String.valueOf(timestamp);
                String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), appAndSdk);
                platformLogin.setPlatformLoginInfo(new JsonParser().parse(login.getString("extra_str")).getAsJsonObject());
                platformLogin.setSignature(signature);
                type = login.getInt("account_type");
                platformLogin.setAccountType(type);
                platformLogin.setTimestamp(timestamp);
                resultStr = GsonHolder.getGson().toJson(platformLogin);
                // Set before the request, so selectPay and commonPayVerify read this account type
                // even if the login then fails.
                session.setAccountType(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only account type 10007 uses the third-account endpoint; every other type, including
            // the fallback 0, uses the platform login endpoint.
            String url = type == 10007 ? ApiEndpoints.thirdAccountLoginUrl : ApiEndpoints.platformLoginUrl;
            Request request = new Request.Builder(url)
                    .setMethod(NetConstants.METHOD_POST)
                    .setBody(resultStr)
                    .build();
            new BaseResponse<>();
            NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
            netWorkTools.enqueueLogin(request, new ResponseCallback() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.i("ThirdOAuthHandler--loginThirdAccount onSuccess：");
                    handleLoginSuccess(json);
                }

                @Override
                public void onFailure(String msg, int code) {
                    Log.e("LogUtils", "THIRD LOGIN FAIL：" + " code :" + code + ", msg ：" + msg);
                    // Failure posts the server code and message on "loginThird"; success posts
                    // code 0 from handleLoginSuccess on the same topic, so one subscriber handles
                    // both outcomes.
                    resultHolder.setCode(code);
                    resultHolder.setMessage(msg);
                    EventBus2.getInstance().post(resultHolder, "loginThird");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike loginThirdAccount, extra_str is sent as a plain string in the other open id field
     * rather than parsed as JSON, and the endpoint is always otherLoginUrl. Because the whole
     * parse is inside the try, bad JSON leaves the body empty but still sends the request.
     */
    private void loginThirdNotCheck(String extraStr) {
        Log.d("LogUtils", "ThirdOAuthHandler--loginThirdNotCheck");
        if (TextUtils.isEmpty(extraStr)) {
            return;
        }
        int type = 0;
        String resultStr = "";
        try {
            JSONObject login = new JSONObject(extraStr);
            PlatformLogin platformLogin = new PlatformLogin();
            long timestamp = System.currentTimeMillis() / 1000L;
            String appId = String.valueOf(DeviceInfo.getAppId());
            String appAndSdk = appId + String.valueOf(timestamp);
            String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), appAndSdk);
            platformLogin.setOtherOpenId(login.getString("extra_str"));
            platformLogin.setSignature(signature);
            type = login.getInt("account_type");
            platformLogin.setAccountType(type);
            platformLogin.setTimestamp(timestamp);
            resultStr = GsonHolder.getGson().toJson(platformLogin);
            session.setAccountType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ApiEndpoints.otherLoginUrl;
        Request request = new Request.Builder(url)
                .setMethod(NetConstants.METHOD_POST)
                .setBody(resultStr)
                .build();
        new BaseResponse<>();
        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        netWorkTools.enqueueLogin(request, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("ThirdOAuthHandler--loginThirdAccount onSuccess：");
                handleLoginSuccess(json);
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.e("LogUtils", "THIRD LOGIN FAIL：" + " code :" + code + ", msg ：" + msg);
                resultHolder.setCode(code);
                resultHolder.setMessage(msg);
                EventBus2.getInstance().post(resultHolder, "loginThird");
            }
        });
    }

    /**
     * The raw response is backed up through OAuthManager.saveRedundancyData before it is parsed,
     * so the backup happens even when the fields read below are missing.
     */
    private void handleLoginSuccess(String json) {
        // loginThirdAccount 业务处理
        //备份 账号jsonObejct 到本地
        OAuthManager.saveRedundancyData(json, "");
        try {
            JSONObject redundancyData = new JSONObject(json);
            // open_id and access_token are required: getString throws when either is missing, so
            // session, preferences, the event post and the order reissue are all skipped.
            String openId = redundancyData.getString("open_id");
            String token = redundancyData.getString("access_token");
            session.setOpenId(openId);
            session.setToken(token);
            session.setJkExtInfo(json);
            // A missing "expire" counts as 0, so the stored expiry equals the current second and
            // the next token check a second later does a full login.
            long expiresIn = redundancyData.optLong("expire", 0);
            PreferenceUtils.putLong2(context, "third_token_expire_time", (System.currentTimeMillis() / 1000) + expiresIn);
            PreferenceUtils.putString2(context, "third_token", token);
            resultHolder.setCode(0);
            resultHolder.setMessage(json);
            // The success event goes out before the current user is updated and before pending
            // orders are reissued, so subscribers may run before those steps.
            EventBus2.getInstance().post(resultHolder, "loginThird");

            OAuthManager.getInstance(context).updateCurrentUser("THIRD", session.getAccountType(), "", "", token, openId, "", "");

            // When "bradedex_query_from_game" is "1", the game queries orders itself, so pending
            // orders are not reissued here. The same switch gates queryOrder in commonPayVerify.
            boolean fromGame = "1".equals(ConfigManager.getInstance().getString("bradedex_query_from_game"));
            if (!fromGame) {
                OrderHandler.getInstance(context).reissueOrder(openId);
            }

            // Only an explicit true sends the register broadcast carrying the open id; a missing
            // flag counts as false.
            boolean isFirstLogin = redundancyData.optBoolean("is_first_login", false);
            if (isFirstLogin) {
                //如果是第一次登录
                Bundle bundle = new Bundle();
                bundle.putString("login_type", "bradedex");
                bundle.putString("open_id", openId);
                TrackSDK.postBroadcast(context, "com.bradedex.action.register", bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order from the arguments and keeps the game iap id as the cp iap id. It records
     * goodsId and price from the built order before selectPay signs and sends it.
     */
    public void thirdPay(String iapId, String cpOrderId, String cpOpenId, int serverId, String roleId, int roleLevel, String roleName, String realCurrencyType, String extraParams, int realCurrencyAmount, int vipLevel, int vipType, String realIapId, String iapName) {
        Log.d("LogUtils", "ThirdOAuthHandler--thirdPay");
        PayOrder payOrder = new PayOrder(iapId, cpOrderId, cpOpenId, serverId, roleId, roleLevel, roleName, realCurrencyType, extraParams, vipLevel, vipType, realIapId, iapName);
        payOrder.setCpIapId(iapId);
        this.goodsId = payOrder.getIapId();
        this.price = payOrder.realCurrencyAmount;
        selectPay(payOrder);
    }

    /**
     * Expects an object holding "roleInfo" and "orderInfo". optString returns a nested object's
     * JSON text, so either a nested object or a JSON string works there. A missing key yields "",
     * which new JSONObject rejects, so the request is dropped with no event posted.
     */
    public void thirdPayFromJson(String payInfo) {
        Log.d("LogUtils", "ThirdOAuthHandler--thirdPay");
        try {
            JSONObject userInfo = new JSONObject(payInfo);
            String roleInfo = userInfo.optString("roleInfo");
            String orderInfo = userInfo.optString("orderInfo");
            JSONObject roleInfoObj = new JSONObject(roleInfo);
            JSONObject orderInfoObj = new JSONObject(orderInfo);
            PayOrder payOrder = new PayOrder();
            //订单信息
            payOrder.setCpOrderId(orderInfoObj.optString("cp_order_id"));
            payOrder.setExtraParams(orderInfoObj.optString("extra_params"));
            payOrder.setRealCurrencyAmount(orderInfoObj.optInt("real_currency_amount"));
            payOrder.setRealCurrencyType(orderInfoObj.optString("real_currency_type"));
            payOrder.setIapId(orderInfoObj.optString("iap_id"));
            payOrder.setGoodsName(orderInfoObj.optString("goods_name"));
            //角色信息
            payOrder.setRoleId(roleInfoObj.optString("role_id"));
            payOrder.setRoleLevel(roleInfoObj.optInt("role_level"));
            payOrder.setRoleName(roleInfoObj.optString("role_name"));
            payOrder.setVipLevel(roleInfoObj.optInt("vip_level"));
            payOrder.setServerId(roleInfoObj.optInt("server_id"));
            // The payment type is the platform id sent as a string.
            payOrder.setPaymentType(DeviceInfo.getPlatformId() + "");
            String openId = session.getOpenId();
            String cpOpenId = TextUtils.isEmpty(openId) ? OAuthManager.getCachedUser().getOpenId() : openId;
            payOrder.setCpOpenId(cpOpenId);
            this.goodsId = payOrder.getIapId();
            // price keeps the game-sent amount; only payOrder's amount is replaced just below.
            this.price = payOrder.realCurrencyAmount;
            if (IapConfigLoader.iapLoaded && !IapConfigLoader.iapIdToPrice.isEmpty()) {
                try {
                    // When the table has no entry for this id, get returns null and
                    // Integer.valueOf throws NumberFormatException; the catch keeps the game-sent
                    // amount.
                    payOrder.realCurrencyAmount = Integer.valueOf(IapConfigLoader.iapIdToPrice.get(goodsId));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LogUtils", "替换商品价格失败：" + e.getCause());
                }
            } else {
                Log.d("LogUtils", "未拉取商品价格配置");
            }
            selectPay(payOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the order, asks the server which payment path to use, and then either launches the SDK
     * purchase or prepares the channel order and posts it on "selectThirdPay".
     */
    public void selectPay(PayOrder payOrder) {
        Log.d("LogUtils", "ThirdOAuthHandler--selectPay");
        if (null == payOrder) {
            return;
        }
        long timestamp = System.currentTimeMillis() / 1000L;
        String appId = String.valueOf(DeviceInfo.getAppId());
        String appAndSdk = appId + String.valueOf(timestamp);
        String signature = "";
        // If signing throws, the order is sent with an empty signature.
        try {
            signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), appAndSdk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        payOrder.setSignature(signature);
        payOrder.setAccountType(session.getAccountType());
        payOrder.setTimestamp(timestamp);
        // When signing is required, the order carries the current user's open id and a level-based
        // sign. An empty sign posts a cancel result with code -1 on "payListener" and returns
        // before any request is sent.
        if (OAuthManager.getInstance(context).getSignRequired()) {
            //如果配置中控 sign 签名，将直接返回失败
            payOrder.setOpenId(OAuthManager.getInstance(context).getUser().getOpenId());
            String signatureResult = OAuthManager.createOrderSignWithLevel(payOrder);
            if (TextUtils.isEmpty(signatureResult)) {
                String payResult = OrderHandler.getInstance(context).buildPayResult(payOrder.getIapId(), "", -1, "支付取消", 0, payOrder.getCpOrderId(), "");
                PayTypeInfo payInfo = new PayTypeInfo(-1, -1, payResult);
                EventBus2.getInstance().post(payInfo, "payListener");
                return;
            }
            payOrder.setSignature(signatureResult);
        }
        String body = GsonHolder.getGson().toJson(payOrder);
        String userToken = session.getToken();
        String token = TextUtils.isEmpty(userToken) ? OAuthManager.getCachedUser().getAccessToken() : userToken;
        // The same sign-required switch picks the V3 endpoint, so a signed order always goes to
        // the V3 URL.
        String url = OAuthManager.getInstance(context).getSignRequired() ? ApiEndpoints.selectPayV3Url : ApiEndpoints.selectPayUrl;
        Request request = new Request.Builder(url)
                .setMethod(NetConstants.METHOD_POST)
                .addHeader("Authorization", "Bearer " + token)
                .setBody(body)
                .build();
        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        netWorkTools.enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "selectPay--onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing is_switch counts as false, which takes the channel path. The true
                    // path needs setActivity to have been called, because the stored activity is
                    // passed to launchPurchase.
                    boolean is_switch = jsonObject.optBoolean("is_switch");
                    if (is_switch) {
                        Log.d("LogUtils", "ThirdOAuthHandler--use bradedex pay");
                        OAuthManager instance = OAuthManager.getInstance(context);
                        instance.launchPurchase(activity, payOrder.getIapId(), payOrder.getCpOrderId(), payOrder.getExtraParams(), payOrder.getRealCurrencyAmount(), payOrder.getRealCurrencyType(),
                                payOrder.getServerId(), payOrder.getRoleId(), payOrder.getRoleName(), payOrder.getRoleLevel(), payOrder.getVipLevel(), payOrder.getVipType(),
                                payOrder.getGoodsName());
                    } else {
                        Log.d("LogUtils", "ThirdOAuthHandler--use channel pay");
                        // If "data" or "order_id" is missing, the exception is only printed and no
                        // pay event is posted for this order.
                        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                        orderId = jsonObjectData.getString("order_id");
                        String openId = session.getOpenId();
                        String cpOpenId = TextUtils.isEmpty(openId) ? OAuthManager.getCachedUser().getOpenId() : openId;
                        OrderHandler.getInstance(context).setOrder(payOrder);
                        // The order is stored and saved under the iap id, cp open id and server
                        // order id before applyChannelGoods changes the iap id and price.
                        OrderHandler.getInstance(context).saveOrderData(payOrder.getIapId(), cpOpenId, orderId);
                        payOrder.setOrderId(orderId);
                        //拉取配置
                        setConfigData(payOrder);
                        //拉取商品ID配置，并替换加计费商品ID
                        replaceGoodsId(payOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.i("LogUtils", "selectPay--Fail: " + code + ": " + msg);
                // Request failures reach the same "selectThirdPay" topic with the server code and
                // message instead of the order JSON.
                notifyPayResult(code, msg, payOrder);
            }
        });
    }

    /**
     * With config already loaded, the cached config JSON is copied in at once. Otherwise a load is
     * started and the order receives the data only in the success callback; on error the order
     * keeps no config data.
     */
    public void setConfigData(PayOrder payOrder) {
        Log.d("LogUtils", "ThirdOAuthHandler--setConfigData");
        if (null == payOrder) {
            return;
        }
        if (!ConfigLoader.configLoaded) {
            Log.d("LogUtils", "未成功拉取配置信息");
            ConfigLoader.loadConfig(context, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), new RequestCallback() {
                @Override
                public void onSuccess(String configData) {
                    Log.d("LogUtils", "拉取配置信息成功");
                    Log.i("LogUtils", "拉取配置信息成功--configData:" + configData);
                    payOrder.setConfigData(configData);
                }

                @Override
                public void onError(int errorCode, String message) {

                }
            });
        } else {
            payOrder.setConfigData(ConfigLoader.configJson);
            Log.i("LogUtils", "拉取配置信息成功--configData");
        }
    }

    /**
     * Maps the item id and posts the order once item config is available. If the config load
     * fails, a dialog is shown on the stored activity: confirm repeats this whole method, while
     * cancel closes it with no "selectThirdPay" event.
     */
    public void replaceGoodsId(PayOrder payOrder) {
        Log.d("LogUtils", "ThirdOAuthHandler--replaceGoodsId");
        if (null == payOrder) {
            return;
        }
        if (!IapConfigLoader.iapLoaded) {
            Log.d("LogUtils", "未成功拉取商品ID配置");
            IapConfigLoader.loadIapConfig(context, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), new ErrorCallback() {
                @Override
                public void onSuccess(String jsonConfig) {
                    Log.d("LogUtils", "拉取商品ID配置成功");
                    // 应用渠道商品ID cpIapId --> IapConfigLoader.iapIdToPlatformId
                    applyChannelGoods(payOrder);
                    // 加计费[发起支付，流程支付]
                    notifyPayResult(0, "", payOrder);
                }

                @Override
                public void onError(int code, String msg) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("下单失败");
                    builder.setMessage("网络异常，是否重新下单？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            replaceGoodsId(payOrder);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        } else {
            Log.i("LogUtils", "已成功拉取商品ID配置");
            // 应用渠道商品ID cpIapId --> IapConfigLoader.iapIdToPlatformId
            applyChannelGoods(payOrder);
            // 加计费[发起支付，流程支付]
            notifyPayResult(0, "", payOrder);
        }
    }

    /**
     * Maps the game item id to the channel item id. If the item is not in the map, the iap id
     * stays the game's. The price lookup uses goodsId, the id before mapping, and not the mapped id.
     * For example, "gem_100" mapped to "ch_gem_100" still looks up the price under "gem_100".
     */
    public void applyChannelGoods(PayOrder payOrder) {
        // 应用渠道商品ID cpIapId --> IapConfigLoader.iapIdToPlatformId
        if (!IapConfigLoader.iapIdToPlatformId.isEmpty()) {
            Log.i("LogUtils", "渠道商品ID不为空");
            // An id with no entry in the mapping keeps the game id, but the price table below is
            // still applied.
            this.channelGoodsId = IapConfigLoader.iapIdToPlatformId.containsKey(payOrder.iapId) ? IapConfigLoader.iapIdToPlatformId.get(payOrder.iapId) : payOrder.iapId;
            payOrder.setIapId(this.channelGoodsId);//应用渠道商品ID
            try {
                if (!IapConfigLoader.iapIdToPrice.isEmpty()) {
                    // When the price table has no entry for goodsId, Integer.valueOf(null) throws
                    // and the catch leaves the order's amount as it was.
                    this.channelPrice = Integer.valueOf(IapConfigLoader.iapIdToPrice.get(goodsId));
                    payOrder.realCurrencyAmount = this.channelPrice;//应用商品价格
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LogUtils", "替换渠道商品价格出错，商品ID为：" + goodsId);
            }
            Log.i("LogUtils", "The product ID before as：" + goodsId);
            Log.i("LogUtils", "The product ID after as：" + payOrder.iapId);
            Log.i("LogUtils", "The product price as：" + payOrder.realCurrencyAmount + "分");
        } else {
            // With an empty mapping neither the id nor the price changes, even when a price table
            // is loaded.
            Log.i("LogUtils", "渠道商品ID为空");
        }
    }

    /**
     * On code 0 the message is the whole order as JSON, with the server order id, config data,
     * channel id and price filled in by the steps above; on any other code it is the plain message
     * text.
     */
    private void notifyPayResult(int code, String message, PayOrder payOrder) {
        resultHolder.setCode(code);
        if (code == 0) {
            String json = GsonHolder.getGson().toJson(payOrder);
            resultHolder.setMessage(json);
        } else {
            resultHolder.setMessage(message);
        }
        EventBus2.getInstance().post(resultHolder, "selectThirdPay");
    }

    /**
     * Empty sdkData returns without any event. Otherwise the body carries the nonce plus app and
     * platform ids, and the result is posted on "signCallback".
     */
    public void requestSign(String sdkData, String nonceStr) {
        if (TextUtils.isEmpty(sdkData)) {
            return;
        }
        SignParam signParam = new SignParam(sdkData, nonceStr);
        String appId = String.valueOf(DeviceInfo.getAppId());
        String platformId = String.valueOf(DeviceInfo.getPlatformId());
        signParam.setAppId(appId);
        signParam.setPlatformId(platformId);
        String body = GsonHolder.getGson().toJson(signParam);
        String url = "https://api.sdk-server.example/v1/commonServer/pay/getsign";
        Request request = new Request.Builder(url)
                .setMethod(NetConstants.METHOD_POST)
                .setBody(body)
                .build();
        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        netWorkTools.enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when "sign" is absent, so the success event is posted only
                    // for responses that contain a sign, and then carries the whole raw response.
                    String sign = jsonObject.getString("sign");
                    resultHolder.setCode(0);
                    resultHolder.setMessage(json);
                    EventBus2.getInstance().post(resultHolder, "signCallback");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                resultHolder.setCode(code);
                resultHolder.setMessage(msg);
                EventBus2.getInstance().post(resultHolder, "signCallback");
            }
        });
    }

    /**
     * The item id comes from goodsId, recorded by the latest thirdPay or thirdPayFromJson, not
     * from the order being queried.
     */
    public void queryOrder(String orderId) {
        Log.d("LogUtils", "OAuthManager--queryOrder");
        OrderHandler.getInstance(context).scheduleQuery(goodsId, orderId, 0, DeviceInfo.getPlatformId() + "");
    }

    // 第三方充值，信息校验接口
    public void commonPayVerify(final String paymentIapJsonStr) {
        Log.i("LogUtils", "ThirdOAuthHandler--commonPayVerify");
        long timestamp = System.currentTimeMillis() / 1000L;
        String appId = String.valueOf(DeviceInfo.getAppId());
        String appAndSdk = appId + String.valueOf(timestamp);
        String signature = null;
        // Held in a one-element array so the anonymous callback can read the value set inside the
        // try.
        final String[] pay_verify_order_id = new String[1];
        OrderDetail orderDetail = null;
        try {
            signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), appAndSdk);
            JsonObject jsonObject = new JsonParser().parse(paymentIapJsonStr).getAsJsonObject();
            // The id is removed from the payload before OrderDetail is built, and it overrides the
            // static orderId. For example {"pay_verify_order_id":"A1", ...} sends order id "A1"
            // and, on success, queries "A1". Without it the static orderId is used and no query
            // follows.
            JsonElement verifyOrderId = jsonObject.get("pay_verify_order_id");
            if (verifyOrderId != null) {
                pay_verify_order_id[0] = verifyOrderId.getAsString();
                jsonObject.remove("pay_verify_order_id");
            }
            orderDetail = new OrderDetail(jsonObject);
            orderDetail.setOrderId(ThirdOAuthHandler.orderId);
            if (!TextUtils.isEmpty(pay_verify_order_id[0])) {
                orderDetail.setOrderId(pay_verify_order_id[0]);
            }
            orderDetail.setSignature(signature);
            orderDetail.setAccountType(session.getAccountType());
            orderDetail.setTimestamp(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String body = GsonHolder.getGson().toJson(orderDetail);
        final String tokenlocal = session.getToken();
        // Uses the session token, or the cached user's access token when the session has none.
        String token = TextUtils.isEmpty(tokenlocal) ? OAuthManager.getCachedUser().getAccessToken() : tokenlocal;
        Request request = new Request.Builder(ApiEndpoints.verifyOrderUrl)
                .setMethod(NetConstants.METHOD_POST)
                .addHeader("Authorization", "Bearer " + token)
                .setBody(body)
                .build();
        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        netWorkTools.enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                Log.i("LogUtils", "ThirdOAuthHandler--commonPayVerify success");
                if (!TextUtils.isEmpty(pay_verify_order_id[0])) {
                    boolean fromGame = "1".equals(ConfigManager.getInstance().getString("bradedex_query_from_game"));
                    if (!fromGame) {
                        queryOrder(pay_verify_order_id[0]);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.i("LogUtils", "ThirdOAuthHandler--commonPayVerify fail--code:" + code + "--msg:" + msg);
                // Any failure except code 1130 appends this exact body to the
                // "main_pay_verify_data" list, for renewPostCommonPayVerify to resend.
                if (code != 1130) {
                    cacheVerifyData("main_pay_verify_data", body);
                }
            }
        });
    }

    /**
     * extraStr is the user info, read for openid, openkey, pf and pfkey. Each cached entry whose
     * order_info openid matches is given these credentials, resent and removed. For example,
     * [A(u1), B(u2), C(u1)] with user u1 resends A and C and keeps [B].
     */
    public void renewPostCommonPayVerify(String extraStr) {
        Log.i("LogUtils", "ThirdOAuthHandler--renewPostCommonPayVerify extraStr");
        if (TextUtils.isEmpty(extraStr)) {
            return;
        }
        // Returns early when the main list is empty; otherwise the merge also clears
        // "other_pay_verify_data", so those entries are now only in this string.
        String verifyDataJson = getCachedVerifyJson();
        if (TextUtils.isEmpty(verifyDataJson)) {
            return;
        }
        JsonArray jsonArray = new JsonParser().parse(verifyDataJson).getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject payInfo = jsonArray.get(i).getAsJsonObject();
            JsonObject orderInfo = payInfo.getAsJsonObject("order_info");
            // Parsed again on every pass, though extraStr does not change inside the loop.
            JsonObject userInfo = new JsonParser().parse(extraStr).getAsJsonObject();
            String userOpenId = userInfo.get("openid").getAsString();
            String dataOpenId = orderInfo.get("openid").getAsString();
            if (userOpenId.equals(dataOpenId)) {
                try {
                    // A missing key throws NullPointerException partway, so the keys already
                    // written stay, and the entry is still resent and removed.
                    orderInfo.addProperty("openkey", userInfo.get("openkey").getAsString());
                    orderInfo.addProperty("openid", userInfo.get("openid").getAsString());
                    orderInfo.addProperty("pf", userInfo.get("pf").getAsString());
                    orderInfo.addProperty("pfkey", userInfo.get("pfkey").getAsString());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                realPostPayVerify(payInfo.toString());
                jsonArray.remove(i);
                // Stepping back after remove keeps the loop on the element that moved into this
                // index, so none are skipped.
                i--;
            }
        }
        if (!TextUtils.isEmpty(jsonArray.toString())) {
            // The leftover entries replace the main list, including any merged in from the other
            // list.
            PreferenceUtils.putString2(context, "main_pay_verify_data", jsonArray.toString());
        }
    }

    /**
     * Appends one verify body to the JSON array stored under spKey, starting a new array when
     * nothing is stored; the body must parse as a JSON object.
     */
    private void cacheVerifyData(String spKey, final String body) {
        String dataJson = PreferenceUtils.getString2(context, spKey);
        JsonArray jsonArray = new JsonArray();
        if (!TextUtils.isEmpty(dataJson)) {
            jsonArray = new JsonParser().parse(dataJson).getAsJsonArray();
        }
        jsonArray.add(new JsonParser().parse(body).getAsJsonObject());
        PreferenceUtils.putString2(context, spKey, jsonArray.toString());
    }

    /**
     * Resends a cached verify body without an Authorization header. Failures other than code 1130
     * go to "other_pay_verify_data", which getCachedVerifyJson merges back in on the next renewal.
     */
    private void realPostPayVerify(final String body) {
        Log.i("LogUtils", "ThirdOAuthHandler--realPostPayVerify : ");
        Request request = new Request.Builder(ApiEndpoints.verifyOrderUrl)
                .setMethod(NetConstants.METHOD_POST)
                .setBody(body)
                .build();
        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        netWorkTools.enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                Log.d("LogUtils", "realPostPayVerify--onSuccess");
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.d("LogUtils", "realPostPayVerify--onFail : " + msg + " --code : " + code);
                if (code != 1130) {
                    cacheVerifyData("other_pay_verify_data", body);
                }
            }
        });
    }

    /**
     * Returns the main list merged with the other list, or "" when the main list is empty, in
     * which case the other list is not read.
     */
    private String getCachedVerifyJson() {
        Log.d("LogUtils", "ThirdOAuthHandler--getSpJson");
        JsonArray jsonArray;
        JsonArray jsonArrayOther;
        String mainVerifyDataJson = PreferenceUtils.getString2(context, "main_pay_verify_data");
        String otherVerifyDataJson = PreferenceUtils.getString2(context, "other_pay_verify_data");
        if (TextUtils.isEmpty(mainVerifyDataJson)) {
            return "";
        }
        jsonArray = new JsonParser().parse(mainVerifyDataJson).getAsJsonArray();
        if (!TextUtils.isEmpty(otherVerifyDataJson)) {
            jsonArrayOther = new JsonParser().parse(otherVerifyDataJson).getAsJsonArray();
            jsonArray.addAll(jsonArrayOther);
            // The other list is cleared once merged, so its entries survive only if the caller
            // writes the merged result back.
            PreferenceUtils.putString2(context, "other_pay_verify_data", "");
        }
        return jsonArray.toString();
    }

    /**
     * Sends a body built elsewhere to the plain select-pay endpoint, never the V3 one. Success
     * posts code 200 with the raw response on "tomPayCallBack", and failures post the server code
     * and message on the same topic.
     */
    public void postSelectPay(String body) {
        String tokenLocal = session.getToken();
        String token = TextUtils.isEmpty(tokenLocal) ? OAuthManager.getCachedUser().getAccessToken() : tokenLocal;
        Request request = new Request.Builder(ApiEndpoints.selectPayUrl)
                .setMethod(NetConstants.METHOD_POST)
                .addHeader("Authorization", "Bearer " + token)
                .setBody(body)
                .build();

        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        netWorkTools.enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                Log.d("LogUtils", "selectPay--onSuccess");
                resultHolder.setCode(200);
                resultHolder.setMessage(json);
                EventBus2.getInstance().post(resultHolder, "tomPayCallBack");
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.i("LogUtils", "selectPay--Fail: " + code + ": " + msg);
                resultHolder.setCode(code);
                resultHolder.setMessage(msg);
                EventBus2.getInstance().post(resultHolder, "tomPayCallBack");
            }
        });
    }

}
