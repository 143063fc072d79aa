/*
 * Builds a customer-contact dialog body: an optional logo beside a hint line and up to two contact
 * rows, each showing a name, a number and a copy button. addBody creates every view and parses the
 * stored contact list; refreshLayout must run after it, because it rewrites the same views' layout
 * params for landscape or portrait. Clicks on the copy buttons, the home button and id 1001 all
 * come back through onViewClick, which picks the action by view id. The contact fields filled in
 * addBody are read again in onViewClick when copying.
 */
package com.evlato.sdk.ui.widget.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.RoundedTextView;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactPanel extends BaseDialogView {
    private RoundedTextView homeButton;
    private RelativeLayout container;
    private ImageView logoView;
    private RelativeLayout contactLayout;
    private TextView hintView;
    /**
     * Both contacts default to empty strings, so a failed or partial parse still leaves setText
     * and copyToClipboard with non-null text.
     */
    private String contactName1 = "";
    private String contactNumber1 = "";
    private String contactName2 = "";
    private String contactNumber2 = "";

    public ContactPanel(Context context) {
        super(context);
    }

    @Override
    protected void addBody() {
        // The parent body is built first; the container assembled here is appended last through
        // super.addView.
        super.addBody();
        //中间主体
        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 140));
        container.setLayoutParams(relativeLayoutParams);
        container.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 15));
        container.setGravity(Gravity.CENTER_VERTICAL);
        //logo
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams bImageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //first section
        logoView.setId(1);
        // The id 1 set just above is what the contact block and, in landscape, refreshLayout
        // anchor to with RIGHT_OF.
        bImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bImageParams.leftMargin = DensityUtils.dip2px(context, 23);
        logoView.setLayoutParams(bImageParams);
        int drawableId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(drawableId);
        // The logo is hidden only when the config value is exactly "1"; null, empty or any other
        // value keeps it visible.
        String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
        if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")){
            logoView.setVisibility(View.GONE);
        }
        container.addView(logoView);

        //客服信息 second section
        contactLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // This places the contact block right of the view with id 1 (the logo). When the logo is
        // GONE, RelativeLayout treats the anchor as absent, so the block starts at the left.
        firstParams.addRule(RelativeLayout.RIGHT_OF, 1);
        contactLayout.setLayoutParams(firstParams);
        contactLayout.setPadding(DensityUtils.dip2px(context, 24), 0, DensityUtils.dip2px(context, 24), 0);
        hintView = new TextView(context);
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 2 is the anchor that the first contact row and the home button sit BELOW.
        hintView.setId(2);
        hintView.setLayoutParams(tParams);
        hintView.setText("如果已绑定手机，可通过短信登录后到用户中心修改密码");
        hintView.setTextColor(0xff5d5d5d);
        hintView.setTextSize(15);
        hintView.setGravity(Gravity.LEFT);
        contactLayout.addView(hintView);
        //客服信息
        String customerContact = PreferenceUtils.getString2(context, "customer_contact");
        try {
            // Text that is not a JSON array throws JSONException here, before any field is set, so
            // all four contact fields stay empty.
            JSONArray jsonArray = new JSONArray(customerContact);
            if (jsonArray.get(0)!=null){
                String s = jsonArray.get(0).toString();
                // A string with no "&" yields a one-element array. It is skipped, and the
                // contact stays empty.
                String[] split = s.split("&");
                if (split.length > 1) {
                    contactName1 = split[0];
                    contactNumber1 = split[1];
                }
            }
            // With a one-element array, get(1) throws JSONException, which is caught below;
            // contact 1 is already set and contact 2 stays empty, so no second row is built.
            if (jsonArray.get(1)!=null){
                String s = jsonArray.get(1).toString();
                // For an item like "Support&12345", split gives ["Support", "12345"], so the name
                // becomes "Support" and the number "12345"; any text after a second "&" is
                // dropped.
                String[] split = s.split("&");
                if (split.length > 1) {
                    contactName2 = split[0];
                    contactNumber2 = split[1];
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first row is always built, even with empty text, and gets id 4 so the second row can
        // sit below it.
        RelativeLayout contact1 = new RelativeLayout(context);
        contact1.setId(4);
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is anchored below the hint (id 2), with a top margin separating it from the hint
        // text.
        cParams.addRule(RelativeLayout.BELOW, 2);
        cParams.topMargin = DensityUtils.dip2px(context, 10);
        contact1.setLayoutParams(cParams);
        contact1.setGravity(RelativeLayout.CENTER_VERTICAL);
        //第一个电话
        TextView belong1 = new TextView(context);
        RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 64), DensityUtils.dip2px(context, 40));
        belong1.setId(5);
        belong1.setLayoutParams(bParams);
        belong1.setText(contactName1);
        belong1.setTextColor(0xff5d5d5d);
        belong1.setTextSize(15);
        belong1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contact1.addView(belong1);
        TextView contactN1 = new TextView(context);
        RelativeLayout.LayoutParams cntParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 110), DensityUtils.dip2px(context, 40));
        cntParams.leftMargin = DensityUtils.dip2px(context, 10);
        // Name, number and copy button are chained left to right by RIGHT_OF on ids 5, 6 and 7, so
        // changing an id here means changing its anchor rule too.
        cntParams.addRule(RelativeLayout.RIGHT_OF, 5);
        contactN1.setId(6);
        contactN1.setLayoutParams(cntParams);
        contactN1.setText(contactNumber1);
        contactN1.setTextColor(0xff5d5d5d);
        contactN1.setTextSize(15);
        contactN1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contact1.addView(contactN1);
        //第一个复制按钮
        RoundedTextView copy1 = new RoundedTextView(context);
        RelativeLayout.LayoutParams copyParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 24));
        copyParams.addRule(RelativeLayout.RIGHT_OF, 6);
        copyParams.addRule(RelativeLayout.CENTER_VERTICAL);
        copy1.setId(7);
        copy1.setLayoutParams(copyParams);
        copy1.setText("复制");
        copy1.setTextColor(Color.WHITE);
        // The click is handled in onViewClick, where id 7 copies contactNumber1.
        copy1.setOnClickListener(this);
        contact1.addView(copy1);
        contactLayout.addView(contact1);
        //第二个电话
        if (!TextUtils.isEmpty(contactName2)){
            RelativeLayout contact2 = new RelativeLayout(context);
            RelativeLayout.LayoutParams caParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Stacks this row under the first row (id 4), which is why the first row's id must not
            // change.
            caParams.addRule(RelativeLayout.BELOW, 4);
            contact2.setLayoutParams(caParams);
            contact2.setGravity(RelativeLayout.CENTER_VERTICAL);
            //客服名称
            TextView belong2 = new TextView(context);
            RelativeLayout.LayoutParams bbParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 64), DensityUtils.dip2px(context, 40));
            belong2.setId(9);
            belong2.setLayoutParams(bbParams);
            belong2.setText(contactName2);
            belong2.setTextColor(0xff5d5d5d);
            belong2.setTextSize(15);
            belong2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contact2.addView(belong2);
            //电话号码
            TextView contactN2 = new TextView(context);
            RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 110), DensityUtils.dip2px(context, 40));
            cbParams.addRule(RelativeLayout.RIGHT_OF, 9);
            cbParams.leftMargin = DensityUtils.dip2px(context, 10);
            contactN2.setId(10);
            contactN2.setLayoutParams(cbParams);
            contactN2.setText(contactNumber2);
            contactN2.setTextColor(0xff5d5d5d);
            contactN2.setTextSize(15);
            contactN2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contact2.addView(contactN2);
            //第二个复制按钮
            RoundedTextView copy2 = new RoundedTextView(context);
            RelativeLayout.LayoutParams copyParams2 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 24));
            copyParams2.addRule(RelativeLayout.RIGHT_OF, 10);
            copyParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            copy2.setId(11);
            copy2.setLayoutParams(copyParams2);
            copy2.setText("复制");
            copy2.setTextColor(Color.WHITE);
            copy2.setOnClickListener(this);
            contact2.addView(copy2);
            contactLayout.addView(contact2);
        }

        //返回首页 (created for layout updates, not added to the view tree)
        homeButton = new RoundedTextView(context);
        // Id 3 is what onViewClick matches for this button; its BELOW rule on id 2 is set once
        // here and kept by refreshLayout.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 40));
        bottomParams.addRule(RelativeLayout.BELOW, 2);
        bottomParams.topMargin = DensityUtils.dip2px(context, 20);
        homeButton.setId(3);
        homeButton.setLayoutParams(bottomParams);
        homeButton.setText("返回首页");
        homeButton.setTextColor(Color.WHITE);
        homeButton.setOnClickListener(this);

        // contactLayout is added after logoView, and both are children of container, so the
        // RIGHT_OF and BELOW rules on id 1 resolve inside the same RelativeLayout.
        container.addView(contactLayout);
        super.addView(container);
    }

    @Override
    protected void addExtras() {
        super.addExtras();

    }

    @Override
    public void refreshLayout(int orientation) {
        // Reads views created in addBody, so it must not run before addBody. The cast below
        // assumes the parent that container was added to gave it LinearLayout.LayoutParams.
        super.refreshLayout(orientation);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // The ViewGroup.LayoutParams copy constructor keeps only width and height, so these three
        // start without rules or margins. Rules from an earlier orientation therefore don't pile
        // up on each call.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(contactLayout.getLayoutParams());
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(hintView.getLayoutParams());
        // Unlike the three above, this reuses the button's own params, so the BELOW rule from
        // addBody stays and only width and top margin change.
        RelativeLayout.LayoutParams bParams = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
        // Landscape puts the logo on the left and the contact block beside it in a fixed
        // 140dp-tall container, as addBody first built it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerParams.height = DensityUtils.dip2px(context, 140);
            container.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 15));
            container.setGravity(Gravity.CENTER_VERTICAL);
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.topMargin = 0;
            logoParams.leftMargin = DensityUtils.dip2px(context, 20);
            int drawableId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(drawableId);
            cParams.width = (ViewGroup.LayoutParams.WRAP_CONTENT);
            // With the logo hidden there is no anchor to sit beside, so the contact block is
            // centred in the container instead.
            String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
            if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")){
                cParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }else {
                cParams.addRule(RelativeLayout.CENTER_VERTICAL);
                cParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            contactLayout.setPadding(DensityUtils.dip2px(context, 15), 0, DensityUtils.dip2px(context, 15), 0);
            tParams.width = (DensityUtils.dip2px(context, 200));
            hintView.setTypeface(Typeface.DEFAULT);
            hintView.setTextSize(15);
            bParams.width = (DensityUtils.dip2px(context, 200));
            bParams.topMargin = DensityUtils.dip2px(context, 20);
        } else {
            // Portrait stacks everything: the container wraps its content, the logo is centred at
            // the top, and the contact block is centred below it with 48dp of top padding.
            containerParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setPadding(0, 0, 0, 0);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.topMargin = DensityUtils.dip2px(context, 5);
            logoParams.leftMargin = 0;
            // Portrait uses the "icon_logo" drawable, while landscape and addBody use
            // "icon_logo1"; getIdentifier returns 0 if the name is missing from the package.
            int drawableId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(drawableId);
            cParams.width = (DensityUtils.dip2px(context, 240));
            cParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cParams.addRule(RelativeLayout.BELOW, 1);
            contactLayout.setPadding(0, DensityUtils.dip2px(context, 48), 0, 0);
            tParams.width = (ViewGroup.LayoutParams.WRAP_CONTENT);
            tParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The hint is bold and 17sp in portrait; the landscape branch resets it to the default
            // typeface and 15sp, so switching back and forth restores each style.
            hintView.setTypeface(Typeface.DEFAULT_BOLD);
            hintView.setTextSize(17);
            bParams.width = (ViewGroup.LayoutParams.MATCH_PARENT);
            bParams.topMargin = DensityUtils.dip2px(context, 30);
        }
        // The params are reapplied so the copied and edited objects take effect and a new layout
        // pass is requested.
        container.setLayoutParams(containerParams);
        logoView.setLayoutParams(logoParams);
        contactLayout.setLayoutParams(cParams);
        hintView.setLayoutParams(tParams);
        homeButton.setLayoutParams(bParams);
    }

    @Override
    protected void onViewClick(View v) {
        // Ids 7 and 11 are the copy buttons, 3 is the home button, and 1001 is handled for
        // closing; any other id does nothing.
        int vId = v.getId();
        switch (vId) {
            case 7://客服1复制
                copyToClipboard(contactNumber1);
                break;
            case 11://客服2复制
                copyToClipboard(contactNumber2);
                break;
            case 3://返回首页
                // pageCall may be unset, in which case the click is ignored. Home and close both
                // pass 25 and an empty Bundle and differ only in the first code, 11 or 13.
                if (null != pageCall) {
                    pageCall.onResultWithCode(11, 25, new Bundle());
                }
                break;
            case 1001://关闭
                if (null != pageCall) {
                    pageCall.onResultWithCode(13, 25, new Bundle());
                }
                break;
        }
    }

    private void copyToClipboard(String s) {
        // Copies the given number, which may be empty if parsing failed, and then shows a toast
        // whatever the text was.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the plain text matters to whatever reads the clipboard.
        cmb.setPrimaryClip(ClipData.newPlainText(null, s));
        ToastUtils.showToast(context, "复制成功");
    }
}
