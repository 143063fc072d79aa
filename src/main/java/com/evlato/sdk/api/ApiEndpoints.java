/*
 * Holds the server endpoint addresses as interface constants, each built by appending the string
 * from DeviceInfo.buildAppPath to a fixed address on one host. Because that suffix comes from a
 * method call, none of these strings is a compile-time constant. They are all computed once, when
 * the interface is initialized, and keep those values for the process. Each path carries its own
 * version segment, from v1 to v4.
 */
package com.evlato.sdk.api;

import com.evlato.sdk.utils.DeviceInfo;

/**
 * API地址统一管理
 */
public interface ApiEndpoints {

    /**
     * Appended directly after every path, with no separator added here, so any separator between
     * path and suffix must come from the returned string. An empty result leaves the bare
     * addresses. This is evaluated only once, so device details that change after the interface is
     * initialized are not reflected.
     */
    String commonParams = DeviceInfo.buildAppPath();

    String appInitUrl = "https://api.game-platform.example/v2/app-init" + commonParams;
    String deviceActivateUrl = "https://api.game-platform.example/v2/device_activate" + commonParams;
    String getApiTokenUrl = "https://api.game-platform.example/v2/get_api_token" + commonParams;
    String registerAccountUrl = "https://api.game-platform.example/v2/register_account" + commonParams;
    String loginAccountUrl = "https://api.game-platform.example/v2/login_account" + commonParams;
    String registerAnonymousUrl = "https://api.game-platform.example/v2/register_anonymous" + commonParams;
    String loginAnonymousUrl = "https://api.game-platform.example/v2/login_anonymous" + commonParams;
    String getOpenIdUrl = "https://api.game-platform.example/v2/get_open_id" + commonParams;
    String refreshTokenUrl = "https://api.game-platform.example/v2/refresh_token" + commonParams;
    String userLoginMobileTokenUrl = "https://api.game-platform.example/v2/user/login/mobile_token" + commonParams;
    String logoutUrl = "https://api.game-platform.example/v2/logout" + commonParams;
    String otherLoginUrl = "https://api.game-platform.example/v2/other_login" + commonParams;
    String accountExistUrl = "https://api.game-platform.example/v2/account_exist" + commonParams;
    String mobilePwExistUrl = "https://api.game-platform.example/v2/mobile/pw_exist" + commonParams;
    String mobileUsedUrl = "https://api.game-platform.example/v2/mobile/used" + commonParams;
    String mobilePwResetUrl = "https://api.game-platform.example/v2/mobile/pw_reset" + commonParams;
    String getCodeUrl = "https://api.game-platform.example/v2/getcode" + commonParams;
    /**
     * Same address as registerAccountUrl, so the two constants are interchangeable as strings.
     */
    String registerAccountAltUrl = "https://api.game-platform.example/v2/register_account" + commonParams;
    String loginSmsUrl = "https://api.game-platform.example/v2/login_sms" + commonParams;
    String smsPasswordResetUrl = "https://api.game-platform.example/v2/sms_password_reset" + commonParams;
    String bindMobileUrl = "https://api.game-platform.example/v2/bind_mobile" + commonParams;
    String mobileLoginUrl = "https://api.game-platform.example/v2/mobile/login" + commonParams;
    String mobileAccountSmsUrl = "https://api.game-platform.example/v2/mobile/account_sms" + commonParams;
    String mobileAccountUrl = "https://api.game-platform.example/v2/mobile/account" + commonParams;
    String anonymousBindMobileUrl = "https://api.game-platform.example/v2/anonymous_bind_mobile" + commonParams;
    String passwordResetUrl = "https://api.game-platform.example/v2/password_reset" + commonParams;
    String userInfoUrl = "https://api.game-platform.example/v2/user_info" + commonParams;
    String mobileCheckCodeUrl = "https://api.game-platform.example/v2/mobile/check_code" + commonParams;
    /**
     * Distinct from mobilePwResetUrl above, so the two must not be swapped.
     */
    String mobilePwResetOrLoginUrl = "https://api.game-platform.example/v2/mobile/pw_reset_or_login" + commonParams;
    String isOpenAuthRealNameUrl = "https://api.game-platform.example/v2/is_open_authRealName" + commonParams;
    /**
     * The real-name entries mix versions: verifying and reverifying the ID card use v4, the info
     * and push entries use v3, and the switch and config lookups use v2.
     */
    String verifyIdcardUrl = "https://api.game-platform.example/v4/user/verify_idcard" + commonParams;
    String realNameInfoUrl = "https://api.game-platform.example/v3/user/real_name_info" + commonParams;
    String realNameConfigInfoUrl = "https://api.game-platform.example/v2/user/real_name_config_info" + commonParams;
    String pushRealNameInfoUrl = "https://api.game-platform.example/v3/user/push_real_name_info" + commonParams;
    String reverifyIdcardCheckUrl = "https://api.game-platform.example/v4/user/reverify_idcard_check" + commonParams;
    String reverifyIdcardUrl = "https://api.game-platform.example/v4/user/reverify_idcard" + commonParams;
    String thirdAccountLoginUrl = "https://api.game-platform.example/v2/auth/third_account/login" + commonParams;
    /**
     * This and behaviourPingUrl are the only v1 paths.
     */
    String listAcceptedEventUrl = "https://api.game-platform.example/v1/event/list-accepted-event" + commonParams;
    String resourceUrl = "https://api.game-platform.example/v2/resource_url" + commonParams;
    /**
     * Order creation, order query and pay selection each have both a v2 and a v3 address;
     * verifyOrderUrl exists only as v3.
     */
    String createOrderUrl = "https://api.game-platform.example/v2/create_order" + commonParams;
    String createOrderV3Url = "https://api.game-platform.example/v3/order/create_order" + commonParams;
    String queryOrderUrl = "https://api.game-platform.example/v2/order/query" + commonParams;
    String queryOrderV3Url = "https://api.game-platform.example/v3/order/query" + commonParams;
    String platformLoginUrl = "https://api.game-platform.example/v2/platform_login" + commonParams;
    String selectPayUrl = "https://api.game-platform.example/v2/select_pay" + commonParams;
    String selectPayV3Url = "https://api.game-platform.example/v3/order/select_pay" + commonParams;
    String verifyOrderUrl = "https://api.game-platform.example/v3/order/verify" + commonParams;
    /**
     * This and the app-config entries below share the commonServer path segment.
     */
    String hotUpdateConfigUrl = "https://api.game-platform.example/v2/commonServer/getHotUpdateConfig" + commonParams;
    String bindO7Url = "https://api.game-platform.example/v2/user/bind_o7" + commonParams;
    String sdkPublicConfigUrl = "https://api.game-platform.example/v2/commonServer/app-config/get-sdk-public-config" + commonParams;
    String behaviourPingUrl = "https://api.game-platform.example/v1/behaviour/ping" + commonParams;
    String addPayRecordUrl = "https://api.game-platform.example/v2/order/add-pay-record" + commonParams;
    String payRecordUrl = "https://api.game-platform.example/v2/order/pay-record" + commonParams;
    String gameMandatoryUpdateConfigUrl = "https://api.game-platform.example/v2/commonServer/app-config/get-game-mandatory-update-config" + commonParams;
    String agreementConfigUrl = "https://api.game-platform.example/v2/commonServer/app-config/get-agreement-config" + commonParams;
}
