/*
 * Enforces real-name verification and minors' play-time and payment limits as a process-wide
 * singleton over the Initialization SDK. init must come first: it binds the Activity that getSP
 * and all dialogs need, loads TrackSdkConfig.properties into LimitConfig once and registers the
 * verification listener. checkIsVerify(openId) then queries the user's status. Most successful
 * replies reach parseUsercenterJson, which persists flags to the "limit" preferences, derives a
 * server clock offset, the allowed window and the time and charge limit lists, and then picks a
 * prompt. A Timer task and a 30-second poll count play and trigger blocks, allowToCharge gates
 * payments, and every prompt reuses one tips dialog on the UI thread.
 */
package com.braletor.limit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.braletor.limit.listener.CanCahrgeMoneyCallback;
import com.braletor.limit.listener.ChannnelVerificationCallBack;
import com.braletor.limit.listener.IsVerificationCallBack;
import com.braletor.limit.listener.LimitMoneyListener;
import com.braletor.limit.listener.LoadRealMsgListener;
import com.braletor.limit.listener.LoaderIsVerifyListener;
import com.braletor.limit.listener.OnLimitBeforeLoginListener;
import com.braletor.limit.listener.OnRealNameReplyListener;
import com.braletor.limit.listener.OnRealNameResultListener;
import com.braletor.limit.listener.RemainingTimeCallback;
import com.braletor.limit.listener.VerificationResultCallBack;
import com.braletor.limit.real.RealNameActivity;
import com.quanorix.Initialization;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LimitUtils {
   private final String TAG = "LIBADS_LimitUtils";
   /**
    * Host-supplied hook that showVerifyView uses when the stored isChannelVerfy flag is true. If
    * it is still null at that point, only a warning is logged and no verification screen opens.
    */
   private ChannelVerifyInterface channelVerifyInterface;
   /**
    * Set by init and never cleared. getSP dereferences it, so calling getSP before init throws a
    * NullPointerException. Every startActivity overload skips its work while it is null.
    */
   private Activity mActivity;
   private String mChannelName = "bradedex";
   /**
    * Lazily created by getSP on the private preferences file "limit". That file holds the
    * persisted switches, verify flag, age, verifyState, guardian state and the two exhausted-time
    * flags.
    */
   private SharedPreferences sp;
   /**
    * Created on the first getInstance call and never replaced in this class. Inner callbacks reach
    * shared state through it or through LimitUtils.this.
    */
   private static LimitUtils instance;
   /**
    * Play-time limits rebuilt by parseUsercenterJson, each totalLimit in seconds (minutes times
    * 60). It stays null until the first parse, and updateTodayGameTime does nothing while it is
    * null.
    */
   private List<ServerLimitData> gameTimeLimitList;
   /**
    * Becomes true at the end of the first parseUsercenterJson, even one whose JSON failed to
    * parse. Until then isShowIDCardView always returns false, so the periodic poll shows nothing.
    */
   private boolean mLoadSuccess;
   /**
    * Wall-clock milliseconds at the last onResume or onGameTimeEnd; onGameTimeEnd measures the
    * elapsed span from it. It starts at 0, a case onGameTimeEnd filters out.
    */
   private long startTime;
   /**
    * User id set by checkIsVerify and nulled by onLogout. While it is null or empty, the timer
    * task, the 30-second poll and both remaining-time checks do no counting or prompting.
    */
   private String mOpenId;
   private VerificationResultCallBack mVerificationResultCallBack;
   private RemainingTimeCallback mRemainingTimeCallback;
   private OnLimitBeforeLoginListener mOnLimitBeforeLoginListener;
   private ChannnelVerificationCallBack mChannnelVerificationCallBack;
   //是否倒计时,默认false
   private boolean shouldCountTime;
   /**
    * Static single-thread scheduler shared by every instance. scheduleTimeStart adds its periodic
    * jobs here, and nothing in this class shuts it down.
    */
   private static final ScheduledExecutorService excutor = Executors.newSingleThreadScheduledExecutor();
   private boolean isVisotor;
   /**
    * Visitor trial length in minutes. The visitor-end events report it as session_duration in
    * seconds: 60 × 60 = 3600.
    */
   private int visitorTime = 60;
   private boolean isAdults;
   /**
    * Sent unchanged as the reason field of the visitor-end event 188.
    */
   private int day = 15;
   //未成年默认每日游戏时长限制 90 分钟
   private int childTime = 90;
   /**
    * Period in days given to the default play-time entries that parseUsercenterJson creates.
    */
   private int childDay = 1;
   /**
    * Holiday play minutes, used when a holiday reply carries no positive holiday_limit_minute: 180
    * × 60 = 10800 seconds of allowed play.
    */
   private int holidayTime = 180;
   /**
    * Charge amounts are in hundredths of the unit the dialogs show, since the messages divide by
    * 100: 5000 shows as 50 and 20000 as 200. These single and period defaults for ages 8 to 15
    * apply only when the reply gives none.
    */
   private int child8_16Money_single = 5000;
   private int child8_16Money_month = 20000;
   /**
    * Period in days for the default charge entries built for ages 8 to 17.
    */
   private int child_month = 30;
   /**
    * Defaults for ages 16 and 17: 10000 per charge (shown as 100) and 40000 per period (shown as
    * 400).
    */
   private int child16_18Money_single = 10000;
   private int child16_18Money_month = 40000;
   /**
    * Charge limits rebuilt by parseUsercenterJson, with server amounts times 100. It is null
    * before the first parse, and isAllowRecharge reads its size for verified users, so that check
    * needs a parse to have run.
    */
   private List<ServerLimitData> gameChargeLimitList;
   private LoaderIsVerifyListener loaderIsVerifyListener;
   /**
    * Review dialog created anew by each checkIsVerify call. Its reply listener asks the SDK for
    * the status again, and parseUsercenterJson shows or dismisses it.
    */
   private RealNameDialog2 dialogAuthenty;
   private LimitMoneyListener limitMoneyListener;
   /**
    * Age from the last parsed reply, 0 when the field is absent. A reply without a code field
    * leaves the previous value in place.
    */
   private int mAge;
   /**
    * Window bounds as hour:minute text for the messages. The checks compare against
    * underageStartTimeSec and underageEndTimeSec instead.
    */
   private String mStartTimeSec = "20:00";
   private String mEndTimeSec = "21:00";
   /**
    * Server epoch seconds, boot-uptime seconds at that moment, and their difference. All three
    * stay null until a reply with a code field is parsed, and getNowServiceCurrent falls back to
    * the device clock meanwhile.
    */
   private Long mServiceTimeSecond;
   private Long mCurrentTimeSecond;
   private Long mLocationTimeSecond;
   /**
    * Stays -1 until accountType(int) is called. The values 2 and 4 switch the unverified-charge
    * refusal to its alternative text.
    */
   private int accountType;
   private boolean isFirstLoad;
   /**
    * True when the status came through the session listener, and false when it came from
    * setRealMsgUpdate or the age-based channel path. With is_open_plate_version set to "1",
    * parseUsercenterJson shows the restriction notice only while this is true.
    */
   private boolean mShowBanHao;
   /**
    * Notice dialog shown by the no-argument startActivity; the eight-argument overload dismisses
    * it before showing a tip.
    */
   private RealNameDialog dialogBanHao;
   private LimitTipsDialog dialog;
   /**
    * Set by showRemainTimeView and never cleared here, so the five-minute warning appears at most
    * once per process.
    */
   private boolean mRemaingShow;
   /**
    * Allowed window as seconds since midnight: 72000 is 20:00 and 75600 is 21:00. Both ends are
    * inclusive in every check.
    */
   private int underageStartTimeSec;
   private int underageEndTimeSec;
   /**
    * Single-charge cap in hundredths. The value -1 means no cap is known, and isAllowRecharge then
    * allows a minor's charge without the limit check.
    */
   private int maxSingleAmount;
   /**
    * Seconds counted in this session: each timer tick adds pingInterval. It is reset by
    * parseUsercenterJson and onLogout and compared with remainingTotal.
    */
   private int appStartRemaingTime;
   /**
    * Daemon timer whose only task is the tick below, scheduled by scheduleBehaviourTime.
    */
   private Timer timer;
   private TimerTask task;
   /**
    * Tick size in seconds, taken from ping_interval. It sets both the timer period (fixed when
    * scheduled) and the amount added per tick.
    */
   private int pingInterval;
   private int remainingTotalPing;
   /**
    * Seconds of play allowed, taken from remaining_second_2; 0 until a reply sets it.
    */
   private int remainingTotal;
   /**
    * Taken from action_report. The timer task counts only when this is 2 or when
    * limit-before-login is on.
    */
   private int actionReport;
   /**
    * Kept as fields so checkIsVerify can register them and againLoadRealMsg can put the status
    * listener back after its one-off query.
    */
   private VerificationResultListener verificationResultListener;
   private PayRecordListener payRecordListener;
   private IsVerificationResultListener isVerificationResultListener;

   /**
    * Sets defaults and builds the timer task and the SDK listeners. Nothing is scheduled or
    * registered until init, checkIsVerify or a status reply does so.
    */
   public LimitUtils() {
      this.underageStartTimeSec = 72000;
      this.underageEndTimeSec = 75600;
      this.maxSingleAmount = -1;
      this.accountType = -1;
      this.appStartRemaingTime = 0;
      this.pingInterval = 60;
      this.remainingTotalPing = 3600;
      this.remainingTotal = 0;
      this.actionReport = 2;
      // A daemon Timer, so its thread does not keep the process alive.
      this.timer = new Timer(true);
      this.task = new TimerTask() {
         public void run() {
            // Counts only while a user id is set, the session is counted and reporting applies.
            // onResume, checkIsVerify and parseUsercenterJson turn counting on; onPause and every
            // limit prompt turn it off.
            if (!TextUtils.isEmpty(LimitUtils.this.mOpenId) && LimitUtils.this.shouldCountTime && (LimitUtils.this.actionReport == 2 || LimitUtils.this.isLimitBeforeLoginOpen())) {
               // Example: with pingInterval 60, five counted ticks bring the total to 300 seconds.
               // The value is read on each tick, so a later ping_interval changes the step but not
               // the period.
               LimitUtils.this.appStartRemaingTime = LimitUtils.this.appStartRemaingTime + LimitUtils.this.pingInterval;
               DebugLogger.info("LIBADS_LimitUtils", "isLimitBeforeLoginOpen():" + LimitUtils.this.isLimitBeforeLoginOpen() + " appStartRemaingTime :" + LimitUtils.this.appStartRemaingTime + " remainingTotal: " + LimitUtils.this.remainingTotal);
               Initialization.getBehaviourJump();
            }

         }
      };
      // Registered by init; receives the outcome of verification the SDK performs itself.
      this.verificationResultListener = new VerificationResultListener() {
         public void onFail(String msg, int code) {
            DebugLogger.info("LIBADS_LimitUtils", "验证失败:  " + msg + "  " + code);
            // A failed verification treats the user as a non-adult visitor, which decides which
            // exhausted flag isShowIDCardView writes later.
            LimitUtils.this.setData(true, false);
            // content is static and holds the title of the last dialog shown. That title
            // decides which follow-up prompt is shown again.
            if (LimitTipsDialog.content.equals("防沉迷提示")) {
               LimitUtils.this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，请前往实名认证。", true, "前往实名");
            } else if (LimitTipsDialog.content.equals("无法充值")) {
               LimitUtils.this.setLimitMoney(1003, 0);
            }

            if (LimitUtils.this.mVerificationResultCallBack != null) {
               LimitUtils.this.mVerificationResultCallBack.onFail(msg, code);
            }

         }

         // Success follows the same path as manual ID entry, including the host callback.
         public void onSuccess(String json) {
            LimitUtils.this.setRealMsgUpdate(json);
         }
      };
      // Receives the payment history requested through Initialization.getPayRecord.
      this.payRecordListener = new PayRecordListener() {
         public void get(String json) {
            try {
               DebugLogger.debug("LIBADS_LimitUtils", "get pay re:" + json);
               // The shared list is cleared before parsing, so a malformed reply leaves it empty,
               // or holding only the records read before the failing entry.
               ChargeHistory.historyRecords.clear();
               JSONObject jsonObject = new JSONObject(json);
               JSONArray dataArray = jsonObject.getJSONArray("data");

               // Each entry needs pay_time and real_currency_amount. A missing one throws, ends
               // the loop and is only logged.
               for(int i = 0; i < dataArray.length(); ++i) {
                  JSONObject dataObject = dataArray.getJSONObject(i);
                  long time = dataObject.getLong("pay_time");
                  int money = dataObject.getInt("real_currency_amount");
                  ChargeHistory.historyRecords.add(new HistoryRecord(time, money));
               }
            } catch (Exception e) {
               e.printStackTrace();
               DebugLogger.warn("LIBADS_LimitUtils", "parse json error:" + e);
            }

         }
      };
      // Session status listener, set by checkIsVerify and restored by againLoadRealMsg.
      this.isVerificationResultListener = new IsVerificationResultListener() {
         // A failed status query is only logged: no flags change and mLoadSuccess stays as it was.
         public void onFail(String msg, int code) {
            DebugLogger.info("LIBADS_LimitUtils", "onFail: " + msg + " " + code);
         }

         public void onSuccess(String json) {
            boolean limitBeforeLogin = false;

            try {
               JSONObject jsonObject = new JSONObject(json);
               // Each field falls back to its default when absent, so a reply without
               // ping_interval keeps 60-second ticks and a reply without remaining_second_2 allows
               // 3600 seconds.
               LimitUtils.this.pingInterval = jsonObject.optInt("ping_interval", 60);
               LimitUtils.this.actionReport = jsonObject.optInt("action_report", 2);
               LimitUtils.this.remainingTotalPing = jsonObject.optInt("remaining_second_1", 3600);
               LimitUtils.this.remainingTotal = jsonObject.optInt("remaining_second_2", 3600);
               // These switches are read here only to decide on the timer and the payment history.
               // parseUsercenterJson persists them from the same JSON.
               limitBeforeLogin = jsonObject.optBoolean("limit_before_login", false);
               boolean verificationOpen = jsonObject.optBoolean("verification_open", false);
               boolean limitOpen = jsonObject.optBoolean("limit_open", false);
               boolean verify = jsonObject.optBoolean("verified", false);
               // Starts the counting timer only when it would count. A second successful reply
               // tries to schedule the same task again, which scheduleBehaviourTime catches.
               if (LimitUtils.this.actionReport == 2 || limitBeforeLogin) {
                  LimitUtils.this.scheduleBehaviourTime();
                  Initialization.getBehaviourJump();
               }

               // && binds tighter than ||, so the history is fetched when all three flags are
               // true, or whenever open_bradedex_limits_money is "1".
               if (verificationOpen && limitOpen && verify || "1".equals(LimitConfig.getInstance().getConfig("open_bradedex_limits_money"))) {
                  Initialization.getPayRecord();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // Set before parsing because parseUsercenterJson reads it to decide on the restriction
            // notice. The parse runs even if the block above failed on bad JSON.
            LimitUtils.this.mShowBanHao = true;
            LimitUtils.this.parseUsercenterJson(json, false);
         }
      };
   }

   /**
    * Lazy singleton without locking; the listeners, timer and dialogs all belong to this one
    * object.
    */
   public static LimitUtils getInstance() {
      if (instance == null) {
         instance = new LimitUtils();
      }

      return instance;
   }

   /**
    * Requires init to have stored the Activity; the instance is then cached for every later read
    * and write.
    */
   public SharedPreferences getSP() {
      if (this.sp == null) {
         this.sp = this.mActivity.getSharedPreferences("limit", Context.MODE_PRIVATE);
      }

      return this.sp;
   }

   /**
    * Resets the age and binds the Activity, so it must run before any other method that touches
    * preferences or dialogs.
    */
   public void init(final Activity activity, String channelName) {
      this.mAge = 0;
      this.mActivity = activity;
      this.mChannelName = channelName;
      // Config loads only while the static map is null. The map is created before reading, so a
      // failed read leaves it empty and is not retried in this process.
      if (LimitConfig.configMap == null) {
         LimitConfig.configMap = new HashMap<>();

         try {
            InputStream inputName = activity.getAssets().open("TrackSdkConfig.properties");
            Properties dateProperties = new Properties();
            // Reading through a UTF-8 reader lets Properties.load keep non-ASCII values, which the
            // stream overload would read as ISO-8859-1.
            InputStreamReader inputStreamReader = new InputStreamReader(inputName, "UTF-8");
            dateProperties.load(inputStreamReader);

            for (Map.Entry<Object, Object> entry : dateProperties.entrySet()) {
               LimitConfig.configMap.put(entry.getKey(), entry.getValue());
            }

            inputName.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      Initialization.setVerificationResultListener(this.verificationResultListener);
   }

   public void setDebug(boolean enable) {
      DebugLogger.enabled = enable;
   }

   /**
    * Starts a session for openId. It turns counting on, resets
    * VerifyLimitHelper.moneyFromAppStart, sends the status query and sets the status and
    * pay-record listeners. The reply drives parseUsercenterJson, which sets the mLoadSuccess flag
    * the periodic checks wait for.
    */
   public void checkIsVerify(String openId) {
      this.mOpenId = openId;
      this.shouldCountTime = true;
      VerifyLimitHelper.moneyFromAppStart = 0;
      Initialization.isRealNameVerification();
      Initialization.setIsVerificationResultListener(this.isVerificationResultListener);
      Initialization.setPayRecordListener(this.payRecordListener);
      // A fresh review dialog on every call. parseUsercenterJson shows it while the reply's
      // verify_state, or its guardian state, is 1.
      this.dialogAuthenty = new RealNameDialog2(this.mActivity, 0);
      this.dialogAuthenty.replyListener = new OnRealNameReplyListener() {
         // Pressing reply on the review dialog repeats the status query, and that reply goes to
         // the session listener.
         public void onCallBack() {
            DebugLogger.info("LIBADS_LimitUtils", "real name reply... ");
            Initialization.isRealNameVerification();
         }
      };
   }

   /**
    * Applies a verification result. It refreshes the remaining seconds, persists and applies the
    * status through parseUsercenterJson, then passes the re-serialized JSON to the host callback.
    * Any exception, including unparsable JSON, is printed and the host callback is not called.
    */
   public void setRealMsgUpdate(String json) {
      try {
         JSONObject jsonObject = new JSONObject(json);
         this.remainingTotalPing = jsonObject.optInt("remaining_second_1", 3600);
         this.remainingTotal = jsonObject.optInt("remaining_second_2", 3600);
         int verifyState = jsonObject.optInt("verify_state", -1);
         boolean notUserCenter = jsonObject.optBoolean("not_user_center", false);
         // The success toast appears only when the result says it did not come from the user
         // center and verify_state is not 1.
         if (verifyState != 1 && notUserCenter) {
            Toast msgToast = Toast.makeText(this.mActivity, "实名认证成功", Toast.LENGTH_SHORT);
            msgToast.setGravity(17, 0, 0);
            msgToast.show();
         }

         // Cleared before parsing, so a result arriving through this path never triggers the
         // restriction notice.
         this.mShowBanHao = false;
         this.parseUsercenterJson(json, false);
         if (this.mVerificationResultCallBack != null) {
            this.mVerificationResultCallBack.onSuccess(jsonObject.toString());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Submits name, ID number and SMS code and sets a one-shot result listener. The listener must
    * not be null, because both outcomes call it directly.
    */
   public void setRealNameMsg(String name, String idCardNo, int smsCode, final OnRealNameResultListener listener) {
      Initialization.IdCardVerification(name, idCardNo, smsCode);
      Initialization.setIdCardVerificationResultListener(new IdCardVerificationResultListener() {
         public void onFail(String msg, int code) {
            // The SDK posts a refusal as code 1 with the platform's {code, message}.
            try {
               code = new JSONObject(msg).optInt("code", code);
            } catch (Exception e) {
               e.printStackTrace();
            }
            // If msg is not JSON or has no code, the SDK's own code is passed on unchanged.
            listener.onFail(msg, code);
         }

         // The host hears of success before the state is updated and the prompts are re-evaluated.
         public void onSuccess(String json) {
            listener.onSuccess(json);
            LimitUtils.this.setRealMsgUpdate(json);
         }
      });
   }

   public void setChannelVerifyInterface(ChannelVerifyInterface verifyInterface) {
      this.channelVerifyInterface = verifyInterface;
   }

   public ChannelVerifyInterface getChannelVerifyInterface() {
      return this.channelVerifyInterface;
   }

   public void setVerificationResultCallBack(VerificationResultCallBack verificationResultCallBack) {
      this.mVerificationResultCallBack = verificationResultCallBack;
   }

   public void setRemainingTimeCallback(RemainingTimeCallback remainingTimeCallback) {
      this.mRemainingTimeCallback = remainingTimeCallback;
   }

   /**
    * Passes the SDK's verification info straight to the given callback, which must not be null; no
    * local state changes.
    */
   public void getVerificationInfo(final IsVerificationCallBack isVerificationCallBack) {
      Initialization.getVerificationInfo(new IsVerificationResultListener() {
         public void onFail(String msg, int code) {
            DebugLogger.info("LIBADS_LimitUtils", "LimitUtils--getVerificationInfo--onFail:" + msg + "--code:" + code);
            isVerificationCallBack.onFail(msg, code);
         }

         public void onSuccess(String json) {
            DebugLogger.info("LIBADS_LimitUtils", "LimitUtils--getVerificationInfo:");
            isVerificationCallBack.onSuccess(json);
         }
      });
   }

   /**
    * Reports an age found by a channel's own verification. On success it sends event 190 with an
    * estimated birthday and persists the guardian flags. It then either opens guardian
    * verification or applies the reply with isThird true, so the loader listener is not told. Only
    * failures reach mChannnelVerificationCallBack.
    */
   public void saveVeriftStateAndAge(final int age) {
      DebugLogger.info("LIBADS_LimitUtils", "saveVeriftStateAndAge: " + age);
      Initialization.thirdVerificationInfo(age);
      Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
         public void onFail(String msg, int code) {
            DebugLogger.info("LIBADS_LimitUtils", "setThirdVerificationResultListener--onFail: " + msg + "--code:" + code);
            if (LimitUtils.this.mChannnelVerificationCallBack != null) {
               LimitUtils.this.mChannnelVerificationCallBack.onFail(msg, code);
            }

         }

         public void onSuccess(String json) {
            DebugLogger.info("LIBADS_LimitUtils", "setThirdVerificationResultListener: ");

            try {
               JSONObject jsonObject = new JSONObject();
               jsonObject.putOpt("age", age);
               // 只知道年龄时，生日按该年 1 月 1 日估算
               Calendar birthdayDate = Calendar.getInstance();
               if (age > 0) {
                  // Calendar field 1 is YEAR and month 0 is January: an age of 10 gives January 1,
                  // ten years before the current year.
                  birthdayDate.set(birthdayDate.get(1) - age, 0, 1);
               } else {
                  // A non-positive age gives the epoch instant as the birthday.
                  birthdayDate.setTimeInMillis(0L);
               }

               // The pattern yields eight digits: year, then month, then day.
               jsonObject.putOpt("birthday", (new SimpleDateFormat("yyyyMMdd")).format(birthdayDate.getTime()));
               LimitUtils.this.sendEventId(190, jsonObject.toString());
               LimitUtils.this.mShowBanHao = false;
               JSONObject usercenter = new JSONObject(json);
               boolean guardianVerificationOpen = usercenter.optBoolean("guardian_verification_open", false);
               int guardianVerifyState = usercenter.optInt("guardian_verify_state", -1);
               // The guardian flags are persisted before the decision below, so later reads see
               // them even if the guardian screen opens instead of a parse.
               SharedPreferences.Editor edit = LimitUtils.this.getSP().edit();
               edit.putBoolean("guardianVerificationOpen", guardianVerificationOpen);
               edit.putInt("guardianVerifyState", guardianVerifyState);
               edit.apply();
               // A child under 14 whose guardian check is on and whose guardian state is -1 or 2
               // goes to the guardian screen (mode 2), but only when third_guardian_realname is
               // "1". When the flag is not "1", parseUsercenterJson applies the same guardian rule
               // itself.
               if (age < 14 && guardianVerificationOpen && (guardianVerifyState == -1 || guardianVerifyState == 2) && "1".equals(LimitConfig.getInstance().getConfig("third_guardian_realname"))) {
                  RealNameActivity.start(LimitUtils.this.mActivity, 2);
               } else {
                  LimitUtils.this.parseUsercenterJson(json, true);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });
   }

   public void setChannnelVerificationCallBack(ChannnelVerificationCallBack channnelVerificationCallBack) {
      this.mChannnelVerificationCallBack = channnelVerificationCallBack;
   }

   /**
    * Reports pi from a channel's own verification; the reply carries the full status, which is
    * stored, checked for the guardian rule and then applied.
    */
   public void saveVeriftStateAndPi(String pi) {
      Initialization.thirdVerificationPi(pi);
      Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
         public void onFail(String msg, int code) {
            DebugLogger.info("LIBADS_LimitUtils", "setThirdVerificationResultListener--onFail: " + msg + "--code:" + code);
            if (LimitUtils.this.mChannnelVerificationCallBack != null) {
               LimitUtils.this.mChannnelVerificationCallBack.onFail(msg, code);
            }

         }

         public void onSuccess(String json) {
            DebugLogger.info("LIBADS_LimitUtils", "setThirdVerificationResultListener: ");

            try {
               JSONObject newjson = new JSONObject(json);
               boolean guardianVerificationOpen = newjson.optBoolean("guardian_verification_open", false);
               int guardianVerifyState = newjson.optInt("guardian_verify_state", -1);
               // A missing age counts as 19, so a reply without one is handled as an adult's.
               int age = newjson.optInt("age", 19);
               boolean verify = newjson.optBoolean("verified", false);
               SharedPreferences.Editor edit = LimitUtils.this.getSP().edit();
               edit.putBoolean("guardianVerificationOpen", guardianVerificationOpen);
               edit.putInt("guardianVerifyState", guardianVerifyState);
               // verify is stored here as well, before the reply is parsed again below.
               edit.putBoolean("verify", verify);
               edit.apply();
               // Same guardian rule as saveVeriftStateAndAge, using the age from the reply.
               if (age < 14 && guardianVerificationOpen && (guardianVerifyState == -1 || guardianVerifyState == 2) && "1".equals(LimitConfig.getInstance().getConfig("third_guardian_realname"))) {
                  RealNameActivity.start(LimitUtils.this.mActivity, 2);
               } else {
                  LimitUtils.this.parseUsercenterJson(json, true);
                  // When third_guardian_realname is "1", parseUsercenterJson skips its own minor
                  // hour check, because that check requires the flag not to be "1". A verified
                  // minor gets the check here instead.
                  if (verify && age < 18 && "1".equals(LimitConfig.getInstance().getConfig("third_guardian_realname"))) {
                     LimitUtils.this.setHuaweiDurationConfig(100);
                  }
               }

               LimitUtils.this.mShowBanHao = false;
               // The host hears of success only after the state is applied; any exception above
               // skips this call.
               if (LimitUtils.this.mChannnelVerificationCallBack != null) {
                  LimitUtils.this.mChannnelVerificationCallBack.onSuccess(json);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });
   }

   /**
    * Polls every 30 seconds, first after 10, but only if the stored verificationOpen is already
    * true at the time of the call. Each call adds another job to the shared executor. The jobs run
    * off the UI thread, and the startActivity overloads post their dialogs to it.
    */
   public void scheduleTimeStart() {
      if (isVerificationOpen()) {
         excutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
               if (!TextUtils.isEmpty(LimitUtils.this.mOpenId) && LimitUtils.this.shouldCountTime) {
                  DebugLogger.info("LIBADS_LimitUtils", "scheduleTimeStart");
                  // isShowIDCardView may store flags and call the remaining-time callback;
                  // showIDCardView then decides which prompt to show.
                  if (getInstance().isShowIDCardView()) {
                     getInstance().showIDCardView();
                  }
               }

            }
         }, 10L, 30L, TimeUnit.SECONDS);
      }
   }

   /**
    * The period is pingInterval × 1000 ms, 60000 with the default. A TimerTask can be scheduled
    * only once, so a later call throws IllegalStateException, and a non-positive pingInterval
    * throws IllegalArgumentException. Both are caught and logged, and the first schedule stays in
    * force.
    */
   private void scheduleBehaviourTime() {
      try {
         this.timer.schedule(this.task, 2000L, this.pingInterval * 1000);
      } catch (Exception e) {
         DebugLogger.info("LIBADS_LimitUtils", "scheduleBehaviourTime :" + e.getMessage());
      }

   }

   /**
    * Opens the built-in screen unless the stored isChannelVerfy flag routes verification to the
    * channel instead.
    */
   public void startVerifyIDCardView() {
      if (!this.isGotoChannelVerify()) {
         getInstance().showBradedexIDCardView();
      }

   }

   /**
    * Shows the due prompt on demand, using the same pair of checks as the periodic poll.
    */
   public void showTipView() {
      if (this.isShowIDCardView()) {
         this.showIDCardView();
      }

   }

   /**
    * Shows the trial-over prompt, sends events 189 and 188 and stops counting, so the periodic
    * checks stay quiet until counting resumes. The events are sent even when no Activity is bound
    * and the dialog is skipped.
    */
   public void visitorTimeEnd() {
      this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，退出游戏或重新登录并实名认证。", true, "知道了");

      try {
         JSONObject everyJson = new JSONObject();
         everyJson.putOpt("reason", 0);
         // The second event reports age 0 and the visitor trial in seconds.
         this.sendEventId(189, everyJson.toString());
         JSONObject json = new JSONObject();
         json.putOpt("age", 0);
         json.putOpt("session_duration", this.visitorTime * 60);
         json.putOpt("reason", this.day);
         this.sendEventId(188, json.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      this.setShouldCountTime(false);
   }

   /**
    * Reads isChannelVerfy with default false, so without that key the built-in screen is used.
    */
   private boolean isGotoChannelVerify() {
      SharedPreferences sp1 = getInstance().getSP();
      boolean channelVerfy = sp1.getBoolean("isChannelVerfy", false);
      DebugLogger.warn("LIBADS_LimitUtils", "是否走渠道实名 " + channelVerfy);
      return channelVerfy;
   }

   /**
    * Sends event 189 with reason 0, then routes to the channel hook or the built-in screen.
    */
   private void showVerifyView() {
      try {
         JSONObject json = new JSONObject();
         json.putOpt("reason", 0);
         this.sendEventId(189, json.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      if (this.isGotoChannelVerify()) {
         ChannelVerifyInterface verifyInterface = getInstance().getChannelVerifyInterface();
         if (verifyInterface != null) {
            verifyInterface.channelVerify();
         } else {
            DebugLogger.warn("LIBADS_LimitUtils", "请设置回调 showVerifyView setChannelVerifyInterface");
         }
      } else {
         getInstance().showBradedexIDCardView();
      }

   }

   /**
    * Opens RealNameActivity in mode 1 only when the stored verify flag is false; a verified user
    * sees nothing.
    */
   public void showBradedexIDCardView() {
      SharedPreferences sp1 = this.getSP();
      boolean verify = sp1.getBoolean("verify", false);
      DebugLogger.info("LIBADS_LimitUtils", "showBradedexIDCardView:  " + verify);
      if (!verify) {
         RealNameActivity.start(this.mActivity, 1);
      }

   }

   /**
    * Marks the user as a visitor and clears age and verify. The switches, verifyState and
    * exhausted flags stay as stored.
    */
   public void cleanVeriftStateAndAge() {
      DebugLogger.info("LIBADS_LimitUtils", "cleanVeriftStateAndAge: ");
      this.setData(true, false);
      SharedPreferences.Editor edit = this.getSP().edit();
      edit.putInt("age", 0);
      edit.putBoolean("verify", false);
      edit.apply();
   }

   /**
    * Writes both switches in one apply; parseUsercenterJson overwrites them on every reply that
    * has a code field.
    */
   public void setIsVerificationOpen(boolean verificationOpen, boolean limitOpen) {
      this.getSP().edit().putBoolean("verificationOpen", verificationOpen).putBoolean("limitOpen", limitOpen).apply();
   }

   public boolean isVerificationOpen() {
      return this.getSP().getBoolean("verificationOpen", false);
   }

   private boolean isLimitOpen() {
      return this.getSP().getBoolean("limitOpen", false);
   }

   private boolean isVerify() {
      return this.getSP().getBoolean("verify", false);
   }

   public Activity getActivity() {
      return this.mActivity;
   }

   /**
    * Together these decide which exhausted flag isShowIDCardView stores: a non-adult visitor sets
    * visitorHasGameTime, and neither flag set gives childHasGameTime.
    */
   public void setData(boolean isVisotor, boolean isAdults) {
      this.isVisotor = isVisotor;
      this.isAdults = isAdults;
   }

   /**
    * TextUtils.isEmpty also covers null, so a null msg shows the default text.
    */
   public void showVisitorView(String msg) {
      this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", TextUtils.isEmpty(msg) ? "根据国家法律法规，您的账号未实名，请退出游戏重新登录账号进行实名。" : msg, true, "退出游戏");
   }

   private void setDimiss() {
      if (this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

   }

   /**
    * Returns seconds since local midnight, to the minute: 20:30:45 gives 20 × 3600 + 30 × 60 =
    * 73800. The date is formatted in the device's default time zone; Locale.CHINESE affects only
    * formatting.
    */
   private int getNowServiceCurrent() {
      // mCurrentTimeSecond is set by parseUsercenterJson; until then device time is used. For
      // example, server time 1,000,000 read at boot-uptime 400 gives an
      // offset of 999,600, and at uptime 460 this yields 1,000,060. This holds even if the device
      // clock is changed.
      long nowSecond = this.mCurrentTimeSecond != null ? SystemClock.elapsedRealtime() / 1000L + this.mCurrentTimeSecond : System.currentTimeMillis() / 1000L;
      String time = (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINESE)).format(new Date(nowSecond * 1000L));
      // Parts 3 and 4 of the split are hour and minute; the seconds in part 5 are dropped.
      String[] timeParts = time.split("-");
      int nowServiceCurrent = Integer.parseInt(timeParts[3]) * 3600 + Integer.parseInt(timeParts[4]) * 60;
      DebugLogger.info("LIBADS_LimitUtils", "newServiceTime:" + time + " nowServiceCurrent: " + nowServiceCurrent);
      return nowServiceCurrent;
   }

   /**
    * Shows the prompt that isShowIDCardView found due. With limit-before-login on, only verified
    * minors are checked; otherwise verification must be on and counting active. Every prompt shown
    * here also stops counting, so later polls stay quiet until counting resumes.
    */
   public void showIDCardView() {
      String time;
      int nowHour;
      int nowMinite;
      if (this.isLimitBeforeLoginOpen() && this.shouldCountTime) {
         SharedPreferences limitSp = this.getSP();
         time = (new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE)).format(new Date());
         String[] sp = time.split("-");
         nowHour = Integer.parseInt(sp[3]);
         nowMinite = Integer.parseInt(sp[4]);
         // Age defaults to 0 and both exhausted flags to false when never stored.
         int age = limitSp.getInt("age", 0);
         boolean verify = limitSp.getBoolean("verify", false);
         boolean visitorHasGameTime = limitSp.getBoolean("visitorHasGameTime", false);
         boolean childHasGameTime = limitSp.getBoolean("childHasGameTime", false);
         DebugLogger.info("LIBADS_LimitUtils", "showIDCardView 1: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);
         // Unverified users and adults get no prompt in this mode.
         if (!verify || age >= 18) {
            return;
         }

         // Used-up time takes priority over the hour window. The event reports the stored
         // limitPeriodTime and limitPeriodDay, or -1 and 1 when they are absent.
         if (childHasGameTime) {
            this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", mStartTimeSec, mEndTimeSec), true, "知道了");

            try {
               JSONObject json = new JSONObject();
               json.putOpt("age", age);
               json.putOpt("session_duration", limitSp.getInt("limitPeriodTime", -1));
               json.putOpt("reason", limitSp.getInt("limitPeriodDay", 1));
               this.sendEventId(188, json.toString());
               LimitHelper.sendEvent(LimitHelper.EventName.CHILD_TIME_LIMIT_SHOW);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // Counting stops so the poll does not show the same prompt every 30 seconds.
            this.setShouldCountTime(false);
            return;
         }

         int nowSec1 = this.getNowServiceCurrent();
         // Both bounds are inclusive: with the defaults, 21:00 (75600) is allowed, while 21:01
         // (75660) and 19:59 (71940) are blocked.
         if (nowSec1 < this.underageStartTimeSec || nowSec1 > this.underageEndTimeSec) {
            // Hours and minutes are split out only for the log line.
            int limitStartHour = this.underageStartTimeSec / 3600;
            int limitEndHour = this.underageEndTimeSec / 3600;
            int limitStartMinite = this.underageStartTimeSec % 3600 / 60;
            int limitEndMinite = this.underageEndTimeSec % 3600 / 60;
            DebugLogger.info("LIBADS_LimitUtils", "未成年人" + limitStartHour + "点:" + limitStartMinite + "分---" + limitEndHour + "点:" + limitEndMinite + "分不能游戏");
            this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", mStartTimeSec, mEndTimeSec), true, "知道了");

            try {
               JSONObject json = new JSONObject();
               json.putOpt("age", age);
               json.putOpt("session_duration", limitSp.getInt("limitPeriodTime", -1));
               json.putOpt("reason", 0);
               this.sendEventId(188, json.toString());
               LimitHelper.sendEvent(LimitHelper.EventName.CHILD_TIME_LIMIT_SHOW);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            this.setShouldCountTime(false);
         }
      } else if (this.isVerificationOpen() && this.shouldCountTime) {
         SharedPreferences limitSp = this.getSP();
         time = (new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE)).format(new Date());
         String[] sp = time.split("-");
         nowHour = Integer.parseInt(sp[3]);
         nowMinite = Integer.parseInt(sp[4]);
         int age = limitSp.getInt("age", 0);
         boolean verify = limitSp.getBoolean("verify", false);
         boolean visitorHasGameTime = limitSp.getBoolean("visitorHasGameTime", false);
         boolean childHasGameTime = limitSp.getBoolean("childHasGameTime", false);
         DebugLogger.info("LIBADS_LimitUtils", "showIDCardView: " + verify + " " + age + " " + visitorHasGameTime + " " + childHasGameTime);
         // Verified with limits off: there is nothing to enforce.
         if (this.isVerificationOpen() && !this.isLimitOpen() && verify) {
            return;
         }

         // Unverified with limits off: ask for verification through the channel hook or the
         // built-in screen.
         if (this.isVerificationOpen() && !this.isLimitOpen() && !verify) {
            this.showVerifyView();
            return;
         }

         // Verified minor with limits on: the same time checks as the limit-before-login branch.
         if (this.isVerificationOpen() && this.isLimitOpen() && verify && age < 18) {
            if (childHasGameTime) {
               this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", mStartTimeSec, mEndTimeSec), true, "知道了");

               try {
                  JSONObject json = new JSONObject();
                  json.putOpt("age", age);
                  json.putOpt("session_duration", limitSp.getInt("limitPeriodTime", -1));
                  json.putOpt("reason", limitSp.getInt("limitPeriodDay", 1));
                  this.sendEventId(188, json.toString());
                  LimitHelper.sendEvent(LimitHelper.EventName.CHILD_TIME_LIMIT_SHOW);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               this.setShouldCountTime(false);
               return;
            }

            int nowSec11 = this.getNowServiceCurrent();
            if (nowSec11 < this.underageStartTimeSec || nowSec11 > this.underageEndTimeSec) {
               int limitStartHours = this.underageStartTimeSec / 3600;
               int limitEndHours = this.underageEndTimeSec / 3600;
               int limitStartMinites = this.underageStartTimeSec % 3600 / 60;
               int limitEndMinites = this.underageEndTimeSec % 3600 / 60;
               DebugLogger.info("LIBADS_LimitUtils", "未成年人" + limitStartHours + "点:" + limitStartMinites + "分---" + limitEndHours + "点:" + limitEndMinites + "分不能游戏");
               this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", mStartTimeSec, mEndTimeSec), true, "知道了");

               try {
                  JSONObject json = new JSONObject();
                  json.putOpt("age", age);
                  json.putOpt("session_duration", limitSp.getInt("limitPeriodTime", -1));
                  json.putOpt("reason", 0);
                  this.sendEventId(188, json.toString());
                  LimitHelper.sendEvent(LimitHelper.EventName.CHILD_TIME_LIMIT_SHOW);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               this.setShouldCountTime(false);
            }
         }
      }

   }

   /**
    * Ends the user session. Clearing the id stops the timer task and the checks from counting, the
    * counted seconds reset, and open dialogs and the verification screen close. The stored verify,
    * age and switch values remain until the next reply.
    */
   public void onLogout() {
      this.mOpenId = null;
      this.isFirstLoad = false;
      this.appStartRemaingTime = 0;
      if (this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      if (this.dialogAuthenty != null && this.dialogAuthenty.isShowing()) {
         this.dialogAuthenty.dismiss();
      }

      this.getSP().edit().putBoolean("childAgreenPrivacy", false).apply();
      if (RealNameActivity.currentActivity != null) {
         RealNameActivity.currentActivity.finish();
      }

   }

   /**
    * Restarts the session clock and counting; onPause undoes both.
    */
   public void onResume() {
      this.startTime = System.currentTimeMillis();
      this.setShouldCountTime(true);
   }

   /**
    * Stops counting, then closes the measured span with sdk flag 1. With that flag the span only
    * restarts the clock, because updateTodayGameTime suppresses its callback for it.
    */
   public void onPause() {
      DebugLogger.info("LIBADS_LimitUtils", "onPause");
      this.setShouldCountTime(false);
      // Skipped when verification is on, limits are off and the user is verified, and also when
      // neither the before-login nor the verification switch is on.
      if (this.isLimitBeforeLoginOpen()) {
         this.onGameTimeEnd(1);
      } else if (this.isVerificationOpen()) {
         boolean verify = this.getSP().getBoolean("verify", false);
         if (this.isVerificationOpen() && !this.isLimitOpen() && verify) {
            return;
         }

         this.onGameTimeEnd(1);
      }

   }

   /**
    * For a user id with a parsed limit list, tells minors how many seconds remain. For example,
    * remainingTotal 3600 and 3000 counted seconds give 600.
    */
   private void updateTodayGameTime(int second, int sdk) {
      if (!TextUtils.isEmpty(this.mOpenId) && this.gameTimeLimitList != null) {
         int age = this.getSP().getInt("age", 0);
         if (age >= 18) {
            DebugLogger.info("LIBADS_LimitUtils", "isShowIDCardView:age >=18 ");
         } else {
            // sdk 1, coming from onPause, and time already used up both send nothing.
            if (this.mRemainingTimeCallback != null && sdk != 1 && this.appStartRemaingTime < this.remainingTotal) {
               this.mRemainingTimeCallback.remainingTime(this.remainingTotal - this.appStartRemaingTime);
            }

         }
      }
   }

   public void setLimitBeforLoginListener(OnLimitBeforeLoginListener listener) {
      this.mOnLimitBeforeLoginListener = listener;
   }

   public void setLoaderListener(LoaderIsVerifyListener listener) {
      this.loaderIsVerifyListener = listener;
   }

   public void setShouldCountTime(boolean shouldCountTime) {
      this.shouldCountTime = shouldCountTime;
   }

   /**
    * Stored under limit_before_login, the same key that parseUsercenterJson writes.
    */
   public void setIsLimitLoginOpen(boolean limitOpen) {
      this.getSP().edit().putBoolean("limit_before_login", limitOpen).apply();
   }

   public boolean isLimitBeforeLoginOpen() {
      return this.getSP().getBoolean("limit_before_login", false);
   }

   /**
    * Sets mRemaingShow first, so later polls do not queue the warning again.
    */
   public void showRemainTimeView(int period) {
      this.mRemaingShow = true;
      this.startActivity(-1, -1, "稍后操作", "前往实名", "账号提示", "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，仅每周五、周六、周日和法定节假日每日20时至21时提供1小时网络游戏服务。您今日游戏剩余时间5分钟。", true, "确认");
   }

   /**
    * Decides whether a blocking prompt is due and returns true if so. It also has side effects: it
    * sends remaining seconds to the host callback, stores childHasGameTime or visitorHasGameTime
    * when time runs out, and may show the five-minute warning. It always returns false before the
    * first parse.
    */
   public boolean isShowIDCardView() {
      if (!this.mLoadSuccess) {
         return false;
      } else {
         String time;
         int nowHour;
         int nowMinite;
         if (this.isLimitBeforeLoginOpen()) {
            if (!TextUtils.isEmpty(this.mOpenId) && this.shouldCountTime) {
               SharedPreferences limitSp = this.getSP();
               // The host learns the remaining seconds on every poll while some are left.
               if (this.mRemainingTimeCallback != null && this.appStartRemaingTime < this.remainingTotal) {
                  this.mRemainingTimeCallback.remainingTime(this.remainingTotal - this.appStartRemaingTime);
               }

               time = (new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE)).format(new Date());
               String[] sp = time.split("-");
               nowHour = Integer.parseInt(sp[3]);
               nowMinite = Integer.parseInt(sp[4]);
               boolean verify = limitSp.getBoolean("verify", false);
               int age = limitSp.getInt("age", 0);
               boolean visitorHasGameTime = limitSp.getBoolean("visitorHasGameTime", false);
               boolean childHasGameTime = limitSp.getBoolean("childHasGameTime", false);
               DebugLogger.info("LIBADS_LimitUtils", "isShowIDCardView--remainingTime: " + this.remainingTotal + "  " + this.appStartRemaingTime);
               // Time is used up for anyone under 18; age defaults to 0 when never stored. The
               // flag written here persists across launches until parseUsercenterJson clears it.
               if (this.appStartRemaingTime >= this.remainingTotal && age < 18) {
                  if (!this.isAdults && !this.isVisotor) {
                     this.getSP().edit().putBoolean("childHasGameTime", true).apply();
                  }

                  if (this.isVisotor && !this.isAdults) {
                     this.getSP().edit().putBoolean("visitorHasGameTime", true).apply();
                  }

                  return true;
               } else if (verify) {
                  if (age < 18) {
                     if (childHasGameTime) {
                        return true;
                     }

                     // The device-time value is only logged; the decision uses the server-based
                     // time.
                     int nowSec1 = nowHour * 3600 + nowMinite * 60;
                     DebugLogger.info("LIBADS_LimitUtils", "nowSec1:" + nowSec1 + "  " + this.underageEndTimeSec + "  " + this.underageStartTimeSec);
                     nowSec1 = this.getNowServiceCurrent();
                     if (nowSec1 < this.underageStartTimeSec || nowSec1 > this.underageEndTimeSec) {
                        DebugLogger.info("LIBADS_LimitUtils", "未成年人" + this.underageEndTimeSec / 3600 + "点-" + this.underageStartTimeSec / 3600 + "点不能游戏");
                        return true;
                     }
                  }

                  return false;
               } else {
                  // Unverified users are blocked only once their visitor time has been marked used
                  // up.
                  return visitorHasGameTime;
               }
            } else {
               return false;
            }
         } else if (!this.isVerificationOpen()) {
            return false;
         } else if (this.shouldCountTime && !TextUtils.isEmpty(this.mOpenId)) {
            SharedPreferences limitSp = this.getSP();
            if (this.mRemainingTimeCallback != null && this.appStartRemaingTime < this.remainingTotal) {
               this.mRemainingTimeCallback.remainingTime(this.remainingTotal - this.appStartRemaingTime);
            }

            if (this.appStartRemaingTime < this.remainingTotal) {
               // Integer minutes left: 300 to 359 remaining seconds give 5, and 360 gives 6. With
               // 60-second ticks starting from 3600, the warning fires on the tick that leaves
               // 300.
               int remainingMinute = (this.remainingTotal - this.appStartRemaingTime) / 60;
               DebugLogger.info("LIBADS_LimitUtils", "remainingTime1-timeing: " + remainingMinute);
               if ("1".equals(LimitConfig.getInstance().getConfig("is_open_plate_version")) && remainingMinute == 5 && !this.mRemaingShow) {
                  this.showRemainTimeView(remainingMinute);
               }
            }

            DebugLogger.info("LIBADS_LimitUtils", "isShowIDCardView--remainingTime: " + this.remainingTotal + "  " + this.appStartRemaingTime);
            boolean verify = limitSp.getBoolean("verify", false);
            int age = limitSp.getInt("age", 0);
            boolean visitorHasGameTime = limitSp.getBoolean("visitorHasGameTime", false);
            boolean childHasGameTime = limitSp.getBoolean("childHasGameTime", false);
            if (this.appStartRemaingTime >= this.remainingTotal && age < 18) {
               if (!this.isAdults && !this.isVisotor) {
                  this.getSP().edit().putBoolean("childHasGameTime", true).apply();
               }

               if (this.isVisotor && !this.isAdults) {
                  this.getSP().edit().putBoolean("visitorHasGameTime", true).apply();
               }

               return true;
            } else {
               // The device hour and minute parsed here reach only the log line below; the window
               // test uses getNowServiceCurrent.
               time = (new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE)).format(new Date());
               String[] sp = time.split("-");
               nowHour = Integer.parseInt(sp[3]);
               nowMinite = Integer.parseInt(sp[4]);
               // With limits off, verified users are never blocked, and unverified ones only after
               // their visitor time has been used up.
               if (this.isVerificationOpen() && !this.isLimitOpen() && verify) {
                  return false;
               } else if (this.isVerificationOpen() && !this.isLimitOpen() && !verify) {
                  return visitorHasGameTime;
               } else if (this.isVerificationOpen() && this.isLimitOpen()) {
                  if (verify) {
                     if (age < 18) {
                        if (childHasGameTime) {
                           return true;
                        }

                        int nowSec = nowHour * 3600 + nowMinite * 60;
                        DebugLogger.info("LIBADS_LimitUtils", "nowSec:" + nowSec + "  " + this.underageEndTimeSec + "  " + this.underageStartTimeSec);
                        nowSec = this.getNowServiceCurrent();
                        // Minutes to the end of the window: at 20:55 the server time is 75300, so
                        // (75600 − 75300) / 60 = 5 and the warning shows once.
                        int remainingMinute = (this.underageEndTimeSec - nowSec) / 60;
                        DebugLogger.info("LIBADS_LimitUtils", "remainingTime2-timeing:" + remainingMinute);
                        if ("1".equals(LimitConfig.getInstance().getConfig("is_open_plate_version")) && remainingMinute == 5 && !this.mRemaingShow) {
                           this.showRemainTimeView(remainingMinute);
                        }

                        if (nowSec < this.underageStartTimeSec || nowSec > this.underageEndTimeSec) {
                           DebugLogger.info("LIBADS_LimitUtils", "未成年人" + this.underageEndTimeSec / 3600 + "点-" + this.underageStartTimeSec / 3600 + "点不能游戏");
                           return true;
                        }
                     }

                     return false;
                  } else {
                     return visitorHasGameTime;
                  }
               } else {
                  return false;
               }
            }
         } else {
            return false;
         }
      }
   }

   public void setLimitMoneyListener(LimitMoneyListener listener) {
      this.limitMoneyListener = listener;
   }

   /**
    * Tells the host that a charge is refused: code and canChargeMoney go into a JSON string passed
    * with -1. Without a listener nothing happens.
    */
   public void setLimitMoney(int code, int maxValue) {
      DebugLogger.info("LIBADS_LimitUtils", "setLimitMoney");
      if (this.limitMoneyListener != null) {
         try {
            JSONObject json = new JSONObject();
            json.putOpt("code", code);
            json.putOpt("canChargeMoney", maxValue);
            this.limitMoneyListener.limitMoney(-1, json.toString());
         } catch (JSONException e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * When the stored verifyState is 1, the charge is allowed at once and the status is only
    * refreshed through againLoadRealMsg. Otherwise isAllowRecharge decides and may show a refusal
    * dialog.
    */
   public boolean allowToCharge(int money) {
      int verifyState = this.getSP().getInt("verifyState", -1);
      if (verifyState == 1) {
         this.againLoadRealMsg(new LoadRealMsgListener() {
            public void onLoadSuccess() {
               DebugLogger.info("LIBADS_LimitUtils", "---onLoadSuccess-- ");
            }
         });
         // The refresh runs in the background; its listener only logs, and this return does not
         // wait for it.
         return true;
      }

      DebugLogger.info("LIBADS_LimitUtils", "---isAllowRecharge-- ");
      return this.isAllowRecharge(money);
   }

   /**
    * Refreshes the stored verify flag, switches, age and verifyState without running
    * parseUsercenterJson. The time limits, charge lists, counted time and prompts stay as they
    * were.
    */
   private void againLoadRealMsg(final LoadRealMsgListener callback) {
      Initialization.isRealNameVerification();
      // Setting this replaces the session listener set in checkIsVerify until the reply arrives;
      // the reply then puts the session listener back.
      Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {
         public void onFail(String msg, int code) {
            DebugLogger.warn("LIBADS_LimitUtils", "againLoadRealMsg--onFail:" + code + "//" + msg);
            Initialization.setIsVerificationResultListener(LimitUtils.this.isVerificationResultListener);
            // onLoadSuccess is also called on failure, so it means only that the request has
            // finished.
            if (callback != null) {
               callback.onLoadSuccess();
            }

         }

         public void onSuccess(String json) {
            DebugLogger.info("LIBADS_LimitUtils", "againLoadRealMsg--onSuccess");
            Initialization.setIsVerificationResultListener(LimitUtils.this.isVerificationResultListener);

            try {
               SharedPreferences.Editor edit = LimitUtils.this.getSP().edit();
               JSONObject jsonObject = new JSONObject(json);
               // Nothing is stored unless the reply has a code field. A non-integer code throws
               // and the catch skips the writes, though the callback still runs.
               if (jsonObject.has("code")) {
                  jsonObject.getInt("code");
                  boolean verify = jsonObject.optBoolean("verified", false);
                  boolean verificationOpen = jsonObject.optBoolean("verification_open", false);
                  boolean limitOpen = jsonObject.optBoolean("limit_open", false);
                  // mAge changes here too, not only in parseUsercenterJson.
                  LimitUtils.this.mAge = jsonObject.optInt("age", 0);
                  edit.putBoolean("verify", verify);
                  edit.putBoolean("verificationOpen", verificationOpen);
                  edit.putBoolean("limitOpen", limitOpen);
                  edit.putInt("age", LimitUtils.this.mAge);
                  edit.putInt("verifyState", jsonObject.optInt("verify_state", -1));
                  edit.apply();
               }
            } catch (Exception e) {
               DebugLogger.warn("LIBADS_LimitUtils", "againLoadRealMsg--exception:" + e.getMessage());
            }

            if (callback != null) {
               callback.onLoadSuccess();
            }

         }
      });
   }

   /**
    * Returns true to allow a charge of money. Unless the before-login or money config switch is
    * on, charges are allowed while verification or limits are off. Otherwise the checks run in
    * order: unverified users are refused, under-8s with no charge limits are refused, and minors
    * with a known single cap go through VerifyLimitHelper.canCharge. Everyone else, including
    * adults, is allowed.
    */
   private boolean isAllowRecharge(final int money) {
      // When limit-before-login is on, or open_bradedex_limits_money is "1", the rules apply whatever
      // the verification and limit flags are (the else branch).
      if (!this.isLimitBeforeLoginOpen() && !"1".equals(LimitConfig.getInstance().getConfig("open_bradedex_limits_money"))) {
         if (!this.isVerificationOpen()) {
            DebugLogger.info("LIBADS_LimitUtils", "---后台已关闭实名-- ");
            return true;
         } else if (this.isVerificationOpen() && !this.isLimitOpen()) {
            DebugLogger.info("LIBADS_LimitUtils", "---后台开启实名，关闭防沉迷--- ");
            return true;
         } else if (this.isVerificationOpen() && this.isLimitOpen()) {
            DebugLogger.info("LIBADS_LimitUtils", "---后台开启实名，开启防沉迷--- ");
            SharedPreferences limitSp = this.getSP();
            final int age = limitSp.getInt("age", 0);
            boolean verify = limitSp.getBoolean("verify", false);
            // An unverified user is refused before age is looked at, and the events report age 0
            // and amount 0.
            if (!verify) {
               String msg = "未实名模式下无法充值，请前往实名认证";
               // Account types 2 and 4 get the alternative message.
               if (this.accountType == 2 || this.accountType == 4) {
                  msg = "该账号还未实名认证，无法充值，请前往实名认证。";
               }

               // The title "无法充值" is kept in LimitTipsDialog.content, so a later failed
               // verification re-sends the 1003 refusal through setLimitMoney.
               this.startActivity(1003, 0, "取消", "前往实名", "无法充值", msg, false, "前往实名");

               try {
                  JSONObject toastJson = new JSONObject();
                  toastJson.putOpt("reason", 1);
                  this.sendEventId(189, toastJson.toString());
                  JSONObject limitJson = new JSONObject();
                  limitJson.putOpt("age", 0);
                  limitJson.putOpt("real_currency_amount", 0);
                  limitJson.putOpt("history_recharge", 0);
                  limitJson.putOpt("reason", 0);
                  this.sendEventId(187, limitJson.toString());
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               return false;
            } else if (age < 8 && this.gameChargeLimitList.size() == 0) {
               this.startActivity(1003, 0, "取消", "前往实名", "无法充值", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");

               try {
                  JSONObject json = new JSONObject();
                  json.putOpt("age", age);
                  json.putOpt("real_currency_amount", money);
                  json.putOpt("history_recharge", 0);
                  json.putOpt("reason", 0);
                  this.sendEventId(187, json.toString());
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               return false;
            } else if (age >= 0 && age < 18 && this.maxSingleAmount != -1) {
               // The charge is allowed only when canCharge returns a negative value. Its callback
               // shows the refusal when it reports code 0.
               int flag = VerifyLimitHelper.canCharge(this.maxSingleAmount, money, this.gameChargeLimitList, new CanCahrgeMoneyCallback() {
                  public void canCahrgeMoney(int code, int maxSingleMoney, int maxLimitTime, int histroyCharged, int historyTotalCharged) {
                     DebugLogger.info("LIBADS_LimitUtils", "---code: " + code + " --允许充值额：" + maxSingleMoney + " --周期天： " + maxLimitTime + " --周期允许总额： " + histroyCharged + " --历史已充值额: " + historyTotalCharged);
                     if (code == 0) {
                        // A list of exactly one entry with period and total both 0, reported back
                        // as 0 and 0, is shown as the under-8 refusal instead of a limit message.
                        if (LimitUtils.this.gameChargeLimitList.size() != 1 || maxLimitTime != 0 || histroyCharged != 0 || LimitUtils.this.gameChargeLimitList.get(0).statPeriodDay != 0 || LimitUtils.this.gameChargeLimitList.get(0).totalLimit != 0) {
                           DebugLogger.info("LIBADS_LimitUtils", "---canChargeMoney--- ");
                           // When the callback gives no period or total, the last list entry
                           // supplies both. With entries 30 days/20000 and 7 days/5000, the
                           // message uses 7 and 5000.
                           if (LimitUtils.this.gameChargeLimitList.size() > 0 && maxLimitTime == 0 && histroyCharged == 0) {
                              for (ServerLimitData data : LimitUtils.this.gameChargeLimitList) {
                                 maxLimitTime = data.statPeriodDay;
                                 histroyCharged = data.totalLimit;
                              }
                           }

                           // Amounts are divided by 100 for display: a cap of 5000 shows as 50 and
                           // a period total of 20000 as 200.
                           if (age >= 8 && age < 16) {
                              LimitUtils.this.startActivity(1002, maxSingleMoney, "取消", "前往实名", "无法充值", String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：8周岁以上未满16周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", LimitUtils.this.maxSingleAmount / 100, maxLimitTime, histroyCharged / 100), true, "确认");
                           } else if (age >= 16 && age < 18) {
                              LimitUtils.this.startActivity(1002, maxSingleMoney, "取消", "前往实名", "无法充值", String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：16周岁以上未满18周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", LimitUtils.this.maxSingleAmount / 100, maxLimitTime, histroyCharged / 100), true, "确认");
                           } else {
                              // Other ages in range, such as an under-8 with a charge list, get a
                              // message that names the age.
                              LimitUtils.this.startActivity(1002, maxSingleMoney, "取消", "前往实名", "无法充值", String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：%s 周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", age, LimitUtils.this.maxSingleAmount / 100, maxLimitTime, histroyCharged / 100), true, "确认");
                           }

                           try {
                              JSONObject json = new JSONObject();
                              json.putOpt("age", age);
                              json.putOpt("real_currency_amount", money);
                              json.putOpt("history_recharge", historyTotalCharged);
                              // The event's reason field carries the period in days.
                              json.putOpt("reason", maxLimitTime);
                              LimitUtils.this.sendEventId(187, json.toString());
                           } catch (JSONException e) {
                              e.printStackTrace();
                           }

                        } else {
                           LimitUtils.this.startActivity(1003, 0, "取消", "前往实名", "无法充值", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");

                           try {
                              JSONObject json = new JSONObject();
                              json.putOpt("age", age);
                              json.putOpt("real_currency_amount", money);
                              json.putOpt("history_recharge", 0);
                              json.putOpt("reason", 0);
                              LimitUtils.this.sendEventId(187, json.toString());
                           } catch (JSONException e) {
                              e.printStackTrace();
                           }

                        }
                     }
                  }
               });
               // A blocked charge has already queued its dialog and event through the callback
               // before this returns false.
               return flag < 0;
            } else {
               return true;
            }
         } else {
            return true;
         }
      } else {
         // Same checks as the limit branch above, applied without looking at the verification and
         // limit switches.
         DebugLogger.info("LIBADS_LimitUtils", "---后台开启实名，开启防沉迷--- ");
         SharedPreferences limitSp = this.getSP();
         final int age = limitSp.getInt("age", 0);
         boolean verify = limitSp.getBoolean("verify", false);
         if (!verify) {
            String msg = "未实名模式下无法充值，请前往实名认证";
            if (this.accountType == 2 || this.accountType == 4) {
               msg = "该账号还未实名认证，无法充值，请前往实名认证。";
            }

            this.startActivity(1003, 0, "取消", "前往实名", "无法充值", msg, false, "前往实名");

            try {
               JSONObject toastJson = new JSONObject();
               toastJson.putOpt("reason", 1);
               this.sendEventId(189, toastJson.toString());
               JSONObject limitJson = new JSONObject();
               limitJson.putOpt("age", 0);
               limitJson.putOpt("real_currency_amount", 0);
               limitJson.putOpt("history_recharge", 0);
               limitJson.putOpt("reason", 0);
               this.sendEventId(187, limitJson.toString());
            } catch (JSONException e) {
               e.printStackTrace();
            }

            return false;
         } else if (age < 8 && this.gameChargeLimitList.size() == 0) {
            this.startActivity(1003, 0, "取消", "前往实名", "无法充值", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");

            try {
               JSONObject json = new JSONObject();
               json.putOpt("age", age);
               json.putOpt("real_currency_amount", money);
               json.putOpt("history_recharge", 0);
               json.putOpt("reason", 0);
               this.sendEventId(187, json.toString());
            } catch (JSONException e) {
               e.printStackTrace();
            }

            return false;
         } else if (age >= 0 && age < 18 && this.maxSingleAmount != -1) {
            // Same callback handling and return rule as the branch above.
            int flag1 = VerifyLimitHelper.canCharge(this.maxSingleAmount, money, this.gameChargeLimitList, new CanCahrgeMoneyCallback() {
               public void canCahrgeMoney(int code, int maxSingleMoney, int maxLimitTime, int histroyCharged, int historyTotalCharged) {
                  DebugLogger.info("LIBADS_LimitUtils", "---code: " + code + " --允许充值额：" + maxSingleMoney + " --周期天： " + maxLimitTime + " --周期允许总额： " + histroyCharged + " --历史已充值额: " + historyTotalCharged);
                  if (code == 0) {
                     if (LimitUtils.this.gameChargeLimitList.size() != 1 || maxLimitTime != 0 || histroyCharged != 0 || LimitUtils.this.gameChargeLimitList.get(0).statPeriodDay != 0 || LimitUtils.this.gameChargeLimitList.get(0).totalLimit != 0) {
                        DebugLogger.info("LIBADS_LimitUtils", "---canChargeMoney--- ");
                        if (LimitUtils.this.gameChargeLimitList.size() > 0 && maxLimitTime == 0 && histroyCharged == 0) {
                           for (ServerLimitData data : LimitUtils.this.gameChargeLimitList) {
                              maxLimitTime = data.statPeriodDay;
                              histroyCharged = data.totalLimit;
                           }
                        }

                        if (age >= 8 && age < 16) {
                           LimitUtils.this.startActivity(1002, maxSingleMoney, "取消", "前往实名", "无法充值", String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：8周岁以上未满16周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", LimitUtils.this.maxSingleAmount / 100, maxLimitTime, histroyCharged / 100), true, "确认");
                        } else if (age >= 16 && age < 18) {
                           LimitUtils.this.startActivity(1002, maxSingleMoney, "取消", "前往实名", "无法充值", String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：16周岁以上未满18周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", LimitUtils.this.maxSingleAmount / 100, maxLimitTime, histroyCharged / 100), true, "确认");
                        } else {
                           LimitUtils.this.startActivity(1002, maxSingleMoney, "取消", "前往实名", "无法充值", String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：%s 周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", age, LimitUtils.this.maxSingleAmount / 100, maxLimitTime, histroyCharged / 100), true, "确认");
                        }

                        try {
                           JSONObject json = new JSONObject();
                           json.putOpt("age", age);
                           json.putOpt("real_currency_amount", money);
                           json.putOpt("history_recharge", historyTotalCharged);
                           json.putOpt("reason", maxLimitTime);
                           LimitUtils.this.sendEventId(187, json.toString());
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }

                     } else {
                        LimitUtils.this.startActivity(1003, 0, "取消", "前往实名", "无法充值", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");

                        try {
                           JSONObject json = new JSONObject();
                           json.putOpt("age", age);
                           json.putOpt("real_currency_amount", money);
                           json.putOpt("history_recharge", 0);
                           json.putOpt("reason", 0);
                           LimitUtils.this.sendEventId(187, json.toString());
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }

                     }
                  }
               }
            });
            return flag1 < 0;
         } else {
            return true;
         }
      }
   }

   /**
    * Records a completed charge for minors through VerifyLimitHelper.addChargedMoney, under the
    * same switches as isAllowRecharge. Adults, and closed switches in the normal branch, record
    * nothing.
    */
   public void updateMothTotalMoney(int money) {
      if (!this.isLimitBeforeLoginOpen() && !"1".equals(LimitConfig.getInstance().getConfig("open_bradedex_limits_money"))) {
         if (!this.isVerificationOpen()) {
            return;
         }

         if (this.isVerificationOpen() && !this.isLimitOpen()) {
            return;
         }

         SharedPreferences limitSp = this.getSP();
         int age = limitSp.getInt("age", 0);
         if (this.isVerificationOpen() && this.isLimitOpen() && age < 18) {
            VerifyLimitHelper.addChargedMoney(money, this.mOpenId);
            if ("1".equals(LimitConfig.getInstance().getConfig("is_open_plate_version"))) {
               // With is_open_plate_version set to "1", the charge is also reported to the SDK.
               // Its order id is the current milliseconds followed by a random int below 9999999.
               Initialization.addPayRecord(System.currentTimeMillis() + String.valueOf((int)(Math.random() * 9999999.0D)), money, "CNY", "123", "we_chat_h5_pay", "goodname", "id", "name");
            }
         }
      } else if (this.getSP().getInt("age", 0) < 18) {
         VerifyLimitHelper.addChargedMoney(money, this.mOpenId);
      }

   }

   /**
    * Forwards an event id and JSON payload to Initialization.customizeEvent, logging the id first.
    */
   public void sendEventId(int eventId, String json) {
      DebugLogger.warn("LIBADS_LimitUtils", "sendEventId:" + eventId);
      Initialization.customizeEvent(eventId, json);
   }

   /**
    * Same as above, without a payload.
    */
   private void sendEventId(int eventId) {
      DebugLogger.warn("LIBADS_LimitUtils", "sendEventId:" + eventId);
      Initialization.customizeEvent(eventId);
   }

   /**
    * Shows a tip in the shared LimitTipsDialog on the UI thread, replacing whatever tip or notice
    * was showing. maxsingleMoney and canChargeTime are stored on the dialog. title goes to the
    * static LimitTipsDialog.content, which showAgainTipsActivity and the verification listener
    * read.
    */
   public void startActivity(final int maxsingleMoney, final int canChargeTime, final String cancelStr, final String submitStr, final String title, final CharSequence msg, final boolean cancel, final String submit) {
      if (this.mActivity != null) {
         this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
               DebugLogger.info("LIBADS_LimitUtils", "startActivity: " + String.valueOf(LimitUtils.this.dialog));
               if (LimitUtils.this.dialogBanHao != null && LimitUtils.this.dialogBanHao.isShowing()) {
                  LimitUtils.this.dialogBanHao.dismiss();
               }

               if (LimitUtils.this.dialog == null) {
                  LimitUtils.this.dialog = new LimitTipsDialog(LimitUtils.this.mActivity, 0);
               }

               // Dismissing first lets the check below pass, so a newer tip replaces the older
               // text instead of being dropped.
               if (LimitUtils.this.dialog.isShowing()) {
                  LimitUtils.this.dialog.dismiss();
               }

               if (!LimitUtils.this.dialog.isShowing()) {
                  LimitTipsDialog tipsDialog = LimitUtils.this.dialog;
                  tipsDialog.limitMoneyValue = maxsingleMoney;
                  tipsDialog.limitMoneyPeriod = canChargeTime;
                  // The title is recorded even though the text shown is msg; follow-up logic
                  // compares titles only.
                  LimitTipsDialog.content = title;
                  tipsDialog.contentTextView.setText(msg);
                  tipsDialog.setButtonText(submit).show();
               }

            }
         });
      }

   }

   /**
    * Like the eight-argument overload, but it leaves the notice dialog showing.
    */
   public void startActivity(final int maxsingleMoney, final int canChargeTime, final String title, final String msg, final boolean cancel, final String submit) {
      if (this.mActivity != null) {
         this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
               DebugLogger.info("LIBADS_LimitUtils", "startActivity: " + String.valueOf(LimitUtils.this.dialog));
               if (LimitUtils.this.dialog == null) {
                  LimitUtils.this.dialog = new LimitTipsDialog(LimitUtils.this.mActivity, 0);
               }

               if (LimitUtils.this.dialog.isShowing()) {
                  LimitUtils.this.dialog.dismiss();
               }

               if (!LimitUtils.this.dialog.isShowing()) {
                  LimitTipsDialog tipsDialog = LimitUtils.this.dialog;
                  tipsDialog.limitMoneyValue = maxsingleMoney;
                  tipsDialog.limitMoneyPeriod = canChargeTime;
                  LimitTipsDialog.content = title;
                  tipsDialog.contentTextView.setText(msg);
                  tipsDialog.setButtonText(submit).show();
               }

            }
         });
      }

   }

   /**
    * Repeats the follow-up for the last tip title: the trial prompt is shown again, or a charge
    * refusal is re-sent to the host as code 1003. Other titles do nothing. It compares the static
    * title, so a tip must have been shown first.
    */
   public void showAgainTipsActivity() {
      if (LimitTipsDialog.content.equals("防沉迷提示")) {
         this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，请前往实名认证。", true, "前往实名");
      } else if (LimitTipsDialog.content.equals("无法充值")) {
         this.setLimitMoney(1003, 0);
      }

   }

   /**
    * Sets only title, text and button; limitMoneyValue and limitMoneyPeriod keep the values from
    * the previous tip.
    */
   public void startActivity(final String title, final String msg, final boolean cancel, final String submit) {
      if (this.mActivity != null) {
         this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
               DebugLogger.info("LIBADS_LimitUtils", "startActivity: " + String.valueOf(LimitUtils.this.dialog));
               if (LimitUtils.this.dialog == null) {
                  LimitUtils.this.dialog = new LimitTipsDialog(LimitUtils.this.mActivity, 0);
               }

               if (LimitUtils.this.dialog.isShowing()) {
                  LimitUtils.this.dialog.dismiss();
               }

               if (!LimitUtils.this.dialog.isShowing()) {
                  LimitTipsDialog tipsDialog = LimitUtils.this.dialog;
                  LimitTipsDialog.content = title;
                  tipsDialog.contentTextView.setText(msg);
                  tipsDialog.setButtonText(submit).show();
               }

            }
         });
      }

   }

   /**
    * Shows the fixed restriction notice in its own RealNameDialog after closing any tip. It
    * returns early when both stored switches are off.
    */
   public void startActivity() {
      if (!this.isVerificationOpen() && !this.isLimitOpen()) {
         return;
      }

      if (this.mActivity != null) {
         this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
               Log.d("LIBADS_LimitUtils", "startActivity--dialogBanHao: " + String.valueOf(LimitUtils.this.dialogBanHao));
               if (LimitUtils.this.dialog != null && LimitUtils.this.dialog.isShowing()) {
                  LimitUtils.this.dialog.dismiss();
               }

               if (LimitUtils.this.dialogBanHao == null) {
                  LimitUtils.this.dialogBanHao = new RealNameDialog(LimitUtils.this.mActivity, 0);
               }

               if (LimitUtils.this.dialogBanHao.isShowing()) {
                  LimitUtils.this.dialogBanHao.dismiss();
               }

               if (!LimitUtils.this.dialogBanHao.isShowing()) {
                  RealNameDialog banHaoDialog = LimitUtils.this.dialogBanHao;
                  banHaoDialog.titleView.setText("温馨提示");
                  banHaoDialog.messageView.setText("\u7531\u4e8e\u60a8\u662f\u672a\u6210\u5e74\u7528\u6237\uff0c\u6839\u636e\u56fd\u5bb6\u65b0\u95fb\u51fa\u7248\u7f72\u53d1\u5e03\u7684\u300a\u5173\u4e8e\u672a\u6210\u5e74\u4eba\u6c89\u8ff7\u7f51\u7edc\u6e38\u620f\u7684\u901a\u77e5\u300b\u548c\u300a\u5173\u4e8e\u8fdb\u4e00\u6b65\u4e25\u683c\u7ba1\u7406\u5207\u5b9e\u9632\u6b62\u672a\u6210\u5e74\u4eba\u6c89\u8ff7\u7f51\u7edc\u6e38\u620f\u7684\u901a\u77e5\u300b,\u5bf9\u60a8\u6709\u4ee5\u4e0b\u9650\u5236:\n\u6e38\u620f\u767b\u5f55\u9650\u5236\n1\u3001\u672a\u6210\u5e74\u4eba\u7528\u6237\u4ec5\u53ef\u5728\u5468\u4e94\u3001\u5468\u516d\u3001\u5468\u65e5\u548c\u6cd5\u5b9a\u8282\u5047\u65e5\u6bcf\u65e520\u65f6\u81f321\u65f6\u8fdb\u5165\u6e38\u620f\u3002\n\u6e38\u620f\u5145\u503c\u9650\u5236\n1\u3001\u4e0d\u5411\u672a\u6ee18\u5468\u5c81\u7684\u7528\u6237\u63d0\u4f9b\u6e38\u620f\u4ed8\u8d39\u670d\u52a1\u3002\n2\u30018\u5468\u5c81\u4ee5\u4e0a\u672a\u6ee116\u5468\u5c81\u7684\u7528\u6237,\u5355\u6b21\u5145\u503c\u91d1\u989d\u4e0d\u5f97\u8d85\u8fc750\u5143\u4eba\u6c11\u5e01,\u6bcf\u6708\u5145\u503c\u91d1\u989d\u7d2f\u8ba1\u4e0d\u5f97\u8d85\u8fc7200\u5143\u4eba\u6c11\u5e01\u3002\n3\u300116\u5468\u5c81\u4ee5\u4e0a\u672a\u6ee118\u5468\u5c81\u7684\u7528\u6237,\u5355\u6b21\u5145\u503c\u91d1\u989d\u4e0d\u5f97\u8d85\u8fc7100\u5143\u4eba\u6c11\u5e01\uff0c\u6bcf\u6708\u5145\u503c\u91d1\u989d\u7d2f\u8ba1\u4e0d\u5f97\u8d85\u8fc7400\u5143\u4eba\u6c11\u5e01\u3002");
                  banHaoDialog.channelButton.setText("确认");
                  banHaoDialog.channelButton.setVisibility(View.VISIBLE);
                  // Only the single channelButton stays visible, so the notice offers one confirm
                  // action.
                  banHaoDialog.buttonLayout.setVisibility(View.GONE);
                  banHaoDialog.show();
               }

            }
         });
      }

   }

   public int getAccountType() {
      return this.accountType;
   }

   /**
    * Stores the type that isAllowRecharge reads when choosing its refusal text.
    */
   public void accountType(int accountType) {
      DebugLogger.info("LIBADS_LimitUtils", "accountType: " + accountType);
      this.accountType = accountType;
   }

   public OnLimitBeforeLoginListener getLimitTimeListener() {
      return this.mOnLimitBeforeLoginListener;
   }

   public void startUserCenter() {
      DebugLogger.info("LIBADS_LimitUtils", "LimitUtils--startUserCenter-");
      Initialization.startUserCenter();
   }

   /**
    * Measures seconds since startTime and passes them on when over 2. If startTime was never set,
    * the result equals the epoch seconds, which the second test rejects. For example, a start
    * 40000 ms ago gives 40.
    */
   public void onGameTimeEnd(int sdkFlag) {
      long range = System.currentTimeMillis();
      int second = (int)((range - this.startTime) / 1000L);
      if (second > 2 && second != range / 1000L) {
         this.updateTodayGameTime(second, sdkFlag);
      }

      // The clock restarts either way, so spans of 2 seconds or less are discarded, not added to
      // the next one.
      this.startTime = System.currentTimeMillis();
   }

   /**
    * Same as visitorTimeEnd, but only when verification or limits are on.
    */
   public void visitorTimeEndConfig() {
      if (this.isVerificationOpen() || this.isLimitOpen()) {
         this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，退出游戏或重新登录并实名认证。", true, "知道了");

         try {
            JSONObject everyJson = new JSONObject();
            everyJson.putOpt("reason", 0);
            this.sendEventId(189, everyJson.toString());
            JSONObject json = new JSONObject();
            json.putOpt("age", 0);
            json.putOpt("session_duration", this.visitorTime * 60);
            json.putOpt("reason", this.day);
            this.sendEventId(188, json.toString());
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.setShouldCountTime(false);
      }
   }

   /**
    * Applies the minor hour rules and returns true when it showed a block and stopped counting. It
    * needs a switch on and counting active. On non-holiday days (chargeFlag false, set by
    * parseUsercenterJson for any day_type other than 2) play is blocked outright; on holidays it
    * is blocked only outside the inclusive window.
    */
   public boolean setHuaweiDurationConfig(int sdkFlag) {
      if (this.isVerificationOpen() || this.isLimitOpen()) {
         if (!this.shouldCountTime) {
            return false;
         } else {
            // chargeFlag is a static set by the last parse; before any parse it holds whatever
            // VerifyLimitHelper starts with.
            if (!VerifyLimitHelper.chargeFlag) {
               DebugLogger.info("LIBADS_LimitUtils", "非节假日");
               this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", this.mStartTimeSec, this.mEndTimeSec), true, "知道了");

               try {
                  JSONObject json = new JSONObject();
                  json.putOpt("age", "17");
                  json.putOpt("session_duration", this.sp.getInt("limitPeriodTime", -1));
                  json.putOpt("reason", 0);
                  this.sendEventId(188, json.toString());
                  LimitHelper.sendEvent(LimitHelper.EventName.CHILD_TIME_LIMIT_SHOW);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               this.setShouldCountTime(false);
               return true;
            } else {
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
               String po = sdf.format(new Date());
               String[] poArry = po.split("-");
               // Device time is only logged; the check uses getNowServiceCurrent.
               int locationTime = Integer.parseInt(poArry[3]) * 3600 + Integer.parseInt(poArry[4]) * 60;
               int mstartDefault = this.underageStartTimeSec;
               int mEndtDefault = this.underageEndTimeSec;
               DebugLogger.info("LIBADS_LimitUtils", "locationTIme:" + locationTime + "  " + mstartDefault + "  " + mEndtDefault);
               int nowServiceCurrent = this.getNowServiceCurrent();
               // Inside the window, including both ends, play continues and counting is untouched.
               if (nowServiceCurrent >= mstartDefault && nowServiceCurrent <= mEndtDefault) {
                  return false;
               } else {
                  DebugLogger.info("LIBADS_LimitUtils", "未成年人" + mEndtDefault / 3600 + "点-" + mstartDefault / 3600 + "点不能游戏");
                  this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", this.mStartTimeSec, this.mEndTimeSec), true, "知道了");

                  try {
                     JSONObject json = new JSONObject();
                     json.putOpt("age", "17");
                     json.putOpt("session_duration", this.sp.getInt("limitPeriodTime", -1));
                     json.putOpt("reason", 0);
                     this.sendEventId(188, json.toString());
                     LimitHelper.sendEvent(LimitHelper.EventName.CHILD_TIME_LIMIT_SHOW);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  this.setShouldCountTime(false);
                  return true;
               }
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Same hour rules as setHuaweiDurationConfig, without checking the switches. Its non-holiday
    * block does not send the CHILD_TIME_LIMIT_SHOW event.
    */
   public boolean setHuaweiDuration(int time) {
      if (!this.shouldCountTime) {
         return false;
      } else {
         // This limit and the time argument appear only in the log line.
         int gameLimitTIme = VerifyLimitHelper.chargeFlag ? this.holidayTime : this.childTime;
         DebugLogger.info("LIBADS_LimitUtils", "华为时长：" + time + "---未成年总时长:" + gameLimitTIme * 60);
         if (!VerifyLimitHelper.chargeFlag) {
            DebugLogger.info("LIBADS_LimitUtils", "非节假日");
            this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", this.mStartTimeSec, this.mEndTimeSec), true, "知道了");

            try {
               JSONObject json = new JSONObject();
               json.putOpt("age", "17");
               json.putOpt("session_duration", this.sp.getInt("limitPeriodTime", -1));
               json.putOpt("reason", 0);
               this.sendEventId(188, json.toString());
            } catch (JSONException e) {
               e.printStackTrace();
            }

            this.setShouldCountTime(false);
            return true;
         } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
            String po = sdf.format(new Date());
            String[] poArry = po.split("-");
            int nowDevicehour = Integer.parseInt(poArry[3]);
            int nowDeviceMin = Integer.parseInt(poArry[4]);
            int mstartDefault = this.underageStartTimeSec;
            int mEndtDefault = this.underageEndTimeSec;
            DebugLogger.info("LIBADS_LimitUtils", "nowDeviceSec:" + po + " mstartDefault:" + mstartDefault + "  mEndtDefault:" + mEndtDefault);
            int nowServiceCurrent = this.getNowServiceCurrent();
            if (nowServiceCurrent >= mstartDefault && nowServiceCurrent <= mEndtDefault) {
               return false;
            } else {
               DebugLogger.info("LIBADS_LimitUtils", "未成年人" + mEndtDefault / 3600 + "点-" + mstartDefault / 3600 + "点不能游戏");
               this.startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", String.format("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。", this.mStartTimeSec, this.mEndTimeSec), true, "知道了");

               try {
                  JSONObject json = new JSONObject();
                  json.putOpt("age", "17");
                  json.putOpt("session_duration", this.sp.getInt("limitPeriodTime", -1));
                  json.putOpt("reason", 0);
                  this.sendEventId(188, json.toString());
                  LimitHelper.sendEvent(LimitHelper.EventName.CHILD_TIME_LIMIT_SHOW);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               this.setShouldCountTime(false);
               return true;
            }
         }
      }
   }

   /**
    * Applies a status reply: it restarts the session count, persists flags and age, and derives
    * the server clock offset, hour window, single-charge cap and both limit lists. It then picks
    * at most one prompt, and isThird true suppresses the loader callback. Later steps depend on
    * earlier ones: setHuaweiDurationConfig reads the switches this method has just applied.
    */
   private void parseUsercenterJson(String json, boolean isThird) {
      DebugLogger.info("LIBADS_LimitUtils", "实名验证成功:  " + json);
      this.setShouldCountTime(true);
      // A new reply starts the counted play time and both exhausted flags afresh, so a re-verified
      // user is not blocked by an earlier session's flags.
      this.appStartRemaingTime = 0;
      this.getSP().edit().putBoolean("visitorHasGameTime", false).putBoolean("childHasGameTime", false).apply();
      this.setDimiss();
      // Any open verification screen closes, since the reply supersedes it.
      if (RealNameActivity.currentActivity != null) {
         RealNameActivity.currentActivity.finish();
      }

      boolean verify = false;
      boolean verificationOpen = false;
      boolean limitOpen = false;
      boolean guardianVerificationOpen = false;
      int verifyState = -1;
      int guardianVerifyState = -1;

      try {
         SharedPreferences.Editor edit = this.getSP().edit();
         JSONObject usercenter = new JSONObject(json);
         // Every persisted field needs a code field. Without one, the locals keep false and -1,
         // the age keeps its previous value and the server clock is not updated. A non-integer
         // code throws and skips the rest of the parse.
         if (usercenter.has("code")) {
            usercenter.getInt("code");
            verify = usercenter.optBoolean("verified", false);
            edit.putBoolean("verify", verify);
            verificationOpen = usercenter.optBoolean("verification_open", false);
            edit.putBoolean("verificationOpen", verificationOpen);
            edit.putBoolean("limit_before_login", usercenter.optBoolean("limit_before_login", false));
            limitOpen = usercenter.optBoolean("limit_open", false);
            edit.putBoolean("limitOpen", limitOpen);
            guardianVerificationOpen = usercenter.optBoolean("guardian_verification_open", false);
            edit.putBoolean("guardianVerificationOpen", guardianVerificationOpen);
            verifyState = usercenter.optInt("verify_state", -1);
            edit.putInt("verifyState", verifyState);
            guardianVerifyState = usercenter.optInt("guardian_verify_state", -1);
            edit.putInt("guardianVerifyState", guardianVerifyState);
            this.mAge = usercenter.optInt("age", 0);
            edit.putInt("age", this.mAge);
            // A missing current_time_second falls back to the device clock at parse time.
            this.mServiceTimeSecond = usercenter.optLong("current_time_second", System.currentTimeMillis() / 1000L);
            this.mLocationTimeSecond = SystemClock.elapsedRealtime() / 1000L;
            // 服务器时间与开机时长的差值，用于推算当前服务器时间
            this.mCurrentTimeSecond = this.mServiceTimeSecond - this.mLocationTimeSecond;
            // The server can ask for the stored child privacy consent to be cleared.
            if (usercenter.optBoolean("sp_update_child_privacy", false)) {
               edit.putBoolean("childAgreenPrivacy", false);
            }
         }

         if (verify) {
            if (this.mAge >= 18) {
               // Verified users are never treated as visitors; age alone decides adult or minor.
               this.setData(false, true);
            } else if (this.mAge < 18) {
               this.setData(false, false);
            }

            edit.putBoolean("visitorHasGameTime", false);
            String showBanner = LimitConfig.getInstance().getConfig("hide_logo");
            // startTimes defaults to 1 and becomes 999 after the toast, so a verified user sees
            // the message once per install. It is skipped when hide_logo is "1" or verifyState is
            // 1.
            if (this.getSP().getInt("startTimes", 1) == 1 && verificationOpen && !"1".equals(showBanner) && verifyState != 1) {
               Toast msgToast2 = Toast.makeText(this.mActivity, "您的设备或账号已实名。", Toast.LENGTH_LONG);
               msgToast2.show();
               edit.putInt("startTimes", 999);
            }

            // Event 190 carries the age and the reply's birthday, empty when absent, only when
            // both switches are on.
            if (verificationOpen && limitOpen) {
               JSONObject json2 = new JSONObject();
               json2.putOpt("age", this.mAge);
               json2.putOpt("birthday", usercenter.optString("birthday", ""));
               this.sendEventId(190, json2.toString());
            }
         } else {
            this.setData(true, false);
         }

         // apply updates the in-memory preferences at once, so later reads in this method and in
         // setHuaweiDurationConfig see the new values.
         edit.apply();
         DebugLogger.info("LIBADS_LimitUtils", "后台是否实名 " + verify);
         DebugLogger.info("LIBADS_LimitUtils", "后台返回时间 " + this.remainingTotal);
         JSONObject timeObject = usercenter.optJSONObject("underage_service_time");
         if (timeObject != null) {
            this.mStartTimeSec = LimitHelper.trimTime(timeObject.optString("start_time", "20:00:00"));
            this.mEndTimeSec = LimitHelper.trimTime(timeObject.optString("end_time", "21:00:00"));
            int tempStart = LimitHelper.parseSeconds(timeObject.optString("start_time", ""));
            int tempEnd = LimitHelper.parseSeconds(timeObject.optString("end_time", ""));
            // Both bounds must parse to positive seconds to replace the window; otherwise the
            // previous numeric bounds stay.
            if (tempStart > 0 && tempEnd > 0) {
               this.underageStartTimeSec = tempStart;
               this.underageEndTimeSec = tempEnd;
            }
         }

         int max_amount_single = usercenter.optInt("max_amount_single", -1);
         // A server cap is whole units times 100: 30 becomes 3000. Without one, ages 8 to 17 get
         // the defaults, and other ages keep the previous cap (-1 at first).
         if (max_amount_single != -1) {
            this.maxSingleAmount = max_amount_single * 100;
         } else if (this.mAge >= 8 && this.mAge < 16) {
            this.maxSingleAmount = this.child8_16Money_single;
         } else if (this.mAge >= 16 && this.mAge < 18) {
            this.maxSingleAmount = this.child16_18Money_single;
         }

         int dayType = usercenter.optInt("day_type", 1);
         boolean flag = false;
         // day_type 2 marks a holiday. chargeFlag becomes true, and a single one-day entry allows
         // holiday_limit_minute, or 180 minutes when that is not positive; 120 gives 7200 seconds.
         if (dayType == 2) {
            flag = true;
         }

         int limitTime = usercenter.optInt("holiday_limit_minute", -1);
         if (flag) {
            this.gameTimeLimitList = new ArrayList<>();
            if (limitTime > 0) {
               VerifyLimitHelper.chargeFlag = true;
               ServerLimitData data = new ServerLimitData();
               data.statPeriodDay = this.childDay;
               data.totalLimit = limitTime * 60;
               this.gameTimeLimitList.add(data);
            } else {
               int gameLimitTIme = this.holidayTime;
               VerifyLimitHelper.chargeFlag = true;
               ServerLimitData data1 = new ServerLimitData();
               data1.statPeriodDay = this.childDay;
               data1.totalLimit = gameLimitTIme * 60;
               this.gameTimeLimitList.add(data1);
            }
         } else {
            // Other days keep only entries whose period and minutes are both non-negative. With no
            // array, minors get 90 minutes per day (5400 seconds) and adults an empty list.
            VerifyLimitHelper.chargeFlag = false;
            JSONArray limitArray = usercenter.optJSONArray("total_minute_limit_array");
            this.gameTimeLimitList = new ArrayList<>();
            if (limitArray != null && limitArray.length() > 0) {
               for(int i = 0; i < limitArray.length(); ++i) {
                  JSONObject limitObj = limitArray.getJSONObject(i);
                  int mstate_period_day = limitObj.optInt("stat_period_day", -1);
                  int mtotal_minute_limit = limitObj.optInt("total_minute_limit", -1);
                  if (mstate_period_day >= 0 && mtotal_minute_limit >= 0) {
                     ServerLimitData serverLimitData = new ServerLimitData();
                     serverLimitData.statPeriodDay = mstate_period_day;
                     serverLimitData.totalLimit = mtotal_minute_limit * 60;
                     this.gameTimeLimitList.add(serverLimitData);
                  }
               }
            } else if (this.mAge < 18) {
               ServerLimitData data = new ServerLimitData();
               data.statPeriodDay = this.childDay;
               data.totalLimit = this.childTime * 60;
               this.gameTimeLimitList.add(data);
            }
         }

         JSONArray amountLimitArray = usercenter.optJSONArray("total_amount_limit_array");
         this.gameChargeLimitList = new ArrayList<>();
         // Charge totals are times 100. With no array, only ages 8 to 17 get a 30-day default, so
         // an under-8 ends with an empty list, which isAllowRecharge refuses.
         if (amountLimitArray != null && amountLimitArray.length() > 0) {
            for(int i = 0; i < amountLimitArray.length(); ++i) {
               JSONObject amountObjec = amountLimitArray.getJSONObject(i);
               int statPeriodDay = amountObjec.optInt("stat_period_day", -1);
               int stotalAmountlimit = amountObjec.optInt("total_amount_limit", -1);
               if (statPeriodDay >= 0 && stotalAmountlimit >= 0) {
                  ServerLimitData serverLimitData = new ServerLimitData();
                  serverLimitData.statPeriodDay = statPeriodDay;
                  serverLimitData.totalLimit = stotalAmountlimit * 100;
                  this.gameChargeLimitList.add(serverLimitData);
               }
            }
         } else if (this.mAge >= 8 && this.mAge < 16) {
            ServerLimitData serverLimitData = new ServerLimitData();
            serverLimitData.statPeriodDay = this.child_month;
            serverLimitData.totalLimit = this.child8_16Money_month;
            this.gameChargeLimitList.add(serverLimitData);
         } else if (this.mAge >= 16 && this.mAge < 18) {
            ServerLimitData serverLimitData = new ServerLimitData();
            serverLimitData.statPeriodDay = this.child_month;
            serverLimitData.totalLimit = this.child16_18Money_month;
            this.gameChargeLimitList.add(serverLimitData);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // Reached even when parsing failed, so the periodic checks start either way.
      VerifyLimitHelper.moneyFromAppStart = 0;
      this.mLoadSuccess = true;
      boolean realNameCallback = false;
      // The first matching case wins. Unverified with verification on opens the ID screen.
      // verify_state 1 with limits on shows the review dialog, as does guardian state 1. An
      // under-14 whose guardian state is -1 or 2 opens the guardian screen. Other verified minors
      // get the hour check. The guardian and minor cases apply only when third_guardian_realname
      // is not "1".
      if (verificationOpen && !verify) {
         this.startVerifyIDCardView();
         if (this.dialogAuthenty != null) {
            this.dialogAuthenty.dismiss();
         }

         realNameCallback = true;
      } else if (verificationOpen && limitOpen && verifyState == 1) {
         this.setShouldCountTime(false);
         if (this.dialogAuthenty != null && !this.dialogAuthenty.isShowing()) {
            this.dialogAuthenty.show();
         }

         realNameCallback = true;
      } else if (verificationOpen && limitOpen && this.mAge < 14 && guardianVerificationOpen && (guardianVerifyState == -1 || guardianVerifyState == 2) && !"1".equals(LimitConfig.getInstance().getConfig("third_guardian_realname"))) {
         this.setShouldCountTime(false);
         RealNameActivity.start(this.mActivity, 2);
         if (this.dialogAuthenty != null) {
            this.dialogAuthenty.dismiss();
         }

         realNameCallback = true;
      } else if (verificationOpen && limitOpen && this.mAge < 14 && guardianVerificationOpen && guardianVerifyState == 1 && !"1".equals(LimitConfig.getInstance().getConfig("third_guardian_realname"))) {
         this.setShouldCountTime(false);
         if (this.dialogAuthenty != null && !this.dialogAuthenty.isShowing()) {
            this.dialogAuthenty.show();
         }

         realNameCallback = true;
      } else if (verificationOpen && limitOpen && verify && this.mAge < 18 && !"1".equals(LimitConfig.getInstance().getConfig("third_guardian_realname"))) {
         // The return value reports whether the hour check blocked play. The restriction notice
         // shows only when it did not and the status came through the session listener.
         realNameCallback = this.setHuaweiDurationConfig(100);
         if ("1".equals(LimitConfig.getInstance().getConfig("is_open_plate_version")) && !realNameCallback && this.mShowBanHao) {
            this.startActivity();
         }

         if (this.dialogAuthenty != null) {
            this.dialogAuthenty.dismiss();
         }
      } else if (this.dialogAuthenty != null) {
         // Nothing to ask or block (an adult whose review has passed): the review dialog goes.
         this.dialogAuthenty.dismiss();
      }

      // The loader listener gets verificationOpen and whether a prompt or block was raised, except
      // for replies from the channel paths.
      if (this.loaderIsVerifyListener != null && !isThird) {
         this.loaderIsVerifyListener.onLoaderSuccess(verificationOpen, realNameCallback);
      }

   }

   /**
    * Host hook that runs a channel's own verification; showVerifyView calls channelVerify when the
    * isChannelVerfy flag is stored as true.
    */
   public interface ChannelVerifyInterface {
      void channelVerify();
   }
}
