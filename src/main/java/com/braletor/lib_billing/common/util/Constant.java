/*
 * Holds the billing library's shared constants: configuration key names, request field names, HTTP
 * header text, server addresses, platform and store ids, event codes and result codes. The only
 * value computed at run time is the query-order address, which reads a private field when the URL
 * interface is first initialized. The nested interfaces group related values, and their fields are
 * implicitly public, static and final. Several numbering schemes reuse the same small integers
 * (event codes, PLATFORM ids, top-level store ids, two sets of result codes), so a number only has
 * meaning together with the set it came from.
 */
package com.braletor.lib_billing.common.util;

/**
 * Only static members. A final String field with a literal value is a compile-time constant, so
 * callers hold a copy of its value and must be recompiled to see a change.
 */
public class Constant {
    public static final String KEY_DATA = "YOUR_KEY_DATA";
    /**
     * Bare separator characters kept beside the key names; for example VERSION + SIGN_EQUAL gives
     * "version=".
     */
    public static final String OBLIQUE_LINE = "/";
    public static final String VERSION = "version";
    public static final String App_ID = "app_id";
    public static final String Platform_ID = "platform_id";
    public static final String OPEN_ID = "open_id";
    public static final String SIGN_AND = "&";
    public static final String SIGN_EQUAL = "=";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Log tag; EmptyUtils.checkNullBack logs under it.
     */
    public static final String TAG = "UNITYCALL";
    public static final String EXTRA_STR_TYPE = "extra_str_type";
    public static final String AUTHORIOZATION = "Authorization";
    public static final String POST = "POST";

