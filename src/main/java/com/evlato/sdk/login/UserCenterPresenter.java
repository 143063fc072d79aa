/*
 * Drives the user-center screen. It picks which account options the SessionController view shows
 * and turns view actions into named events posted on EventBus2. Results come back on the main
 * thread to the @Subscribe2 methods here. displayState picks the option set; flowState tracks the
 * open sub-page for onBackPressed; verifyType tells the shared verifySuccess and verifyFail
 * handlers which check is outstanding. Each action fills the one mutable userInfo before posting
 * it, and the constructor's bus registration is paired with the unregister in destroy().
 */
package com.evlato.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evlato.sdk.auth.ActionCallback;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.ui2.SessionController;
import com.evlato.sdk.ui2.SessionListener;
import com.evlato.sdk.model.account.UserInfo2;
import com.evlato.sdk.model.account.VerifyAccountInfo;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心Presenter
 */
public class UserCenterPresenter implements SessionListener {
	private final Context context;
	private final SessionController view;
	/**
	 * Outstanding verification: 1 is the password check on a phone account, 3 the phone-in-use
	 * check; the handlers also branch on 4 and 5. The start value -1 matches no case, so only
	 * loading is hidden.
	 */
	private int verifyType = -1;
	/**
	 * Open page: 210 main, 211 bind phone, 212 set password, 213 revise password, 214 real-name
	 * form, 216 account management, 217 real-name info, 218 ID card pages.
	 */
	private int flowState;
	/**
	 * Option set chosen in refreshOptions: 200 quick login, 201 or 202 named account with or
	 * without phone, 203 or 204 phone account with or without password.
	 */
	private int displayState;
	/**
	 * Request payload: each action writes its fields here before posting it, and
	 * getUserInfoSuccess swaps in the server's object, dropping earlier local fields.
	 */
	private UserInfo2 userInfo = new UserInfo2();
	/**
	 * While true, showOptionsByCurState leaves loading and options alone; the verifyType 5 branch
	 * of verifySuccess then refreshes and clears it.
	 */
	private boolean pendingRefresh = false;
	/**
	 * When true, the verifyType 5 branch of verifySuccess shows the bind-success page once and
	 * clears it.
	 */
	private boolean bindPending = false;

	public UserCenterPresenter(Context context, SessionController view) {
		this.context = context;
		this.view = view;
		EventBus2.getDefault().register(this);
	}

