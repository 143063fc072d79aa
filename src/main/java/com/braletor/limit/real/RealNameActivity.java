/*
 * Collects a Chinese name and an ID card number, checks them locally, then submits them through
 * LimitUtils for real-name verification. The showType extra from the launch intent picks the mode:
 * 1 is the player's own verification, and 2 is a guardian's. Guardian mode keeps the form hidden
 * until the child-privacy agreement is accepted, and it also rejects holders younger than 18.
 * onCreate wires every view and listener before onClick can run, and onClick routes the submit,
 * user-center and close buttons. The back key is consumed, so it never closes this screen.
 */
package com.braletor.limit.real;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braletor.limit.LimitUtils;
import com.braletor.limit.R;
import com.braletor.limit.DebugLogger;
import com.braletor.limit.DpUtils;
import com.braletor.limit.LimitTipsDialog;
import com.braletor.limit.LimitConfig;
import com.braletor.limit.ChildPrivacyDialog;
import com.braletor.limit.RealNameLinkSpan;
import com.braletor.limit.RealNameLinkSpan2;
import com.braletor.limit.RealNameKeyListener;
import com.braletor.limit.RealNameInputWatcher;
import com.braletor.limit.RealNameInputWatcher2;
import com.braletor.limit.RealNameEditorActionListener;
import com.braletor.limit.ChildPrivacyCallback;
import com.braletor.limit.RealNameResultListener;
import com.braletor.limit.LimitHelper;
import com.quanorix.Initialization;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class RealNameActivity extends Activity implements View.OnClickListener {
    /**
     * Shown in mode 1 with a red three-character link appended; its length is the start offset of
     * that link span.
     */
    public String protocolText = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：所有网络游戏用户必须使用真实有效身份信息进行游戏账号注册并登录网络游戏。 ";
    /**
     * Guardian-mode text; the two trailing spaces count toward its length, so the link offset
     * includes them.
     */
    public String tipText = "应政策要求，不满14周岁未成年人使用服务前，需征得父母或其他监护人同意，请监护人在此实名  ";
    public EditText cardInput;
    public EditText nameInput;
    public TextView submitButton;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity currentActivity;
    public TextView tipView;
    public ImageView logoView;
    public ProgressBar progressBar;
    public Context context;
    public TextView userCenterView;
    /**
     * 1 for self verification, 2 for guardian verification; defaults to 1 when the extra is
     * absent.
     */
    public int showType;
    /**
     * Created only in guardian mode when the privacy agreement is not yet stored; dismissed in
     * onDestroy.
     */
    public ChildPrivacyDialog dialog;
    public LinearLayout contentLayout;

    /**
     * Entry point: passes the mode as the showType extra that onCreate reads back.
     */
    public static void start(Activity al, int showType) {
        Intent intent = new Intent(al, RealNameActivity.class);
        intent.putExtra("showType", showType);
        al.startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // Pins fontScale to 1.0 so that the system font-size setting cannot enlarge the fixed
        // layout; the shared configuration is updated in place whenever it differs.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0F) {
            config.fontScale = 1.0F;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sumbit) {
            // Network availability is checked first, so an offline tap sends no analytics event
            // and shows no validation errors.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (localNetworkInfo == null || !localNetworkInfo.isAvailable()) {
                showToast("当前网络状况不佳");
                return;
            }

            // The submit event is recorded only in self-verification mode.
            if (showType == 1) {
                LimitHelper.sendEvent(LimitHelper.EventName.REALNAME_SUBMIT);
            }

            String name = nameInput.getText().toString().trim();
            String card = cardInput.getText().toString().trim();
            // 校验姓名
            boolean isName = false;
            // Name rules: empty fails. With a middle dot (either dot character), the name needs
            // exactly one dot with Chinese characters on both sides, so "阿卜·杜" passes and "·张三" or
            // "阿·卜·杜" fail. Without a dot, every character must be Chinese.
            if (TextUtils.isEmpty(name)) {
                isName = true;
            } else {
                // 如果输入内容中包含真的中间符号
                if (name.contains("·") || name.contains("•")) {
                    // 匹配中间有一个完整的中间符号，且前后都必须是中文
                    if (!name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                        isName = true;
                    }
                    // 如果输入内容中不包含真的中间符号
                } else {
                    // 到结尾都必须是中文
                    if (!name.matches("^[\\u4e00-\\u9fa5]+$")) {
                        isName = true;
                    }
                }
            }
            if (isName) {
                showToast("姓名需为中文，特殊符号‘·’必须在字与字中间");
                return;
            }
            // 校验身份证
            if (card.length() < 15) {
                showToast("身份证号码长度必须为15位或者18位，请重新填写");
                return;
            }
            if (card.length() > 15 && card.length() < 18) {
                showToast("身份证号码长度必须为15位或者18位，请重新填写");
                return;
            }
            // The first alternative is the 18-digit form: a non-zero digit and five more digits, a
            // year beginning 18, 19, 2 or 3, month, day, three digits and a final digit or X. The
            // second is the 15-digit form with a two-digit year and two digits before the final
            // character.
            Pattern p1 = Pattern.compile("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)");
            if (!p1.matcher(card).matches()) {
                showToast("身份证号码格式不正确，请重新填写");
                return;
            }
            // Connectivity is checked again just before the request, because it can change while
            // the input is being validated.
            ConnectivityManager connectivityManager1 = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo2 = connectivityManager1
                    .getActiveNetworkInfo();
            if (localNetworkInfo2 == null || !localNetworkInfo2.isAvailable()) {
                showToast("当前网络状况不佳");
                return;
            }

            if (showType == 2) {
                // In guardian mode the birth date is taken from the card; when none is returned,
                // the age check is skipped entirely.
                String birthDate = LimitHelper.extractBirthDate(card);
                if (birthDate != null) {
                    final SimpleDateFormat formatter =
                            new SimpleDateFormat(
                                    "yyyyMMdd", Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    final Calendar dayCalendar = Calendar.getInstance();
                    dayCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                    dayCalendar.set(2000, 0, 1, 0, 0, 0);  // 2000 年指定算 "2" 开头的二位数年份
                    dayCalendar.set(Calendar.MILLISECOND, 0);
                    formatter.set2DigitYearStart(dayCalendar.getTime());  // 计算 "2" 开头的日期
                    String birthDayStr = birthDate;
                    final int length = birthDayStr.length();
                    boolean surroundingQuotes = (length > 1)
                            && birthDayStr.charAt(0) == '\''
                            && birthDayStr.charAt(length - 1) == '\'';
                    if (surroundingQuotes) {
                        // Strip out redundant single quotes if present.
                        birthDayStr = birthDayStr
                                .substring(1, birthDayStr.length() - 1);
                    }

                    // A parse position still at 0 means nothing was parsed, so the birth date is
                    // treated as missing.
                    ParsePosition parsePosition = new ParsePosition(0);
                    Date birthDay = formatter.parse(birthDayStr, parsePosition);
                    if (parsePosition.getIndex() == 0) {
                        birthDay = null;
                    }

                    // Age is the year difference, minus one when this year's birthday has not yet
                    // come. For example, with a year difference of 18, today in month 3 day 10 and
                    // a birthday in month 3 day 11, the age is 17 and is rejected.
                    int age = -1;
                    final Calendar now = Calendar.getInstance();
                    if (now.before(birthDay)) {
                        age = -1;
                    } else {
                        int sy = now.get(Calendar.YEAR);
                        int sm = now.get(Calendar.MONTH) + 1;
                        int sd = now.get(Calendar.DAY_OF_MONTH);
                        now.setTime(birthDay);
                        int sy1 = now.get(Calendar.YEAR);
                        int sm1 = now.get(Calendar.MONTH) + 1;
                        int sd1 = now.get(Calendar.DAY_OF_MONTH);
                        age = sy - sy1;
                        // This holds when the current month is earlier than the birth month, or
                        // when the months are equal and the current day is earlier.
                        if ((sm <= sm1) && (!(sm == sm1) || (sd < sd1))) {
                            // 今年生日未到
                            age--;
                        }
                    }

                    // A birth date after today leaves the age at -1, so it is rejected here as
                    // well.
                    if (age < 18) {
                        showToast("其他法定监护人不得低于18岁");
                        return;
                    }
                }
            }

            // The mode sent to the server is 1 for a guardian and 0 for self verification; the
            // result goes to RealNameResultListener.
            progressBar.setVisibility(View.VISIBLE);
            LimitUtils.getInstance().setRealNameMsg(name, card, showType == 2 ? 1 : 0, new RealNameResultListener(this));
        } else if (v.getId() == R.id.tv_usercenter) {
            // The analytics event depends on the mode, then the user center opens.
            LimitHelper.sendEvent(showType == 1 ? LimitHelper.EventName.CHANGE_REAL_NAME_SHOW : LimitHelper.EventName.CHANGE_GUADIAN_REAL_SHOW);
            LimitUtils.getInstance().startUserCenter();
        } else if (v.getId() == R.id.img_close) {
            // Closing reacts to the text stored in LimitTipsDialog.content: the anti-addiction tip
            // reopens a prompt pointing back to verification, and the recharge-blocked case
            // reports the limit through setLimitMoney. The activity finishes in every case.
            if (LimitTipsDialog.content.equals("防沉迷提示")) {
                LimitUtils.getInstance().startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，请前往实名认证。", true, "前往实名");
            } else if (LimitTipsDialog.content.equals("无法充值")) {
                LimitUtils.getInstance().setLimitMoney(1003, 0);
            }
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.jk_activity_real_layout);
        context = this;
        currentActivity = this;
        showType = getIntent().getIntExtra("showType", 1);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // The form starts hidden in guardian mode and is shown once the agreement is confirmed.
        contentLayout.setVisibility(showType == 2 ? View.GONE : View.VISIBLE);

        logoView = (ImageView) findViewById(R.id.img_logo);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setOnClickListener(this);
        cardInput = (EditText) findViewById(R.id.eidt_card);
        nameInput = (EditText) findViewById(R.id.edit_name);
        submitButton = (TextView) findViewById(R.id.tv_sumbit);
        submitButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pbBar);
        userCenterView = (TextView) findViewById(R.id.tv_usercenter);
        userCenterView.setOnClickListener(this);
        userCenterView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // A "single" value of "2" shows the user-center link. A "hide_logo" value of "1" makes the
        // logo invisible while keeping its space in the layout.
        String userCenter = LimitConfig.getInstance().getConfig("single");
        String ishide = LimitConfig.getInstance().getConfig("hide_logo");

        if ("2".equals(userCenter)) {
            userCenterView.setVisibility(View.VISIBLE);
        }

        if ("1".equals(ishide)) {
            logoView.setVisibility(View.INVISIBLE);
        } else {
            logoView.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder msgString = new SpannableStringBuilder(protocolText + "详情>");
        // The link and colour spans both cover exactly the three characters appended after
        // protocolText.
        msgString.setSpan(new RealNameLinkSpan(RealNameActivity.this), protocolText.length(), protocolText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan msgColorSpan = new ForegroundColorSpan(Color.parseColor("#FFDF0615"));
        msgString.setSpan(msgColorSpan, protocolText.length(), protocolText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableStringBuilder tipString = new SpannableStringBuilder(tipText + "详情>");
        tipString.setSpan(new RealNameLinkSpan2(RealNameActivity.this), tipText.length(), tipText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan tipColorSpan = new ForegroundColorSpan(Color.parseColor("#FFDF0615"));
        tipString.setSpan(tipColorSpan, tipText.length(), tipText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tipView.setTextColor(Color.parseColor("#FF5D5D5D"));
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        // LinkMovementMethod lets taps on the text reach the link spans.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());

        // Guardian mode indents the tip by 29dp on each side and adds 10dp below it, then shows
        // the guardian text.
        if (showType == 2) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) tipView.getLayoutParams();
            linearLayoutParams.leftMargin = DpUtils.dpToPx(context, 29.0F);
            linearLayoutParams.rightMargin = DpUtils.dpToPx(context, 29.0F);
            linearLayoutParams.bottomMargin = DpUtils.dpToPx(context, 10.0F);
            tipView.setLayoutParams(linearLayoutParams);
            tipView.setText(tipString);
        } else {
            tipView.setText(msgString);
        }

        cardInput.setTypeface(Typeface.DEFAULT);
        // Caps the card field at 18 characters, the longer of the two valid lengths.
        cardInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18)
        });

        cardInput.setKeyListener(new RealNameKeyListener(this));

        nameInput.addTextChangedListener(new RealNameInputWatcher(this));
        cardInput.addTextChangedListener(new RealNameInputWatcher2(this));
        cardInput.setOnEditorActionListener(new RealNameEditorActionListener(this));

        switch (showType) {
            case 1:
                LimitHelper.sendEvent(LimitHelper.EventName.REALNAME);
                break;
            case 2:
                // Without a stored agreement flag, the privacy dialog is shown and its callback
                // attached; with the flag, the form appears at once.
                boolean isTongyi = LimitUtils.getInstance().getSP().getBoolean("childAgreenPrivacy", false);
                if (isTongyi) {
                    contentLayout.setVisibility(View.VISIBLE);
                    LimitHelper.sendEvent(LimitHelper.EventName.GUIDIAN_REAL);
                } else {
                    LimitHelper.sendEvent(LimitHelper.EventName.CHILD_STATEMENT);
                    dialog = new ChildPrivacyDialog(this, 0);
                    dialog.show();
                    dialog.listener = new ChildPrivacyCallback(this);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        DebugLogger.log("LIBADS_LimitUtils_RealNameActivity", "onDestroy");
        // Dismissing the dialog here keeps it from outliving its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //        int keyCode是被按下的键值，比如说返回键的键值就是4
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user must use the close button or
            // complete submission.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击“详情”链接后打开网页
     */
    public static void openWebPage(RealNameActivity activity) {
        // Uses the configured URL at index 6 and falls back to a built-in default when it is
        // empty, then opens it in RealNameWebView through the "WebViewUrl" extra.
        String url = Initialization.getConfigUrl(6);
        if (TextUtils.isEmpty(url)) url = "https://portal.example/#/article/0?type=5&hideTabbar=true";
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, RealNameWebView.class));
        intent.putExtra("WebViewUrl", url);
        activity.startActivity(intent);
    }


    public final void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The toast is centred on screen instead of using the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
