/*
 * Builds the account-and-password login screen. It inflates a layout looked up by resource name,
 * hides parts of it according to config flags, and fills the account field from saved history
 * accounts, with the entry stored last shown first. Login, guest login, phone login and register
 * all pass through checkProtocol. If the agreement box is already ticked, the action runs at once.
 * Otherwise a dialog is shown, and the stored callback is replayed only when the user agrees.
 * Account login sends the account to the presenter under one of two action codes; the presenter's
 * reply then arrives through onResult, which sends the typed password. Fields such as
 * selectedAccount, passwordUnset and historyToggle are shared between the listeners and change
 * what later clicks do.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.ui.widget.loginv2.chooselist.HeightLimitedRecyclerView;
import com.evlato.sdk.ui.widget.loginv2.chooselist.HistoryAccountAdapter;
import com.evlato.sdk.utils.AccountStorage;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as both the screen and the ResultCallback the presenter answers through. setPresenter
 * must be called before any click, because every action goes to listener.handleAction.
 */
public class AccountLoginFragment extends Fragment implements ResultCallback {

    private EditText accountInput;
    private ProtocolTextView protocolView;
    private FrameLayout protocolContainer;
    /**
     * Set to null once there is nothing to choose from: an empty history, a single entry, or a
     * list emptied by deletion. Every later use checks it for null.
     */
    private CheckBox historyToggle;
    private HeightLimitedRecyclerView historyList;
    private HistoryAccountAdapter accountAdapter;
    /**
     * The history as read from storage and reversed. It is only used to build accountItemsCopy.
     */
    private List<HistoryAccountAdapter.HistoryAccount> accountItems;
    /**
     * The list the adapter holds. removeAccount removes entries here so that positions match the
     * adapter's notifications.
     */
    private List<HistoryAccountAdapter.HistoryAccount> accountItemsCopy;
    /**
     * Raw account id of the last history entry picked. Any text change or a tap on clear resets it
     * to null. When it is set, loginByAccount sends it instead of the typed text.
     */
    private String selectedAccount;
    private View loginButton;
    private EditText passwordInput;
    private View clearButton;
    /**
     * Recomputed on every account login from the chosen account string.
     */
    private boolean isPhone = false;

    private Context context;
    private LoginPresenter listener;

    private ProtocolTipsDialog protocolDialog;
    /**
     * Holds the latest action waiting on the protocol dialog. Each checkProtocol call overwrites
     * it, so the dialog only ever replays the most recent action.
     */
    private LoginCallback pendingCallback;

    /**
     * Read by onResult for codes 101 and 106. loginByAccount resets it to false before each
     * request.
     */
    private boolean passwordUnset = false;
    private TextView phoneHideText;

    /**
     * Returns this so that creation and wiring can be chained.
     */
    public AccountLoginFragment setPresenter(LoginPresenter presenter) {
        this.listener = presenter;
        return this;
    }

