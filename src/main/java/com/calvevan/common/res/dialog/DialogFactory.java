/*
 * Builds the app's shared dialogs from layout resources: two loading variants that share one
 * private builder, a consent dialog whose body text gets colored, clickable links, and an alert
 * that sends the user back to it. Every dialog uses the same translucent style and ignores outside
 * touches. Only the plain loading dialog can be dismissed with the back key. The consent and alert
 * dialogs are also sized to a fraction of the screen width. Each method returns the dialog without
 * showing it, so callers call show themselves.
 */
package com.calvevan.common.res.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvevan.common.res.R;

/**
 * 公共弹框：加载中、朗读评测中、用户协议和隐私政策
 */
public class DialogFactory {

    /**
     * The class only offers static factory methods and cannot be instantiated from outside.
     */
    private DialogFactory() {
    }

    /**
     * 加载中（转圈 + “加载中...”），不能点外部关闭，返回键可关闭
     */
    public static Dialog createLoadingDialog(Context context) {
        return createLoading(context, context.getString(R.string.public_loading), true);
    }

    /**
     * 朗读评测 / 发布中的等待框，不能取消
     *
     * @param content 提示文字，为空时显示“正在评测中...”
     */
    public static Dialog createReadAloudLoadingDialog(Context context, String content) {
        // A null or empty content falls back to the default evaluating text; any other text is
        // shown as given.
        String message = TextUtils.isEmpty(content) ? context.getString(R.string.public_read_aloud_loading) : content;
        return createLoading(context, message, false);
    }

    private static Dialog createLoading(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.public_CustomDialog_Translucent);
        // findViewById on a dialog only finds views after setContentView has inflated the layout,
        // so these two steps must stay in this order.
        dialog.setContentView(R.layout.public_dialog_loading);
        TextView tvMessage = dialog.findViewById(R.id.public_dialog_loading_tv_message);
        tvMessage.setText(message);
        // cancelable only governs the back key; outside touches are refused on the next line
        // whatever its value.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 首次使用时的用户协议和隐私政策弹框，只能点按钮关闭
     *
     * @param userAgreementSpan 点击《用户服务协议》
     * @param privacyPolicySpan 点击《隐私政策》
     * @param disagreeListener  不同意
     * @param agreeListener     同意
     */
    public static Dialog createProtocolDialog(Context context, ClickableSpan userAgreementSpan, ClickableSpan privacyPolicySpan,
                                              View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        Dialog dialog = new Dialog(context, R.style.public_CustomDialog_Translucent);
        dialog.setContentView(R.layout.public_dialog_protocol);

        String content = context.getString(R.string.public_protocol_content);
        int linkColor = ContextCompat.getColor(context, R.color.public_color_protocol_link);
        SpannableString text = new SpannableString(content);
        // Offsets are found in the plain content string and applied to the SpannableString built
        // from that same string, so the indexes line up character for character.
        setLink(text, content, context.getString(R.string.public_protocol_user_agreement), userAgreementSpan, linkColor);
        setLink(text, content, context.getString(R.string.public_protocol_privacy_policy), privacyPolicySpan, linkColor);
        TextView tvContent = dialog.findViewById(R.id.public_dialog_protocol_tv_content);
        tvContent.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, which hides the background TextView paints
        // behind a link while it is pressed.
        tvContent.setHighlightColor(0);

        dialog.findViewById(R.id.public_dialog_protocol_tv_disagree).setOnClickListener(disagreeListener);
        dialog.findViewById(R.id.public_dialog_protocol_tv_agree).setOnClickListener(agreeListener);
        // With the back key and outside touches both refused, the dialog stays until code, such as
        // the button listeners, dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // For example, on a screen 1080 pixels wide the dialog becomes 918 pixels wide.
        setWidth(dialog, context, 0.85f);
        return dialog;
    }

    /**
     * 不同意协议时的提示：需要同意后才能使用，按钮回到协议弹框
     */
    public static Dialog createProtocolAlertDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.public_CustomDialog_Translucent);
        dialog.setContentView(R.layout.public_dialog_protocol_alert);
        dialog.findViewById(R.id.public_dialog_protocol_alert_tv_ok).setOnClickListener(listener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setWidth(dialog, context, 0.8f);
        return dialog;
    }

    /**
     * 给 content 中第一次出现的 link 加上点击和颜色
     */
    private static void setLink(SpannableString text, String content, String link, ClickableSpan span, int color) {
        // indexOf finds only the first occurrence: link "AB" in "xxABxxAB" styles characters 2 to
        // 4 and leaves the second match plain. Link text missing from content styles nothing.
        int start = content.indexOf(link);
        if (start < 0) {
            return;
        }
        int end = start + link.length();
        // The color is applied even when span is null, so a link can look styled without reacting
        // to taps.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (span != null) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void setWidth(Dialog dialog, Context context, float percent) {
        Window window = dialog.getWindow();
        // When getWindow returns null the dialog keeps the width from its style; otherwise the
        // product is truncated to whole pixels.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * percent);
            window.setAttributes(params);
        }
    }
}