    /**
     * Store-specific configuration key names, all lower-case snake_case. Some values are spelled
     * differently from their constant names (a shorter prefix, a dropped underscore), so search
     * for the string value, not the identifier, when tracing where a key is read.
     */
    public static final String App_Key = "app_key";
    public static final String AIBEI_APP_ID = "aibei_app_id";
    public static final String AIBEI_APP_KEY = "aibei_app_key";
    public static final String AIBEI_PLATFORM_KEY = "aibei_platform_key";
    public static final String AMOUNT_PAY_TYPE = "amount_pay_type";
    public static final String BAIDU_APP_ID = "baidu_app_id";
    public static final String BAIDU_APP_KEY = "baidu_app_key";
    public static final String BILIBILI_APP_ID = "bilibili_app_id";
    public static final String BILIBILI_APP_KEY = "bilibili_app_key";
    public static final String BILIBILI_MERCHANT_ID = "bilibili_merchant_id";
    public static final String BILIBILI_NOTIFY_URL = "bilibili_notify_url";
    public static final String COOLPAD_APP_ID = "coolpad_app_id";
    public static final String COOLPAD_PAY_KEY = "coolpad_pay_key";
    public static final String DANGLE_APP_ID = "dangle_appid";
    public static final String EXCHANGE_RATE = "exchange_rate";
    public static final String GIONEE_API_KEY = "gionee_api_key";
    public static final String GIONEEONLINE_APP_KEY = "gioneeonline_app_key";
    public static final String GIONEEONLINE_PRIVATE_KEY = "gioneeonline_private_key";
    public static final String HTC_GAME_CODE = "htc_game_code";
    public static final String HTC_NOTIFY_URL_TEST = "htc_notify_url_test";
    public static final String HTC_NOTIFY_URL = "htc_notify_url";
    public static final String HTC_PRIVATE_KEY = "htc_private_key";
    public static final String HTC_PUBLIC_KEY = "htc_public_key";
    public static final String JK_TENCENT_AGREE_PTOTOCOL = "jk_tencent_agree_protocol";
    public static final String LEI_DIAN_APP_SECRET_ID = "ld_app_secret";
    public static final String LEI_DIAN_CHANNEL_ID = "ld_channel_id";
    public static final String LEI_DIAN_GAME_ID = "ld_game_id";
    public static final String LEI_DIAN_SUN_CHANNEL_ID = "ld_sun_channel_id";
    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    public static final String LONGRUI_NOTIFY_URL = "longrui_notify_url";
    public static final String GIONEE_PRIVATE_KEY = "gionee_private_key";
    public static final String M4399_APP_ID = "m4399_app_id";
    public static final String M7723BT_APP_ID = "m7723bt_app_id";
    public static final String M7723BT_APP_KEY = "m7723bt_app_key";
    public static final String M7723BT_NOTIFY_URL = "m7723bt_notify_url";
    public static final String M9377_NOTIFY_URL = "m9377_notify_url";
    public static final String M9377_ROLE_KEY = "m9377_role_key";
    public static final String MEIZU_APP_ID = "meizu_app_id";
    public static final String MEIZU_APP_KEY = "meizu_app_key";
    public static final String MEIZU_APP_SECRET = "meizu_app_secret";
    public static final String OPPO_APP_SECRET = "oppo_app_secret";
    public static final String SAMSUNG_APP_ID = "samsung_app_id";
    public static final String SAMSUNG_APPV_KEY = "samsung_appv_key";
    public static final String SAMSUNG_CLIENT_ID = "samsung_client_id";
    public static final String SAMSUNG_CLIENT_SECRET = "samsung_client_secret";
    public static final String SAMSUNG_PLATP_KEY = "samsung_platp_key";
    public static final String VIVO_APP_ID = "vivo_app_id";
    public static final String VIVO_APP_KEY = "vivo_app_key";
    public static final String VIVO_CP_ID = "vivo_cp_id";
    public static final String XIAOMI_APP_ID = "xiaomi_app_id";
    public static final String XIAOMI_APP_KEY = "xiaomi_app_key";
    public static final String YOUYI_APP_KEY = "yy_app_key";
    public static final String YOUYI_GAME_ID = "yy_game_id";
    public static final String BILIBILI_SERVER_ID = "bilibili_server_id";
    public static final String BILIBILI_SERVER_NAME = "bilibili_server_name";
    public static final String UC_9_YOU_GAME_ID = "uc_you_game_id";
    public static final String UC_WDJ_GAME_ID = "uc_wdj_game_id";
    /**
     * From here many String fields drop final. They are not compile-time constants, so readers get
     * the current value at run time, and any code can reassign them.
     */
    public static String Exit_SP = "Exit_SP";
    /**
     * Channel holds the same text as FIELD.STORE_NAME, but because Channel is not final the two
     * can differ if code assigns to it.
     */
    public static String Channel = "store_name";
    public static String Channel_ID = "channel_id";
    public static String Content_Type = "Content-Type";
    public static String application_json = "application/json";
    /**
     * Text of an empty JSON object.
     */
    public static String kuohao = "{}";
    /**
     * -5000 is a different value from EVENT.CAPTURE_SCREEN (1015), so one cannot stand in for the
     * other.
     */
    public static final int CAPTURE_SCREEN_ID = -5000;
    public static String Share_Name = "PayShare";
    public static String PAY_VERIFY = "pay_verify";
    public static String PAY_VERIFY_FAILURE = "pay_verify_failure";

    /**
     * Integer event codes. Lifecycle codes are negative; login, payment and platform codes are
     * positive. Many are written as a base plus or minus an offset, so the comments below give the
     * resulting values.
     */
    public interface EVENT {
        //活动生命周期
        int ACTIVITY_WINDOW_FOCUS_CHANGE = -1999 - 1;
        /**
         * -13 - 1 evaluates to -14.
         */
        int ACTIVITY_ON_CONFIGURATION_CHANGED = -13 - 1;

        int ACTIVITY_ON_REQUEST_PERMISSIONS_RESULT = -2000 - 1;

        //应用生命周期


