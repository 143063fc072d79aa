/*
 * Lays out a tick box next to one text line that reads title, then five clickable agreement names,
 * then description. Each name opens a web page activity with the URL TrackSDK.getConfigUrl gives
 * for its 1-based position. linkText is shared with ProtocolTipsDialog, which shows the same links
 * without a tick box.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.protocol.view.HookCheckBox;

/**
 * The protocol tick box with its text: the title, then links to the agreement pages
 * (TrackSDK.getConfigUrl 1 to 5), then the description.
 */
public class ProtocolTextView extends LinearLayout {
    /**
     * A name's position i opens config URL i + 1, so reordering this array changes which page each
     * name opens.
     */
    private static final String[] PAGES = {"《用户协议》", "《隐私政策》", "《儿童隐私保护指引》", "《第三方信息共享清单》", "《个人信息收集清单》"};

    private final HookCheckBox checkBox;

    public ProtocolTextView(Context context, ProtocolTextOptions options) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new HookCheckBox(context);
        // The tick box is a 16dp square with 4dp before the text.
        int size = DensityUtils.dp2px(context, 16);
        LayoutParams boxParams = new LayoutParams(size, size);
        boxParams.rightMargin = DensityUtils.dp2px(context, 4);
        addView(checkBox, boxParams);
        // options must not be null; title and description left unset are treated as absent.
        addView(linkText(context, options.title, options.description));
    }

    /**
     * The title and description with the agreement links between them; a link opens its page.
     */
    static TextView linkText(final Context context, String title, String description) {
        int linkColor = context.getResources().getColor(ResourceUtils.getResourceId(context, "jk_protocol_text_color", "color"), null);
        // A null title starts the text empty, so the first link opens the line.
        SpannableStringBuilder text = new SpannableStringBuilder(title == null ? "" : title);
        for (int i = 0; i < PAGES.length; i++) {
            // Each span captures its own type, so the first name opens config URL 1 and the fifth
            // opens URL 5.
            final int type = i + 1;
            // start is taken before the append, so the span covers exactly this name and no
            // earlier text.
            int start = text.length();
            text.append(PAGES[i]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    // The class name is resolved inside the given context's package.
                    intent.setComponent(new ComponentName(context, "com.bradedex.demand.TheLawWebview"));
                    intent.putExtra("WebViewUrl", TrackSDK.getConfigUrl(type));
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Links use the resource colour and no underline, unlike the grey text around
                    // them.
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (description != null) {
            text.append(description);
        }
        TextView textView = new TextView(context);
        textView.setTextSize(11);
        textView.setTextColor(0xFF808080);
        textView.setText(text);
        // Without LinkMovementMethod, touches would not reach the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        // invalidate makes the tick box redraw at once with its new state.
        checkBox.invalidate();
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheckChangeListener(final ProtocolCheckListener listener) {
        checkBox.setCheckChangeListener(new HookCheckBox.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean check) {
                // The wrapper only forwards the new state, so the listener sees each change the
                // tick box reports.
                listener.onCheckedChanged(check);
            }
        });
    }

    public static class ProtocolTextOptions {
        private String title;
        private String description;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public interface ProtocolCheckListener {
        void onCheckedChanged(boolean checked);
    }
}
