package com.android.allin.diywidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：一段提示文字，下面左“取消”（negative）右“确定”（positive）两个按钮，点按钮回调对应的
 * DialogInterface.OnClickListener（which 为 BUTTON_NEGATIVE / BUTTON_POSITIVE）。
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(textId);
            negativeListener = listener;
            return this;
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (20 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * density);
            root.setBackground(bg);

            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextColor(Color.parseColor("#333333"));
            tvMessage.setTextSize(16);
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setPadding(pad, pad * 3 / 2, pad, pad * 3 / 2);
            root.addView(tvMessage);

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#DDDDDD"));
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            if (negativeText != null) {
                addButton(buttons, dialog, negativeText, Color.parseColor("#666666"), negativeListener, DialogInterface.BUTTON_NEGATIVE);
            }
            if (positiveText != null) {
                addButton(buttons, dialog, positiveText, Color.parseColor("#3399FF"), positiveListener, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.setContentView(root, new LinearLayout.LayoutParams((int) (280 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        private void addButton(LinearLayout buttons, final PromptDialog dialog, String text, int color,
                               final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(0, pad, 0, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