        int APPLICATION_ON_CREATE = -1000;
        /**
         * With CREATE at -1000, the application codes run without gaps down to -1007: START -1001,
         * RESUME -1002, PAUSE -1003, STOP -1004, RESTART -1005, DESTROY -1006, TERMINATE -1007,
         * even though the expressions mix bare literals and minus-one forms.
         */
        int APPLICATION_ON_START = -1000 - 1;
        int APPLICATION_ON_RESUME = -1002;
        int APPLICATION_ON_PAUSE = -1002 - 1;
        int APPLICATION_ON_STOP = -1003 - 1;
        int APPLICATION_ON_RESTART = -1004 - 1;
        int APPLICATION_ON_DESTROY = -1005 - 1;
        int APPLICATION_ON_TERMINATE = -1006 - 1;

        /**
         * -14 equals ACTIVITY_ON_CONFIGURATION_CHANGED, so the two cannot be told apart at run
         * time, and a switch that lists both as case labels does not compile.
         */
        int ACTIVITY_ON_CONFIGURATION_CHANGE = -14;

        //通知回调
        int LOGIN_SUCCESS = 1000;
        /**
         * With LOGIN_SUCCESS at 1000, the offsets 1 to 15 continue without gaps to CAPTURE_SCREEN
         * at 1015; for example PAY_SUCCESS is 1006 and PAY is 1009.
         */
        int LOGIN_FAIL = 1000 + 1;
        int LOGIN_CANCEL = 1000 + 2;

        int LOGOUT_SUCCESS = 1000 + 3;
        int LOGOUT_FAIL = 1000 + 4;
        int LOGOUT_CANCEL = 1000 + 5;

        int PAY_SUCCESS = 1000 + 6;
        int PAY_FAIL = 1000 + 7;
        int PAY_CANCEL = 1000 + 8;
        /**
         * PAY here is the event code 1009 and has no connection to the nested PAY interface of
         * result codes; only the names match.
         */
        int PAY = 1000 + 9;
        int PLATFORM_INFO = 1000 + 10;
        int EXTRA_INITIALIZATION = 1000 + 11;
        int GAME_ROLE_INFO = 1000 + 12;
        int AUTOMATIC_LOGIN = 1000 + 13;
        int GENERAL_PARAMETERS = 1000 + 14;
        int CAPTURE_SCREEN = 1000 + 15;
        //第三方登录
        int THIRD_LOGIN = 1100;
        /**
         * 1101 to 1104 are literals, while THIRD_LOGIN_SUCCESS through THIRD_CREATE_ORDER are
         * THIRD_LOGIN plus 5 to 11, giving 1105 to 1111. Changing THIRD_LOGIN moves only those
         * seven derived codes, which could then overlap these literals.
         */
        int THIRD_PAY_SIGN = 1101;
        int THIRD_PAY_VERIFY_ORDER = 1102;
        int THIRD_PAY_RE_VERIFY_ORDER = 1103;
        int THIRD_QUERY_ORDER = 1104;
        int THIRD_LOGIN_SUCCESS = THIRD_LOGIN + 5;
        int THIRD_CREATE_ORDER_SUCCESS = THIRD_LOGIN + 6;
        int THIRD_GET_SIGN_SUCCESS = THIRD_LOGIN + 7;
        int THIRD_LOGIN_FAIL = THIRD_LOGIN + 8;
        int THIRD_CREATE_ORDER_FAIL = THIRD_LOGIN + 9;
        int THIRD_GET_SIGN_FAIL = THIRD_LOGIN + 10;
        int THIRD_CREATE_ORDER = THIRD_LOGIN + 11;

        int VERIFY_AGE_EVENT = 190;

        int REQUEST_LOGIN_IDS = 2000 + 1;//获取登录渠道id，枚举见LOGIN_ID，同步登录时查询登录渠道id使用,返回数据：@SEND_LOGIN_IDS

        int SEND_LOGIN_IDS = 2000 + 2;

        int REQUEST_THIRD_LOGIN = 2000 + 3;


        int THIRD_LOGIN_INFO = 2000 + 4;

        int TW_DELETE_ACCOUNT = 2000 + 6;

        /**
         * Declared after the 2006 code but valued 2005, so the 2000 block covers 2001 to 2006 with
         * no gaps.
         */
        int HUAWEI_PRODUCT_INFO = 2000 + 5;


