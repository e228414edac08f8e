/*
 * Html tag handler that, for each img tag, records the image source and attaches a ClickableImage
 * span over the image character. Clicking that span opens a popup built from a fixed warning
 * message with the clicked text view's tag inserted and highlighted.
 */
package com.android.allin.table;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.utils.MsgShowPopuWindow;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * 解析html标签的时候的处理
 *
 */
public class DetailTagHandler implements Html.TagHandler {

    private Context context;
    private ArrayList<String> strings;

    private ClickableSpan clickableSpan;

    public DetailTagHandler(Context context, ClickableSpan clickableSpan) {
        this.context = context;
        this.clickableSpan = clickableSpan;
        strings = new ArrayList<>();

    }

    public DetailTagHandler(Context context) {
        this.context = context;
        strings = new ArrayList<>();
    }

    /**
     * Click span that reads the tag set on the clicked TextView or on its text1 child; a null tag
     * means no popup, and a non-String tag fails the cast.
     */
    private class ClickableImage extends ClickableSpan {
        private Context context;
        private int position;

        public ClickableImage(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String tag;
            if (v instanceof TextView) {
                tag = (String) v.getTag();
            } else {
                View textView = v.findViewById(R.id.text1);
                tag = (String) textView.getTag();
            }
            if (tag == null) {
                return;
            }
            SpannableString data = new SpannableString("请注意!该条指数的数据已经超过" + tag + "天没有维护，请注意查看数据的准确性。");
            // The fixed prefix before the tag is 15 characters long, so the span colors exactly
            // the inserted tag; e.g. tag "7" covers characters 15 to 16.
            data.setSpan(new ForegroundColorSpan(Color.parseColor("#F5BD46")), 15, 15 + tag.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            MsgShowPopuWindow msgShowPopuWindow = new MsgShowPopuWindow(context, data);

            // Both buttons only dismiss the popup.
            msgShowPopuWindow.showCurrPopuWin(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onLeftClick(PopupWindow popupWindow) {//取消
                    popupWindow.dismiss();
                }

                @Override
                public void onRightClick(PopupWindow popupWindow) {//确定
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 处理html标签
     *
     * @param opening 打开html标签还是闭合html标签
     * @param tag     html标签名称
     * @param output  输出的内容
     * @param xmlParser
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlParser) {
        // Tag names are matched case-insensitively, and both the opening and the closing call for
        // img take this path.
        if ("img".equals(tag.toLowerCase(Locale.getDefault()))) {
            // Works on the last character of the output so far; an ImageSpan must cover it,
            // otherwise spans[0] is out of bounds, and empty output gives a negative start.
            int len = output.length();
            int end = len - 1;
            int start = end;
            ImageSpan[] spans = output.getSpans(start, end + 1, ImageSpan.class);
            String src = spans[0].getSource();
            strings.add(src);
            int i = strings.size() - 1;
            output.setSpan(new ClickableImage(context, i), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