	@Override
	public void start() {
		// Main page is the base state, so a back press now closes the view.
		flowState = 210;
		view.showLoading();
		// Quick-login accounts (type 1) are settled locally; any other type posts "getUserInfo"
		// and loading stays up until the result arrives.
		if (OAuthManager.getInstance(context).getUser().getAccountType() == 1) {
			pendingRefresh = false;
			userInfo.setAccountType(1);
			view.setUserName("快速登录用户");
			displayState = 200;
			showOptionsByCurState();
		} else {
			EventBus2.getDefault().post("getUserInfo");
		}
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void getUserInfoSuccess(UserInfo2 info) {
		userInfo = info;
		if (info.getAccountType() == 1) {
			view.setUserName("快速登录用户");
			displayState = 200;
		} else if (info.getAccountType() == 4) {
			view.setUserName(info.getAccountName());
			if (TextUtils.isEmpty(info.getPhone())) {
				displayState = 202;
			} else {
				view.setPhoneNumber(info.getPhone());
				displayState = 201;
			}
		} else if (info.getAccountType() == 2) {
			// Phone accounts (type 2) log in with their phone number, so it is copied into the
			// login name.
			userInfo.setLoginName(userInfo.getPhone());
			view.setPhoneNumber(userInfo.getPhone());
			// Whether the phone has a password picks the options, once the check answers.
			verifyType = 1;
			EventBus2.getDefault().post(userInfo, "checkPhonePassword");
			return;
		} else {
			// Other account types are only logged: loading stays visible and no options appear.
			LogUtils.e("UserCenterPresenter->start(): current accountType:" + userInfo.getAccountType() + " 没考虑这种accountType");
			return;
		}
		showOptionsByCurState();
	}

	/**
	 * Finishes the type 2 path from verifySuccess: a phone with a password gives 203, without
	 * gives 204.
	 */
	private void updateDisplayAfterCheck(VerifyAccountInfo verifyAccountInfo) {
		view.setPhoneNumber(userInfo.getPhone());
		displayState = verifyAccountInfo.hasPassword() ? 203 : 204;
		showOptionsByCurState();
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void getUserInfoFail() {
		// With no user info no option set can be chosen, so the screen closes after the toast.
		view.hideLoading();
		ToastUtils.showToast(context, "连接服务器失败");
		view.close();
	}

	@Override
	public void destroy() {
		EventBus2.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// 211 to 217 return to the main page, 218 steps back to the real-name info page, 210
		// closes, and any other value does nothing.
		switch (flowState) {
		case 210:
			view.close();
			break;
		case 211:
		case 212:
		case 213:
		case 214:
		case 215:
		case 216:
		case 217:
			view.showMainPage();
			flowState = 210;
			break;
		case 218:
			view.showRealNameInfoPage();
			flowState = 217;
		}

	}

	@Override
	public void onViewAction(int id, Bundle data) {

		// Every action, even a plain page switch, is dropped without a network connection.
		if (!NetWorkTools.getSingleCase(context).isNetWork()){
			return;
		}
		switch (id) {
		case 300: {
			flowState = 211;
			// The quick-login flag for the bind page matches bindMobile, which requires a password
			// only for displayState 200.
			view.showBindPhonePage(userInfo.getAccountType() == 1);
		}
			break;
		case 301: {
			flowState = 212;
			view.showSetPasswordPage();
		}
			break;
		case 302: {
			flowState = 213;
			view.showRevisePasswordPage();
		}
			break;
		case 305: {
			flowState = 216;
			view.showAccountManagePage();
		}
			break;
		case 303: {
			// Stored verify_state picks the page: 1 posts realNameStateShow, 17 or 18 open the
			// info page, any other value opens the form.
			int verifyIdType = PreferenceUtils.getInt2(context, "verify_state");
			if (verifyIdType == 1) {
				showRealNameState();
			} else if (verifyIdType == 18 || verifyIdType == 17) {
				flowState = 217;
				view.showRealNameInfoPage();
			} else {
				flowState = 214;
				view.showRealNamePage();
			}
		}
			break;
		case 304: {
			EventBus2.getDefault().post("centerCustomerHelper");
		}
			break;
		case 30: {
			// restoreOptions adjusts displayState for the page that was open, then shows the main
			// options.
			restoreOptions();
		}
			break;
		case 306: {
			flowState = 218;
			view.showOldIdCardPage();
			LoginEventUtil.reportEvent(LoginEventUtil.Eve.UPDATE_REALNAME_SUMBIT);
		}
			break;
		// 31, 50 and 51 share the ID-card checks in submitIdCardVerify and differ only in the
		// event posted.
		case 31:
			submitIdCardVerify(data, 31);
			break;
		case 50:
			submitIdCardVerify(data, 50);
			break;
		case 51:
			submitIdCardVerify(data, 51);
			break;
		case 9:
			logout();
			break;
		case 110:
			requestVerificationCode(data);
			break;
		case 27:
			submitSetPassword(data);
			break;
		case 28:
			submitRevisePassword(data);
			break;
		case 29:
			checkMobileUsed(data);
			break;
		case 26:
			bindMobile(data);
		}
	}

	private void showRealNameState() {
		EventBus2.getDefault().post("realNameStateShow");
	}

	private void logout() {

		if (!NetWorkTools.getSingleCase(context).isNetWork()){
			return;
		}

		// Loading stays up until logoutAccount hides it and closes the view.
		view.showLoading();
		EventBus2.getDefault().post("logout");
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void logoutAccount() {
		view.hideLoading();
		view.close();
	}

	private void bindMobile(Bundle data) {
		String phone = data.getString("phone_number");
		String captcha = data.getString("sms_code");
		String password = data.getString("account_pwd");

		if (!isValidPhone(phone) || !isValidSmsCode(captcha)){
			return;
		}
		// Only quick-login users (200) must supply a password, which goes with the anonymous bind
		// request.
		if (displayState == 200 && !isValidPasswordFormat(password)){
			return;
		}

		if (!NetWorkTools.getSingleCase(context).isNetWork()){
			return;
		}

		// The success handlers read this phone back from userInfo for the masked result text.
		userInfo.setPhone(phone);

		userInfo.setSmsCode(captcha);
		view.hideLoading();
		view.showLoading();
		if (displayState == 200) {
			userInfo.setPassword(password);
			EventBus2.getDefault().post(userInfo, "anonyBindMobileUserCenter");
		} else {
			EventBus2.getDefault().post(userInfo, "accountBindMobile");
		}
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void anonyBindMobileUserCenterSuccess(UserInfo2 info) {
		// Turns the local quick-login record into a phone account (type 2) with the server's user
		// id, tokens and nickname; the phone was set in bindMobile.
		userInfo.setAccountType(2);
		userInfo.setPlatform("bradedex");
		userInfo.setLoginName(userInfo.getPhone());
		userInfo.setUserId(info.getUserId());
		userInfo.setToken(info.getToken());
		userInfo.setRefreshToken(info.getRefreshToken());
		userInfo.setNickName(info.getNickName());
		view.hideLoading();
		view.showResultPage("手机号：" + PhoneUtils.maskPhone(userInfo.getPhone()),
				"绑定成功", "返回首页");
		view.setResultCallback(new ActionCallback() {
			@Override
			public void onAction() {
				view.close();
				// The converted userInfo is posted only when the user taps the result button.
				EventBus2.getDefault().post(userInfo, "changeAnonyToMobile");
			}
		});
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void accountBindMobileSuccess() {
		view.hideLoading();
		view.showResultPage("手机号：" + PhoneUtils.maskPhone(userInfo.getPhone()),
				"绑定成功", "返回首页");
		// Same options refreshOptions shows for 203, though displayState itself is not changed
		// here.
		view.showPhoneAccountOptions(true);
		view.setResultCallback(new ActionCallback() {
			@Override
			public void onAction() {
				view.close();
			}
		});
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void bindMobileFail(Bundle data) {
		view.hideLoading();
		// Code 2018 carries a server message shown as is; any other failure reads as a wrong SMS
		// code.
		String errorMessage = 2018 == data.getInt("error_code") ? data.getString("error_message") : "验证码错误，请重新输入";
		ToastUtils.showToast(context, errorMessage);
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void onSMSCodeExpired() {
		view.hideLoading();
		ToastUtils.showToast(context, "验证码过期，请重新获取");
	}

	private void submitSetPassword(Bundle data) {
		String captcha = data.getString("sms_code");
		String password = data.getString("account_pwd");

		// The phone comes from userInfo, not the form, so it must already hold a valid number.
		if (!isValidPhone(userInfo.getPhone()) || !isValidSmsCode(captcha)
				|| !isValidPasswordFormat(password)){
			return;
		}

		if (!NetWorkTools.getSingleCase(context).isNetWork()){
			return;
		}

		view.hideLoading();
		view.showLoading();
		userInfo.setPassword(password);
		userInfo.setSmsCode(captcha);
		// The payload posted with setPhonePassword marks the account as a phone account (type 2).
		userInfo.setAccountType(2);
		EventBus2.getDefault().post(userInfo, "setPhonePassword");
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void loginAccountSuccess() {
		view.hideLoading();
		view.showResultPage("手机号：" + PhoneUtils.maskPhone(userInfo.getPhone()),
				"设置密码成功", "返回首页");
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void loginAccountFail(Bundle data) {
		view.hideLoading();
		String errorMessage = 2018 == data.getInt("error_code") ? data
				.getString("error_message") : "验证码错误，请重新输入";
		ToastUtils.showToast(context, errorMessage);
	}

	private void submitRevisePassword(Bundle data) {
		String currentPassword = data.getString("OLD_PWD");
		String newPassword = data.getString("NEW_PWD");

		// Both passwords must be 6 to 48 characters: a 5-character old one gives the
		// wrong-old-password toast without a request, a 49-character new one the format toast.
		if (!validatePassword(currentPassword, "原密码错误，请重新输入")
				|| !validatePassword(
						newPassword,
						"密码格式错误，6~48位英文或数字或"
								+ "常见字符" + ""))
			return;

		if (!NetWorkTools.getSingleCase(context).isNetWork()){
			return;
		}

		view.hideLoading();
		view.showLoading();
		userInfo.setOldPassword(currentPassword);
		userInfo.setNewPassword(newPassword);
		EventBus2.getDefault().post(userInfo, "revisePassword");
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void revisePwdSuccess() {
		view.hideLoading();

		// Account names that look like phone numbers are masked; other names are shown as they
		// are.
		String account = PhoneUtils.isPhoneNumber(userInfo.getAccountName()) ? "手机号: "
				+ PhoneUtils.maskPhone(userInfo.getAccountName()) : "帐号: " + userInfo.getAccountName();
		view.showResultPage(account, "修改密码成功", "返回首页");
		view.setResultCallback(new ActionCallback() {
			@Override
			public void onAction() {
				view.close();
				EventBus2.getDefault().post("revisePwdDialogDimss");
			}
		});
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void revisePwdFail(Bundle data) {
		view.hideLoading();
		String errorMessage = 2018 == data.getInt("error_code") ? data
				.getString("error_message") : "原密码错误，请重新输入";
		ToastUtils.showToast(context, errorMessage);
	}

	private void requestVerificationCode(Bundle data) {
		String phone = "";
		// With no bundle, phone stays empty and op type stays 4; a bundle without op_type yields 0
		// from Bundle.getInt.
		if (data != null) {
			phone = data.getString("phone_number", "");
		}

		int opType = 4;
		if (data != null) {
			opType = data.getInt("op_type");
		}
		// An empty phone falls back to the one already held in userInfo.
		if (TextUtils.isEmpty(phone)) {
			phone = userInfo.getPhone();
		}
		// An invalid phone resets the SMS button before returning.
		if (!isValidPhone(phone)) {
			view.resetSmsCodeButton();
			return;
		}

		if (!NetWorkTools.getSingleCase(context).isNetWork()){
			return;
		}

		userInfo.setPhone(phone).setOpType(opType);
		EventBus2.getDefault().post(userInfo, "getVerificationCode");
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void getSMSCodeSuccess() {
		ToastUtils.showToast(context, "验证码已发送");
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void getSMSCodeFail(Bundle data) {
		String errorMessage = "发送验证码失败";
		int code = data.getInt("error_code");
		// 2008 is the request limit, 2018 a server message, 5099 a retry prompt; other codes keep
		// the generic text.
		switch (code) {
		case 2008:
			errorMessage = "获取验证码超过次数限制，请1小时后重试";
			break;
		case 2018:
			errorMessage = data.getString("error_message");
			break;
		case 5099:
			errorMessage = "获取验证码失败，请重新获取";
			break;
		}
		ToastUtils.showToast(context, errorMessage);
		view.resetSmsCodeButton();
	}

	private void checkMobileUsed(Bundle data) {

		String phone = data.getString("phone_number");

		if (!isValidPhone(phone)) {
			view.resetSmsCodeButton();
			return;
		}

		if (!NetWorkTools.getSingleCase(context).isNetWork()) {
			view.resetSmsCodeButton();
			return;
		}

		userInfo.setPhone(phone);
		// On success, verifyType 3 routes to checkMobileBound, which requests the SMS code if the
		// phone is free.
		verifyType = 3;
		EventBus2.getDefault().post(userInfo, "checkMobileUsed");
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void verifySuccess(VerifyAccountInfo verifyAccountInfo) {
		// For type 1, showOptionsByCurState hides loading later unless pendingRefresh is set.
		if (verifyType != 1)
			view.hideLoading();
		switch (verifyType) {
		case 1:
			updateDisplayAfterCheck(verifyAccountInfo);
			break;
		case 3:
			checkMobileBound(verifyAccountInfo);
			break;
		case 4:
			showRealNameVerified(verifyAccountInfo);
			break;
		case 5:
			// Pending refresh and pending bind result are each done once and cleared; quick-login
			// users never get real-name entry.
			if (pendingRefresh) {
				view.hideLoading();
				refreshOptions();
				pendingRefresh = false;
			}
			if (bindPending) {
				view.hideLoading();
				view.showResultPage("手机号："
						+ PhoneUtils.maskPhone(userInfo.getPhone()), "绑定成功", "返回首页");
				bindPending = false;
			}
			if (userInfo.getAccountType() == 1) {
				view.setRealNameVisible(false);
			} else {
				view.setRealNameVisible(verifyAccountInfo.isRealNameOpen());
			}
			break;
		}
	}

	private void showRealNameVerified(VerifyAccountInfo account) {
		view.setRealNameVisible(false);

		String accountInfo = PhoneUtils.isPhoneNumber(userInfo.getAccountName()) ? "手机号: "
				+ PhoneUtils.maskPhone(userInfo.getAccountName()) : "帐号: " + userInfo.getAccountName();
		view.showResultPage(accountInfo, "实名认证成功", "返回首页");
	}

	private void checkMobileBound(VerifyAccountInfo account) {
		// A free number goes straight to an SMS request with op type 4.
		if (account.isMobileUsed()) {
			ToastUtils.showToast(context, "该手机号已被绑定");
			view.resetSmsCodeButton();
		} else {
			Bundle data = new Bundle();
			data.putString("phone_number", userInfo.getPhone());
			data.putInt("op_type", 4);
			requestVerificationCode(data);
		}
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void verifyFail(Bundle data) {
		view.hideLoading();
		// Code 2018 shows the server message for any verifyType and skips the per-type handling.
		if (2018 == data.getInt("error_code")) {
			ToastUtils.showToast(context, data.getString("error_message"));
			return;
		}

		switch (verifyType) {
		// A failed password check leaves no option set to show, so the view closes.
		case 1:
			ToastUtils.showToast(context, "网络有点问题");
			view.close();
			break;
		case 3:
			ToastUtils.showToast(context, "网络有点问题");
			view.resetSmsCodeButton();
			break;
		case 5:
			// Quick-login users stay on the page, consistent with verifySuccess hiding real-name
			// entry for them.
			if (userInfo.getAccountType() != 1) {
				ToastUtils.showToast(context, "验证是否开启实名认证失败");
				view.close();
			}

			break;
		case 4:
			ToastUtils.showToast(context, "身份信息不匹配，请核对后重新输入");
			break;
		}
	}

	private void restoreOptions() {
		// After binding, quick login (200) becomes a phone account without password (204) with the
		// name cleared, and 202 becomes 201; after setting a password, 204 becomes 203.
		if (flowState == 211) {
			view.setPhoneNumber(userInfo.getPhone());
			switch (displayState) {
			case 200:
				view.setUserName("");
				displayState = 204;
				break;
			case 202:
				displayState = 201;
			}
		}
		if (flowState == 212 && displayState == 204)
			displayState = 203;
		showOptionsByCurState();
	}

	private void showOptionsByCurState() {
		LogUtils.e("UserCenterPresenter----showOptionsByCurState");
		// Each refresh returns the flow to the main page.
		flowState = 210;
		if (!pendingRefresh) {
			view.hideLoading();
			refreshOptions();
		}
	}

	private void refreshOptions() {
		// A displayState outside 200 to 204 shows no options.
		switch (displayState) {
		case 200:
            view.showQuickLoginOptions();
			break;
		case 201:
			view.showAccountOptions(true);
			break;
		case 202:
			view.showAccountOptions(false);
			break;
		case 203:
			view.showPhoneAccountOptions(true);
			break;
		case 204:
			view.showPhoneAccountOptions(false);
		}

	}

	private void submitIdCardVerify(Bundle data, int type) {
		String realName = data.getString("real_name");
		String idCardNumber = data.getString("identification_number");
		if (!PhoneUtils.isValidChineseName(realName)) {
			ToastUtils.showToast(context, "姓名需为中文，特殊符号‘·’必须在字与字中间");
			return;
		}
		// Lengths 15 and 18 or more pass here: 17 characters gets the length toast, while 19 is
		// left to isValidIdCard.
		if (idCardNumber.length() < 15) {
			ToastUtils.showToast(context, "身份证号码长度必须为15位或者18位，请重新填写");
			return;
		}
		if (idCardNumber.length() > 15 && idCardNumber.length() < 18) {
			ToastUtils.showToast(context, "身份证号码长度必须为15位或者18位，请重新填写");
			return;
		}
		if (!PhoneUtils.isValidIdCard(idCardNumber)) {
			ToastUtils.showToast(context, "身份证号码格式不正确，请重新填写");
			return;
		}

		if (!NetWorkTools.getSingleCase(context).isNetWork()){
			return;
		}

		view.hideLoading();
		view.showLoading();
		// Each branch first writes name and ID number into userInfo, then posts its own event.
		if (type == 31) {
			EventBus2.getDefault().post(
					userInfo.setRealName(realName).setIdCardNumber(idCardNumber),
					"startUserVerify");
		}else if (type == 50){
			EventBus2.getDefault().post(
					userInfo.setRealName(realName).setIdCardNumber(idCardNumber),
					"verifyOldIdCardCheck");
		}else if (type == 51){

			EventBus2.getDefault().post(
					userInfo.setRealName(realName).setIdCardNumber(idCardNumber),
					"verifyNewIdCardCheck");
		}

	}

	private boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone) || !PhoneUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(context, "手机号码错误，请重新输入");
			return false;
		}
		return true;
	}

	private boolean isValidSmsCode(String code) {
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast(context, "验证码错误，请重新输入");
			return false;
		}
		return true;
	}

	private boolean validatePassword(String password, String message) {
		if (TextUtils.isEmpty(password) || password.length() < 6
				|| password.length() > 48) {
			ToastUtils.showToast(context, message);
			return false;
		}
		return true;
	}

	private boolean isValidPasswordFormat(String password) {
		return validatePassword(password, "密码格式错误，6~48位英文或数字或常见字符");
	}


	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void checkVerificaitonSuccessPresenter(final String verifyResult) {
		view.hideLoading();
		boolean canUpdate = false;

		TextUtils.isEmpty(userInfo.getAccountName());
		try {
				final JSONObject json = new JSONObject(verifyResult);
				int verifyState = json.optInt("verify_state", 0);
				int age = json.optInt("age", 0);
				// 1 means the check is still pending; otherwise the state follows the age
				if (verifyState != 1) {
					// Age above 17 gives 18, else 17: age 18 gives 18, age 17 or a missing age (0)
					// gives 17.
					if (age > 17) {
                       verifyState = 18;
					} else {
						verifyState = 17;
					}
				}
				// canUpdate holds only while the check is pending, choosing the in-progress
				// message.
				canUpdate = verifyState == 1;
			view.showResultPage(canUpdate ? "实名验证中，最迟48小时有结果"
					: "实名认证成功", "", "返回首页");
			view.setVerifyState(true,verifyState);
			// Added before any tap, so the posted JSON carries it; its verify_state stays the
			// server value, not the derived one.
			json.put("sp_update_child_privacy", true);
			view.setResultCallback(new ActionCallback() {
				@Override
				public void onAction() {
					EventBus2.getDefault().post(json.toString(), "checkVerificaitonSuccess");
					view.close();
				}
			});

		} catch (JSONException e) {
			// Malformed JSON only prints the trace; loading is already hidden and no result page
			// appears.
			e.printStackTrace();
		}
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void verifyUserFaile(String data) {
		if (view != null) {
			view.hideLoading();
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject j = new JSONObject(data);
					// A missing code makes getInt throw, landing in the catch with no toast.
					int errCode = j.getInt("code");
					if (errCode == -1) {
						ToastUtils.showToast(context, "姓名和身份证号不一致");
					} else if (errCode == -2) {
						ToastUtils.showToast(context, "非法身份证号（长度、校验位等不正确");
					} else if (errCode == -3) {
						ToastUtils.showToast(context, "非法姓名（长度、格式等不正确）");
					} else if (errCode == -4) {
						ToastUtils.showToast(context, "证件库服务异常");
					} else if (errCode == -5) {
						ToastUtils.showToast(context, "证件库中无此身份证记录");
					}else if (errCode == -11) {
							ToastUtils.showToast(context, "用户已做过验证");
					}else if (errCode == 1201) {
						ToastUtils.showToast(context, "信息错误，请输入正确的身份信息");
					}else if (errCode == 4005) {
						ToastUtils.showToast(context, "修改失败，因为修改前后身份证相同");
					} else {
						ToastUtils.showToast(context, "认证失败，请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.showToast(context, "认证失败");
			}
		}
	}

	@Subscribe2(threadMode = ThreadMode.MAIN)
	public void verifyOldIdCardCheckSuccess(String data) {
		if (view != null) {
			view.hideLoading();
			// Flow 218 makes a back press return to the real-name info page.
			flowState = 218;
			view.showNewIdCardPage();
		}
	}

}