        /**
         * A separate 1200 block holding 1201 and 1202.
         */
        int GET_PHONE_INFO = 1200 + 1;
        int THIRD_QUERY_SUBSCRIPTION = 1200 + 2;
    }

    /**
     * Login ids are Strings, unlike the int ids in PLATFORM, so comparing one with an int needs a
     * conversion such as String.valueOf.
     */
    public interface LOGIN_ID {
        String FACEBOOK = "6";
        String GOOGLE = "5";
    }

    /**
     * Field-name strings. Several repeat top-level values: PLATFORM_ID and OPEN_ID match
     * Platform_ID and OPEN_ID, and STORE_NAME matches Channel, so either constant names the same
     * key. Inside this interface an unqualified OPEN_ID refers to FIELD.OPEN_ID.
     */
    public interface FIELD {
        String PLATFORM_ID = "platform_id";
        String ROLE_INFO = "roleInfo";
        String ACCESS_TOKEN = "access_token";
        String SIGNATURE = "signature";
        String EXT_PARAMS = "extParams";
        String OPEN_ID = "open_id";
        String IAP_ID = "iap_id";
        String PLATFORM_LOGIN_INFO = "platform_login_info";
        String XIAO_MI = "xiaomi";
        String DATA = "data";
        String CODE = "code";
        String MESSAGE = "message";
        String PAY_URL = "pay_url";
        String BG = "bg";
        String STORE_NAME = "store_name";
        String DEVICE_APP_REGISTER_TIME = "device_app_register_time";
        String EVENT_TIME_CLIENT = "event_time_client";
        String CP_ORDER_ID = "cp_order_id";
        String REDUNDANCY_DATA = "redundancy_data";
        String REGISTER_CHANNEL_ID = "register_channel_id";
        String REGISTER_DEVICE_ID = "register_device_id";
        String REGISTER_DEVICE_APP_REGISTER_TIME = "register_device_app_register_time";
        String USER_NAME = "user_name";
        String ORDER_ID = "order_id";
        String ACCOUNT_NAME = "account_name";
        String LOGIN_ID = "login_id";
        String PAY_STATUS = "pay_status";
        String ICON = "icon";
        String ORDER_DATA = "order_data";
        String LOGO = "logo";
    }

    /**
     * Each id in this interface is distinct. Single and online variants have no fixed offset
     * between them (14 and 61, 3 and 62), so one cannot be derived from the other. These ids also
     * differ from the top-level store ids of the same names.
     */
    public interface PLATFORM {
        int BRADEDEX = 47;
        int HAOYOUKUAIBAO = 48;
        int QIHOO360_SINGLE = 14;
        int QIHOO360 = 61;
        int TENCENT_SINGLE = 3;
        int TENCENT = 62;
        int HUAWEI_SINGLE = 9;
        int HUAWEI = 69;
        int LENOVO = 70;
        int LENOVO_SINGLE = 18;
        int M4399 = 50;
        int OPPO_SINGLE = 6;
        int OPPO = 60;
        int SAMSUNG = 71;
        int SAMSUNG_SINGLE = 23;
        int UC = 73;
        int UC_SINGLE = 16;
        int VIVO_SINGLE = 8;
        int M4399_SINGLE = 4;
        int VIVO = 59;
        int WIFI = 77;
        int XIAOMI = 63;
        int XIAOMI_SINGLE = 13;
        int MEIZU_SINGLE = 15;
        int TANCHENG = 55;
        int MEIZU = 72;
        int SHANGYOU = 80;
        int LEHIHI = 81;
        int DANGLE = 82;
        int TAPTAP = 34;
        int GOOGLE = 5;

        int BAIDU = 111;
        int YESHEN = 108;
        int GUOPAN = 109;
        int BAIDUDUOKU = 128;
        int SHANQU = 183;
        int JIUYAO = 96;
        int FENGQU = 165;
        int FENGQU26 = 166;
        int HANFENG = 79;
        int TT = 76;
        int CC = 198;
        int YOUXIFAN = 78;
        int GIONEE_SINGLE = 11;
        int MEITU = 133;
        int BAIDU_SINGLE = 12;
    }