    /**
     * View ids are resolved by name at run time. The root view is tagged with this fragment under
     * jk_id_bind_fragment, so code holding only the view can reach the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = ResourceUtils.getResourceId(inflater.getContext(), "layout_jk_fragment_account_pwd", "layout");
        context = inflater.getContext();
        View contentView = inflater.inflate(layoutId, container, false);
        contentView.setTag(ResourceUtils.getResourceId(context, "jk_id_bind_fragment", "id"), this);

        historyList = (HeightLimitedRecyclerView) contentView.findViewById(ResourceUtils.getResourceId(context, "list_jk_history_account", "id"));
        historyToggle = (CheckBox) contentView.findViewById(ResourceUtils.getResourceId(context, "btn_jk_history", "id"));
        accountInput = (EditText) contentView.findViewById(ResourceUtils.getResourceId(context, "edt_jk_account", "id"));
        phoneHideText = (TextView) contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_phone_hide", "id"));
        clearButton = contentView.findViewById(ResourceUtils.getResourceId(context, "btn_jk_clear", "id"));
        passwordInput = (EditText) contentView.findViewById(ResourceUtils.getResourceId(context, "edt_jk_pwd", "id"));
        loginButton = contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_login", "id"));

        String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
        // Only the exact value "1" hides the logo. INVISIBLE keeps the logo's space in the layout.
        if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
            View logo_view = contentView.findViewById(ResourceUtils.getResourceId(context, "view_jk_logo", "id"));
            logo_view.setVisibility(View.INVISIBLE);
        }
        
        String hide_account_guest_login = ConfigManager.getInstance().getValue("hide_account_guest_login");
        // This flag hides both the register link and guest login. The next flag hides guest login
        // alone, so either flag is enough to hide guest login.
        if ("1".equals(hide_account_guest_login)) {
            View txt_jk_register = contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_register", "id"));
            txt_jk_register.setVisibility(View.INVISIBLE);
            View txt_jk_guest_login = contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_guest_login", "id"));
            txt_jk_guest_login.setVisibility(View.INVISIBLE);
        }

        String hide_guest_login = ConfigManager.getInstance().getValue("hide_guest_login");
        if ("1".equals(hide_guest_login)) {
            View txt_jk_guest_login = contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_guest_login", "id"));
            txt_jk_guest_login.setVisibility(View.INVISIBLE);
        }
        
        protocolContainer = (FrameLayout) contentView.findViewById(ResourceUtils.getResourceId(context, "fl_hook_protocol", "id"));
        // The agreement view is built in code and placed in the container. Its checked state is
        // read from a preference and every change is written back. AutoLoginFragment sets the same
        // key to false when switching account.
        ProtocolTextView.ProtocolTextOptions options = new ProtocolTextView.ProtocolTextOptions();
        options.setTitle("我已阅读并同意");
        options.setDescription("");
        protocolView = new ProtocolTextView(context, options);
        protocolContainer.addView(protocolView);
        protocolView.setChecked(PreferenceUtils.getBoolean2(context, "jk_hook_agree_protocol"));
        protocolView.setCheckChangeListener(new ProtocolTextView.ProtocolCheckListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                PreferenceUtils.putBoolean2(context, "jk_hook_agree_protocol", checked);
            }
        });
        // Must run after clearButton and accountInput are found, because it attaches listeners to
        // them and may call fillAccount right away.
        setupAccountList(inflater.getContext());
        // Turns a filled-in history account back into an editable field. setText("") also fires
        // afterTextChanged, which clears selectedAccount and hides the clear button again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.setVisibility(View.VISIBLE);
                if (historyToggle != null) {
                    historyToggle.setVisibility(View.VISIBLE);
                }
                phoneHideText.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.INVISIBLE);
                selectedAccount = null;
                accountInput.setText("");
                accountInput.requestFocus();
            }
        });

        // 账号密码登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkProtocol returns true, the login runs directly. When it returns false,
                // loginByAccount runs only from the dialog's agree callback, so each click logs in
                // at most once.
                if (!checkProtocol(new LoginCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            loginByAccount();
                        }
                    }
                })) {
                    return;
                }

                loginByAccount();

            }
        });

        // Guest login uses the same agreement gate as account login.
        contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_guest_login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkProtocol(new LoginCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            loginAsGuest();
                        }
                    }
                })) {
                    return;
                }

                loginAsGuest();


            }
        });

        TextView textView = (TextView) contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_forget_pwd", "id"));
        // The forgot-password link is underlined and, unlike the other actions, is not gated by
        // the agreement.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_forget_pwd", "id")).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FORGOTPASSWORD);
                openForgetPassword();

            }
        });
        contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_phone_login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkProtocol(new LoginCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            openPhoneLogin();
                        }
                    }
                })) {
                    return;
                }
                openPhoneLogin();

            }
        });
        contentView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_register", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!checkProtocol(new LoginCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            openRegister();
                        }
                    }
                })) {
                    return;
                }


                openRegister();
            }
        });
        // Reported each time the view is created, including after the fragment is re-added.
        LoginEventUtil.reportEvent(LoginEventUtil.Eve.HOME_ACCOUNTLOGIN);
        return contentView;
    }

    private void setupAccountList(Context context) {
        // Caps the history list at 110dp, converted to pixels with the host context.
        historyList.setMaxHeight(DensityUtils.dp2px(TrackSDK.getHostContext(), 110.0F));

        accountItems = HistoryAccountAdapter.HistoryAccount.fromRecords(AccountStorage.getAccounts(context));
        // Reversed so the entry stored last comes first. That first entry is the one auto-filled
        // at the end of this method.
        Collections.reverse(accountItems);

        // With no history there is nothing to toggle, so the button is hidden and nulled before
        // any listener is attached to it.
        if (accountItems.isEmpty()) {
            historyToggle.setVisibility(View.INVISIBLE);
            historyToggle = null;
        }
        // The adapter gets its own list. Deletions change only what is shown, not accountItems.
        accountItemsCopy = new ArrayList<>();
        accountItemsCopy.addAll(accountItems);

        accountAdapter = new HistoryAccountAdapter(accountItemsCopy, context, new HistoryAccountAdapter.AccountActionListener() {
            @Override
            public void onItemSelected(HistoryAccountAdapter.HistoryAccount account) {
                fillAccount(account);
            }

            @Override
            public void onItemDeleted(HistoryAccountAdapter.HistoryAccount account) {
                removeAccount(account);
            }
        });

        historyList.setAdapter(accountAdapter);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        // The list starts hidden, and the toggle's checked state shows or hides it afterwards.
        historyList.setVisibility(View.INVISIBLE);
        if (historyToggle != null) {
            historyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i("LogUtils", " isChecked " + isChecked);
                    if (isChecked) {
                        historyList.setVisibility(View.VISIBLE);
                    } else {
                        historyList.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("LogUtils", v + " focus:" + hasFocus);
                // The clear button is visible only while the field has focus and holds text.
                if (hasFocus) {
                    boolean isEmpty = accountInput.getText().toString().length() == 0;
                    clearButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("LogUtils", "beforeTextChanged:");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText from fillAccount, clears selectedAccount. Typing
                // also collapses an open history list and unticks the toggle.
                boolean isEmpty = accountInput.getText().toString().length() == 0;
                clearButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
                selectedAccount = null;
                if (!isEmpty) {
                    if (historyList.getVisibility() == View.VISIBLE && historyToggle != null && historyToggle.isChecked()) {
                        Log.i("LogUtils", "afterTextChanged--false");
                        historyList.setVisibility(View.INVISIBLE);
                        historyToggle.setChecked(false);
                    }
                }
            }
        });
        // Pre-fills the first (newest) entry. This sets selectedAccount, so a user who taps login
        // without typing logs in with that account.
        if (accountItemsCopy.size() > 0) {
            fillAccount(accountItemsCopy.get(0));
        }
        // With exactly one entry there is nothing else to pick, so the toggle is removed. That
        // entry is already filled in.
        if (accountItemsCopy.size() == 1) {
            if (historyToggle != null) {
                historyToggle.setVisibility(View.INVISIBLE);
                historyToggle = null;
            }
        }
    }

    /**
     * Shows the display name in the field but logs in with the raw id from getAccount.
     */
    private void fillAccount(HistoryAccountAdapter.HistoryAccount account) {
        accountInput.setText(account.getAccountName());
        // setText above has just made the clear button visible through afterTextChanged, so it is
        // hidden again here.
        clearButton.setVisibility(View.INVISIBLE);

        KeyboardUtils.hideSoftInput(context, accountInput);

        accountInput.clearFocus();
        // Hides the keyboard a second time, 500 ms later on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(context, accountInput);
            }
        }, 500);

        if (historyToggle != null) {
            // Unticking fires the toggle listener, which hides the history list.
            historyToggle.setChecked(false);
        }
        // Must come after setText, because the text watcher resets selectedAccount to null on that
        // change.
        this.selectedAccount = account.getAccount();
    }

    private void removeAccount(HistoryAccountAdapter.HistoryAccount account) {
        // Removes the account from storage first, then from the shown list. Only the first entry
        // with a matching id is removed, and the adapter is told that exact position so the rows
        // stay in sync.
        AccountStorage.removeAccount(context, account.getAccount());
        for (int i = 0; i < accountItemsCopy.size(); i++) {
            if (accountItemsCopy.get(i).getAccount().equals(account.getAccount())) {
                accountItemsCopy.remove(i);
                accountAdapter.notifyItemRemoved(i);
                // Once the last entry is deleted, the toggle is hidden and nulled just as when no
                // history existed at start.
                if (accountItemsCopy.size() == 0) {
                    if (historyToggle != null) {
                        historyToggle.setVisibility(View.INVISIBLE);
                        historyToggle = null;
                    }
                }
                break;
            }
        }
    }

    /**
     * Stores the callback before checking, so pendingCallback is updated even when the box is
     * already ticked and true is returned.
     */
    private boolean checkProtocol(LoginCallback callback) {
        this.pendingCallback = callback;
        if (protocolView != null && protocolView.isChecked()) {
            return true;
        }
        // The dialog is created once and reused. Its listener reads pendingCallback at click time,
        // so a reused dialog replays whichever action triggered it last.
        if (protocolDialog == null) {
            protocolDialog = new ProtocolTipsDialog(context);
            protocolDialog.setListener(new ProtocolTipsDialog.ProtocolDialogListener() {
                @Override
                public void onAgree() {
                    Log.i("LogUtils", "agree protocol");
                    if (protocolView != null) {
                        // Ticking the box here fires its change listener, which saves the
                        // agreement to preferences.
                        protocolView.setChecked(true);
                    }
                    if (pendingCallback != null) {
                        pendingCallback.onResult(true);
                    }
                }

                @Override
                public void onDisagree() {
                    if (pendingCallback != null) {
                        pendingCallback.onResult(false);
                    }
                    Log.i("LogUtils", "un agree protocol");
                }
            });
        }
        protocolDialog.show();
        return false;
    }

    /**
     * Replies from the presenter, keyed by result code. Codes not listed here are ignored.
     */
    @Override
    public void onResult(int resultCode, Bundle params) {
        switch (resultCode) {
            case 103:
                // 忘记密码
                boolean result = params.getBoolean("res");
                // Either value of res leads to openForgetPassword.
                if (result) {
                    openForgetPassword();
                } else {
                    openForgetPassword();
                }
                break;
            case 117:
                // Only shows a hint to use phone login; no action is sent.
                Toast.makeText(context, "手机未设置密码，请点击左下角手机登陆", Toast.LENGTH_SHORT).show();
                break;
            case 101:
                // When passwordUnset is true, action 103 is sent with an empty bundle instead of a
                // password.
                if (passwordUnset) {
                    Bundle bd = new Bundle();
                    listener.handleAction(103, bd);
                    return;
                }

                // An empty password stops here with a prompt. Otherwise it is sent as account_pwd
                // with account_type 4 under action 101.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bundle b = new Bundle();
                b.putString("account_pwd", passwordInput.getText().toString());
                b.putInt("account_type", 4);
                listener.handleAction(101, b);
                return;
            case 106:
                // The phone branch shows a hint instead of sending anything when passwordUnset is
                // true.
                if (passwordUnset) {
                    Toast.makeText(context, "请点击左下角手机登陆", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The password is sent as phone_password, with both account_type and login_type
                // set to 2.
                Bundle c = new Bundle();
                c.putString("phone_password", passwordInput.getText().toString());
                c.putInt("account_type", 2);
                c.putInt("login_type", 2);
                listener.handleAction(106, c);
                return;

        }
    }

    @Override
    public void onResultWithCode(int resultCode, int code, Bundle bundle) {

    }

    /**
     * Adds the screen on top of this one in container_jk_login rather than replacing it, and puts
     * it on the back stack so Back returns here. commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private void openForgetPassword() {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        forgetPasswordFragment.setCallback(listener);
        getFragmentManager().beginTransaction().add(ResourceUtils.getResourceId(context, "container_jk_login", "id"), forgetPasswordFragment, "d").addToBackStack("").commitAllowingStateLoss();
    }

    private void loginByAccount() {
        // A picked history entry wins over the field. For example, with "abc" typed and nothing
        // picked, "abc" is sent. After picking an entry with id "u1", "u1" is sent whatever the
        // field shows. With the field hidden and nothing picked, the string is empty and a prompt
        // is shown.
        String inputAccount = "";
        if (accountInput.getVisibility() == View.VISIBLE) {
            inputAccount = accountInput.getText().toString();
        } else {
            inputAccount = selectedAccount;
        }
        if (!TextUtils.isEmpty(selectedAccount)) {
            inputAccount = selectedAccount;
        }
        if (TextUtils.isEmpty(inputAccount)) {
            Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        // A string accepted by PhoneUtils.isPhoneNumber goes out as phone_number with account_type
        // 2 under action 105. Any other string goes out as account_name under action 100.
        isPhone = PhoneUtils.isPhoneNumber(inputAccount);
        passwordUnset = false;
        LoginEventUtil.reportEvent(LoginEventUtil.Eve.ACCOUNT_LOGIN);
        if (isPhone) {
            Bundle b = new Bundle();
            b.putString("phone_number", inputAccount);
            b.putInt("account_type", 2);
            listener.handleAction(105, b);
        } else {
            Bundle b = new Bundle();
            b.putString("account_name", inputAccount);
            listener.handleAction(100, b);
        }
    }

    private void openPhoneLogin() {
        LoginEventUtil.reportEvent(LoginEventUtil.Eve.PHONECODE);
        PhoneLoginFragment fragment1 = new PhoneLoginFragment();
        fragment1.setPresenter(listener);
        // Same add-and-back-stack pattern as openForgetPassword, tagged "i".
        getFragmentManager().beginTransaction().add(ResourceUtils.getResourceId(context, "container_jk_login", "id"), fragment1, "i").addToBackStack("").commitAllowingStateLoss();
    }

    private void openRegister() {
        LoginEventUtil.reportEvent(LoginEventUtil.Eve.ACCOUNT_LOGON);
        // Opens AccountLoginFragment2, tagged "j", with the same presenter.
        AccountLoginFragment2 fragment = new AccountLoginFragment2();
        fragment.setPresenter(listener);
        getFragmentManager().beginTransaction().add(ResourceUtils.getResourceId(context, "container_jk_login", "id"), fragment, "j").addToBackStack("").commitAllowingStateLoss();
    }

    private void loginAsGuest() {
        LoginEventUtil.reportEvent(LoginEventUtil.Eve.DEMO);
        // Guest login sends action 8 with an empty bundle.
        listener.handleAction(8, new Bundle());
    }

    /**
     * Receives true after the user agrees in the protocol dialog and false after they disagree.
     * Every caller here acts only on true.
     */
    public interface LoginCallback {
        void onResult(boolean result);
    }
}
