package com.evlato.sdk.ui.widget.login2;

import android.content.Context;
import android.view.View;

import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.ui.widget.contact.PhoneBindView;

/**
 * Page 48: the reminder after login to bind a phone (a guest also sets a password). Its close
 * button ends the reminder.
 */
public class MobileBindDialog extends PhoneBindView {

    public MobileBindDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The page and its buttons are set before super.show(), so the view is shown in its
        // page-48 state.
        setCurrentPlane(48);
        setShowBackBtn(false);
        setShowCloseBtn(true);
        super.show();
    }

    @Override
    protected void onViewClick(View v) {
        // Close (1002) posts finishActivity in place of the base handling; every other click goes
        // on to the base class.
        if (v.getId() == 1002) {
            EventBus2.getInstance().post("finishActivity");
            return;
        }
        super.onViewClick(v);
    }
}