    /**
     * Every address here except URL_QUERY_ORDER is a constant expression folded at compile time.
     * Each verify address is SERVER_NOTIFY plus a path that ends in a slash.
     */
    public interface URL {
        String SERVER_NOTIFY = "https://api.paycenter.example/v1/commonServer";
        String UC_SERVER_NOTIFY = SERVER_NOTIFY + "/ucOnline/verifyOrder/";
        String UC_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/ucSingle/verifyOrder/";
        String VIVO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/vivoSingle/verifyOrder/";
        String M360_SERVER_NOTIFY = SERVER_NOTIFY + "/360Online/verifyOrder/";
        String M360_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/360Single/verifyOrder/";
        String OPPO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/oppoSingle/verifyOrder/";
        String SAMSUNG_SERVER_NOTIFY = SERVER_NOTIFY + "/samsungOnline/verifyOrder/";
        String HUAWEI_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiOnline/verifyOrder/";
        String HUAWEI_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiSingle/verifyOrder/";
        String WIFI_SERVER_NOTIFY = SERVER_NOTIFY + "/WifiOnline/verifyOrder/";
        String QIANMIAN_ONLINE_SERVER_NOTIFY = SERVER_NOTIFY + "/BradeDex/verifyOrder/";
        String YOUXIFAN_SERVER_NOTIFY = SERVER_NOTIFY + "/GameFanOnline/verifyOrder/";
        String LENOVO_SERVER_NOTIFY = SERVER_NOTIFY + "/lenovoOnline/verifyOrder/";
        /**
         * The v2 payment addresses are full literals rather than being built from SERVER_NOTIFY,
         * which points at v1.
         */
        String PAYERMAX_PAY = "https://api.paycenter.example/v2/commonServer/pay/IntegratedPayment/payermax";
        String MYCARD_PAY = "https://api.paycenter.example/v2/commonServer/pay/IntegratedPayment/my_card_pay";//mycard支付
        String MYCARD_TEST_JUMP = "https://test.mycard520.com.tw/MyCardPay";
        String MYCARD_RELEASE_JUMP = "https://www.mycard520.com.tw/MyCardPay";
        String TRAVEL_PAY = "https://api.paycenter.example/v2/commonServer/pay/IntegratedPayment/travel";
        /**
         * SPLICE_URL is not final, so this concatenation runs when URL is first initialized and
         * keeps whatever SPLICE_URL holds at that moment; later assignments to SPLICE_URL do not
         * change it.
         */
        String URL_QUERY_ORDER = "https://api.paycenter.example/v2/order/query" + Constant.SPLICE_URL;

        String PAY_MODE_CONFIG = "https://api.paycenter.example/v2/commonServer/app-config/get-pay-mode-config";
    }

    /**
     * Private and not final; the only reader is URL_QUERY_ORDER, which copies it once.
     */
    private static String SPLICE_URL = "";


    /**
     * These literals repeat the host text held in Host, so changing the server means editing every
     * literal, not just Host.
     */
    public static final String URL_GET_GOODSINFO = "https://api.paycenter.example/v1/commonServer/getIapConfigData";
    public static final String URL_GET_SIGN = "https://api.paycenter.example/v1/commonServer/pay/getsign";
    public static final String URL_PAY_VERIFY = "https://api.paycenter.example/v1/commonServer/SDK/virtualPay";
    public static final String URL_LOCAL_THIRD_LOGIN = "https://api.paycenter.example/v2/platform_login";
    /**
     * Host is final and set from a literal, so the three addresses built from it are also
     * compile-time constants.
     */
    private static final String Host = "https://api.paycenter.example";
    public static final String URL_SELECT_PAY = Host + "/v2/select_pay";
    public static final String URL_CREATE_ORDER = Host + "/v2/create_order";
    public static final String URL_UPDATE_ORDER = Host + "/v2/order/update_status";

    // 是否为第三方登陆验证
    public static final int THIRD_CHECK_TYPE = 1;
    public static final int COMMON_THIRD_ACCOUNT_TYPE = 11;

