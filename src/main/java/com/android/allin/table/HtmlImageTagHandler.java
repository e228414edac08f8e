/*
 * Html.TagHandler that styles the text inside one configured tag name and makes images clickable.
 * On the opening tag it records the output length; on the closing tag it reads color and size
 * attributes, taken from the XMLReader by reflection, and spans the text added in between. For
 * each img tag it stores the image source and attaches a ClickableImage holding that source's
 * index. Clicking such an image shows a popup built from a day count stored in the clicked view's
 * tag. The start index and attribute map are instance state rewritten by each matching tag.
 */
package com.android.allin.table;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.utils.MsgShowPopuWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class HtmlImageTagHandler implements Html.TagHandler {
    /**
     * Matched against incoming tags without regard to case.
     */
    private String tagName;
    private Context context;
    /**
     * Image sources in the order seen; a source's index is the position given to its
     * ClickableImage.
     */
    private ArrayList<String> strings;
    private int startIndex = 0;
    private int endIndex = 0;
    final HashMap<String, String> attributes = new HashMap<String, String>();
    private ClickableSpan clickableSpan;

    public HtmlImageTagHandler(String tagName, Context context) {
        this.tagName = tagName;
        this.context = context;
        this.strings = new ArrayList<>();
    }
    public HtmlImageTagHandler(String tagName, Context context, ClickableSpan clickableSpan) {
        this.tagName = tagName;
        this.context = context;
        this.clickableSpan = clickableSpan;
        this.strings = new ArrayList<>();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Attributes are read for both opening and closing tags; the map is cleared at each
        // opening tag, so values from earlier tags do not carry over.
        if (tag.equalsIgnoreCase(tagName)) {
            if (opening) {
                attributes.clear();
            }
            parseAttributes(xmlReader);
            if (opening) {
                startHandleTag(tag, output, xmlReader);
            } else {
                endEndHandleTag(tag, output, xmlReader);
            }
        }

        // The img check lower-cases with the default locale, while the configured tag uses
        // equalsIgnoreCase.
        if ("img".equals(tag.toLowerCase(Locale.getDefault()))) {
            int len = output.length();
            // Expects an ImageSpan over the last character of the output; spans[0] is taken, so
            // one must exist there.
            int start = len - 1;
            int end = len;

            ImageSpan[] spans = output.getSpans(start, end, ImageSpan.class);
            ImageSpan imageSpan = spans[0];
            String src = imageSpan.getSource();
            strings.add(src);
            int idx = strings.size() - 1;

            // Exclusive at both ends, so text appended later is not covered by the click span.
            output.setSpan(new ClickableImage(context, idx), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    public void startHandleTag(String tag, Editable output, XMLReader xmlReader) {
        // Marks where the tag's content begins; the closing tag spans from here.
        this.startIndex = output.length();
    }

    /**
     * A size such as "14px" is cut to "14" before parsing; a value that is not a number after the
     * cut is ignored.
     */
    public void endEndHandleTag(String tag, Editable output, XMLReader xmlReader) {
        // For example opening at length 5 and appending "abc" closes at 8, so the spans cover 5 to
        // 8.
        this.endIndex = output.length();
        String color = attributes.get("color");
        String size = attributes.get("size");
        if (size != null) {
            String[] temp = size.split("px");
            size = temp[0];
        }
        // The color must be a string Color.parseColor accepts, such as the #RRGGBB form.
        if (!TextUtils.isEmpty(color)) {
            output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(size)) {
            try {
                // AbsoluteSizeSpan with a single int argument takes the size in pixels.
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException e) {
                // Size is not a whole number; no size span is applied.
            }
        }

    }

    private void parseAttributes(final XMLReader xmlReader) {
        try {
            // Walks private fields of the reader: the current element, its attributes object, then
            // that object's flat data array and count; any missing field or wrong type throws and
            // is swallowed, leaving the map unchanged.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            // Five strings per attribute, slot 1 the name and slot 4 the value: the second
            // attribute (i = 1) reads data[6] and data[9].
            for (int i = 0; i < len; i++) {
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception ex) {
            // Swallow the error
        }
    }

    /**
     * Click span placed over one image; position is that image's index in strings.
     */
    private class ClickableImage extends ClickableSpan {
        private Context context;
        private int position;

        public ClickableImage(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {

            String timeStr = null;
            if (widget instanceof TextView) {
                // The tag of the TextView, or of its text1 child when the widget is a container,
                // must be a String with the day count; without a tag nothing is shown.
                timeStr = (String) widget.getTag();
            } else {
                timeStr = (String) widget.findViewById(R.id.text1).getTag();
            }
            if (timeStr == null) {
                return;
            }
            SpannableString spanString = new SpannableString("请注意!该条指数的数据已经超过" + timeStr + "天没有维护，请注意查看数据的准确性。");
            // The fixed prefix is 15 characters, so the span starts at 15 and covers exactly
            // timeStr: "30" highlights 15 to 17.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5BD46")), 15, 15 + timeStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Both popup buttons only dismiss the window.
            new MsgShowPopuWindow(context, spanString).showCurrPopuWin(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onRightClick(PopupWindow mPopWindow) {
                    mPopWindow.dismiss();
                }

                @Override
                public void onLeftClick(PopupWindow mPopWindow) {
                    mPopWindow.dismiss();
                }

            });
        }


    }
}
