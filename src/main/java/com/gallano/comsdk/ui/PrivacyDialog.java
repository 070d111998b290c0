/*
 * Builds and shows a consent dialog that cannot be dismissed by tapping outside it, turns the two
 * bracketed agreement titles in its body text into tappable links that open web pages, and reports
 * the user's choice through a callback. Each button dismisses the dialog before calling the
 * callback, and the width is set to a fraction of the screen only after the dialog has been shown.
 */
package com.gallano.comsdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.comsdk.user.R;

public class PrivacyDialog {

    /**
     * Implemented by the caller; one method runs from each button handler, after the dialog is
     * dismissed, and a null callback is skipped.
     */
    public interface PrivacyCallback {
        void onAgree();
        void onDisagree();
    }

    public static void showPrivacyDialog(final Context context, final PrivacyCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PrivacyDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_privacy, null);
        builder.setView(dialogView);
        builder.setCancelable(false); // 防止点击外部关闭

        // The dialog is created here rather than shown directly, so its window can be styled and
        // the buttons can dismiss this instance.
        final AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background show
            // instead of the theme's default frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView privacyText = dialogView.findViewById(R.id.privacy_text);
        Button agreeButton = dialogView.findViewById(R.id.agree_button);
        Button disagreeButton = dialogView.findViewById(R.id.disagree_button);

        String fullText = "欢迎使用本应用！\n\n" +
                "在使用本应用前，请您仔细阅读《用户协议》和《隐私政策》，了解我们的服务内容和隐私保护措施。\n\n" +
                "点击\"同意\"即表示您同意上述协议的所有条款，点击\"拒绝并退出\"将无法使用本应用。";

        SpannableString spannableString = new SpannableString(fullText);

        // 可点击的链接
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开用户协议
                openUrl(context, "https://www.example.com/user_agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The parent call applies the standard link styling first; the colour set on the
                // next line then replaces the default link colour.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.orange));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开隐私政策
                openUrl(context, "https://www.example.com/privacy_policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.orange));
                ds.setUnderlineText(true);
            }
        };

        // The range covers the whole bracketed title: the six-character title gives end1 = start1
        // + 6. Exclusive-exclusive spans do not grow when text is inserted at either edge.
        int start1 = fullText.indexOf("《用户协议》");
        int end1 = start1 + "《用户协议》".length();
        spannableString.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start2 = fullText.indexOf("《隐私政策》");
        int end2 = start2 + "《隐私政策》".length();
        spannableString.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(spannableString);
        // Without a link movement method, taps on the text never reach the ClickableSpan onClick
        // handlers.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // 按钮事件
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onDisagree();
                }
            }
        });

        // Window attributes are adjusted after show so the sizing applies to the displayed window;
        // on a 1080-pixel-wide screen, 1080 * 0.85 gives a width of 918.
        dialog.show();

        // 设置对话框宽度
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = (int) (displayMetrics.widthPixels * 0.85);
        params.width = width;
        window.setAttributes(params);
    }

    /**
     * Failures to start the view intent, such as having no app that can handle the link, are
     * caught and shown as a short toast instead of propagating.
     */
    private static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开链接", Toast.LENGTH_SHORT).show();
        }
    }
}