    //第三方登录account_type
    public static final int VTCGAME_THIRD_ACCOUNT_TYPE = 10002;
    public static final int QUICK_THIRD_ACCOUNT_TYPE = 10007;
    public static final int LOONGCHEER_THIRD_ACCOUNT_TYPE = 10008;

    /**
     * Negative, so it cannot equal any PLATFORM id or top-level store id, all of which are
     * positive.
     */
    public static final int NONE_EXISTED_ID = -10086;

    // 小米
    public static int XIAOMI = 17;
    // VIVO
    public static int VIVO = 5;
    // 华为
    public static int HUAWEI = 6;
    // OPPO
    public static int OPPO = 8;
    // 4399
    public static final int M4399 = 10;
    // 三星
    public static int SAMSUNG = 11;
    // UC
    public static int UC = 12;
    // 百度
    public static int BAIDU = 15;
    // 金立
    public static int GIONEE = 16;
    // 魅族
    public static int MEIZU = 13;
    // 360
    public static int QIHOO360 = 14;
    // 应用宝
    public static int TENCENT = 21;

    /**
     * Order-state codes: SUCCESS 1, PAYING 2, FAIL 3, CANCEL 4, ERROR 5, plus PAY_ERROR -1 and
     * PAY_CANCEL -2. They overlap the nested PAY codes with other meanings: 1 is SUCCESS here but
     * PAY.FAIL there, and -1 is PAY_ERROR here but PAY.CANCEL there.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 3;
    public static final int PAYING = 2;
    public static final int CANCEL = 4;
    public static final int ERROR = 5;
    public static final int PAY_ERROR = -1;
    public static final int PAY_CANCEL = -2;

    /**
     * Inside this interface, SUCCESS, FAIL and CANCEL hide the top-level fields of the same names,
     * so outside code has to write PAY.SUCCESS and so on to get 0, 1 and -1.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int CANCEL = -1;
        int PROCESSING = -2;
    }

    public static String PhoneInfo_APP_ID = "BRADEDEX_APP_ID";
    public static String PhoneInfo_PLATFORM_ID = "BRADEDEX_PLATFORM_ID";
    public static String PhoneInfo_APP_KEY = "BRADEDEX_APP_KEY";
    public static String PhoneInfo_CHANNEL = "BRADEDEX_CHANNEL";
    public static String PhoneInfo_phone = "phone";
    public static String PhoneInfo_msim = "phone_msim";
    public static String PhoneInfo_baifenhao = "%";
    public static String PhoneInfo_ = "00:00:00:00:00:00";
    public static String PhoneInfo_2G = "2G";
    public static String PhoneInfo_3G = "3G";
    public static String PhoneInfo_4G = "4G";
    public static String PhoneInfo_WCDMA = "WCDMA";
    public static String PhoneInfo_CDMA2000 = "CDMA2000";
    public static String PhoneInfo_TD_SCDMA = "TD-SCDMA";
    public static String PhoneInfo_Unknown = "Unknown";
    public static String PhoneInfo_WIFI = "WIFI";
    /**
     * Path of the Linux procfs file that lists CPU information.
     */
    public static String PhoneInfo_cpuinfo = "/proc/cpuinfo";
    /**
     * Method and class names kept as plain strings, so a misspelling or a platform rename only
     * shows up at run time, never at compile time.
     */
    public static String PhoneInfo_Gemini = "getSubscriberIdGemini";
    public static String PhoneInfo_SubscriberId = "getSubscriberId";
    public static String PhoneInfo_ServiceName = "getServiceName";
    public static String PhoneInfo_Manager="android.telephony.MSimTelephonyManager";
    public static String PhoneInfo_PhoneFactory="com.android.internal.telephony.PhoneFactory";
    public static String PhoneInfo_Imsi="123456789012345";
    public static String PhoneInfo_wifi="wifi";
    public static String PhoneInfo_level="level";
    public static String PhoneInfo_AndroidId="0123456789abcdef";
}
