/*
 * Shows a waiting screen while the cached user is logged in automatically. It displays the cached
 * account name, masked when the account type is 2, above an endlessly spinning image. On creation
 * it sets OAuthManager's token-checking flag to false. After 1.5 seconds it sends action 122 to
 * the presenter unless that flag has been set back to true in the meantime. The switch-account
 * link sets the flag to true, clears the saved protocol agreement and sends action 121. The flag
 * is therefore the shared state that decides whether the delayed automatic login goes ahead.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.ResourceUtils;

public class AutoLoginFragment extends Fragment implements ResultCallback {

    private Context context;
    private LoginPresenter listener;

    public AutoLoginFragment setListener(LoginPresenter listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = ResourceUtils.getResourceId(inflater.getContext(), "layout_jk_auto_login_container", "layout");
        context = inflater.getContext();
        View contentView = inflater.inflate(layoutId, container, false);
        contentView.setTag(ResourceUtils.getResourceId(context, "jk_id_bind_fragment", "id"), this);

        TextView userNameTextView = (TextView) contentView.findViewById(ResourceUtils.getResourceId(context, "user_name", "id"));
        // An empty cached name falls back to a fixed label, which is then formatted into the
        // jk_loading_user_name string.
        String username = TextUtils.isEmpty(OAuthManager.getCachedUser().getAccountName()) ? "快捷登录用户" : OAuthManager.getCachedUser().getAccountName();
        int loginType = OAuthManager.getCachedUser().getAccountType();
        if (loginType == 2) {
            username = PhoneUtils.maskPhone(username);
        }
        userNameTextView.setText(context.getString(ResourceUtils.getResourceId(context, "jk_loading_user_name", "string"), username));
        ImageView loadingImageView = (ImageView) contentView.findViewById(ResourceUtils.getResourceId(context, "img_loading", "id"));

        String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
        if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
            View logo_view = contentView.findViewById(ResourceUtils.getResourceId(context, "view_jk_logo", "id"));
            logo_view.setVisibility(View.INVISIBLE);
        }

        // Rotates around the image's centre, one full turn per second at constant speed. A repeat
        // count of -1 equals Animation.INFINITE, so it spins until the view goes away.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setDuration(1000);//设置动画持续周期
        rotateAnimation.setRepeatCount(-1);//设置重复次数
        loadingImageView.setAnimation(rotateAnimation);
        loadingImageView.startAnimation(rotateAnimation);
        // Must be false before the delayed check below, otherwise the automatic login would never
        // fire.
        OAuthManager.setTokenChecking(false);
        contentView.findViewById(ResourceUtils.getResourceId(context, "txt_switch_account", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OAuthManager.setTokenChecking(true);
                // Resetting the agreement means the account login screen opens with the box
                // unticked.
                PreferenceUtils.putBoolean2(context, "jk_hook_agree_protocol", false);
                listener.handleAction(121, null);
            }
        });
        // Handler() binds to the looper of the calling thread, which is the main thread in
        // onCreateView. The check runs 1500 ms later and skips when no presenter has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!OAuthManager.isTokenChecking()) {
                    if (listener != null) {
                        listener.handleAction(122, null);
                    }
                }
            }
        }, 1500);

        return contentView;
    }

    /**
     * Neither callback does anything on this screen.
     */
    @Override
    public void onResult(int resultCode, Bundle params) {

    }

    @Override
    public void onResultWithCode(int resultCode, int code, Bundle bundle) {

    }
}
