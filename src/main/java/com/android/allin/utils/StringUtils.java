/*
 * Static helpers for text shown in the UI: blank checks and fallback text, decimal formatting and
 * rounding, price colours, placeholder substitution, marker-based highlighting, phone number
 * checks and spacing, coloured or clickable spans, and simple character-class tests. The methods
 * are independent except that showText(String) uses isBlank and initTextClick falls back to the
 * nested clickableSpan.
 */
package com.android.allin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.android.allin.AppManager;
import com.android.allin.R;
import com.android.allin.entrance.OfficialWebsiteActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 字符串操作工具包 */
public class StringUtils {

	/**
	 * Whitespace-only input counts as blank, e.g. "  " returns true; trim removes characters up to
	 * U+0020.
	 */
	public static boolean isBlank(final String s) {
		if (s == null) {
			return true;
		}
		return s.trim().length() < 1;
	}
	
	public static boolean isNotBlank(String str) {
		if (str != null && str.trim().length() > 0) {
			return true;
		}
		return false;
	}
    
	public static String showText(String value)
	{
		if (isBlank(value))
		{
			return "";
		}
		return value;
	}
	
	/**
	 * Unlike showText(String), only null or a value equal to "" falls back; "  " is returned as
	 * is.
	 */
	public static String showText(Object value,String emptyString)
	{
		if (value==null || value.equals(""))
		{
			return emptyString;
		}
		return value.toString();
	}
	
	public static String showText(Long value)
	{
		if (value==null)
		{
			return "菜鸟";
		}
		return value.toString();
	}
	
	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros, e.g. 3.14159 gives "3.14" and
	 * 2.0 gives "2".
	 */
	public static String doubleFormat(Double value)
	{
		if (value == null)
		{
			return "";
		}
		NumberFormat format = new DecimalFormat("#.##");
		return format.format(value);
	}
	
	public static String floatFormat(Float value)
	{
		if (value == null)
		{
			return "";
		}
		NumberFormat format = new DecimalFormat("#.##");
		return format.format(value);
	}
	
	//定义保留几位小数
	public static String doubleFormat(Double value,Integer len)
	{
		if (value == null)
		{
			return "";
		}
		NumberFormat format;
		// A null len keeps two decimals and 0 gives whole numbers; otherwise the pattern is "#."
		// followed by len '#', e.g. len 3 gives "#.###", so 1.23456 becomes "1.235".
		if (len == null)
		{
			format = new DecimalFormat("#.##");
		}
		else
		{
			if (len == 0)
			{
				format = new DecimalFormat("#");
			}
			else
			{
				StringBuffer buffer=new StringBuffer();
				buffer.append("#.");
				for (int i = 0; i < len; i++) {
					buffer.append("#");
				}
				format = new DecimalFormat(buffer.toString());
			}
		}
		
		return format.format(value);
	}
	
	public static String floatFormat(Float value,Integer len)
	{
		if (value == null)
		{
			return "";
		}
		NumberFormat format;
		// Same pattern choice as the Double overload, applied to a Float.
		if (len == null)
		{
			format = new DecimalFormat("#.##");
		}
		else
		{
			if (len == 0)
			{
				format = new DecimalFormat("#");
			}
			else
			{
				StringBuffer buffer=new StringBuffer();
				buffer.append("#.");
				for (int i = 0; i < len; i++) {
					buffer.append("#");
				}
				format = new DecimalFormat(buffer.toString());
			}
		}
		
		return format.format(value);
	}
	
	/**
	 * Returns colour names for markup: "green" when ceilingPrice is higher than lastPrice, "red"
	 * when lower, and "#000000" when they are equal or either is null.
	 */
	public static String color(Double lastPrice,Double ceilingPrice)
	{
		if (lastPrice == null || ceilingPrice == null)
		{
			return "#000000";
		}
		if (ceilingPrice>lastPrice)
		{
			return "green";
		}
		else if (ceilingPrice<lastPrice)
		{
			return "red";
		}
		else
		{
			return "#000000";
		}
	}
	
	/**
	 * ceilingPrice 大于 lastPrice 时返回绿色，
	 * 小于时返回红色，相等或任一为空时返回黑色
	 */
	public static int colorAndroid(Double lastPrice,Double ceilingPrice)
	{
		if (lastPrice == null || ceilingPrice == null)
		{
			return 0xff000000;
		}
		if (ceilingPrice>lastPrice)
		{
			return 0xff00ff00;
		}
		else if (ceilingPrice<lastPrice)
		{
			return 0xffff0000;
		}
		else
		{
			return 0xff000000;
		}
	}
	
	/**
	 * Rounds half up to scale decimals through a BigDecimal built from Double.toString, so the
	 * printed decimal digits are rounded rather than the binary value, e.g. round(2.675, 2) gives
	 * 2.68; dividing by one only applies the scale.
	 */
	public static double round(double v ,int scale ){
		if(scale<0 ){
			throw new   IllegalArgumentException ( "The   scale   must   be   a   positive   integer   or   zero");
		}
		BigDecimal b =   new  BigDecimal(Double.toString(v));
		BigDecimal one= new  BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	
	/**
	 * 将 str 中的 {0}、{1}… 依次替换为 args 中的值
	 */
	public static  String format(String str,Object...args){
		// Placeholders are replaced in index order with each argument's trimmed toString, e.g.
		// format("{0} of {1}", 3, 5) gives "3 of 5"; a placeholder with no matching argument stays
		// in the text.
		for (int i = 0; i < args.length; i++) {
			str=str.replace("{"+i+"}", args[i].toString().trim());
		}
		
		return str;
	}
	
	/**
	 * 
	 * @param pos 高亮显示在该字符串中的位置集合
	 * @return 去掉标识颜色标签(左右尖括号)的字符串
	 * 
	 */
	public static String highlightName(String str, List<Integer> pos) {
		// pos must be a mutable list that receives results; strings shorter than two characters
		// are returned unchanged and pos is not touched.
		if (str == null) {
			return null;
		}
		if (str.length() < 2) {
			return str;
		}

		char[] chars = str.toCharArray();
		StringBuffer name = new StringBuffer();

		int left = -1;
		int right = -1;

		for (int i = 0; i < chars.length; i++) {
			if ('<' == chars[i]) {
				left = i;
			} else if ('>' == chars[i]) {
				right = i;
			}

			// On a closing '>' after an opening '<', the '<' already copied into name is deleted.
			// The start and end index of the enclosed text in the output are then added to pos, so
			// pos grows in pairs. Example "a<bc>d": name reaches "a<bc", and high = 4 − (4 − 1) =
			// 1 removes '<'. pos gets 1 and 2, and the result is "abcd".
			if (right > left) {
				int high = name.length() - (right - left);
				name.deleteCharAt(high);
				pos.add(high);
				pos.add(name.length() - 1);
				left = -1;
				right = -1;
			} else {
				name.append(chars[i]);
			}
		}

		return name.toString();
	}
	
	/**
	 * Matches the whole string: an optional leading 0, a prefix of 13, 14, 15, 17 or 18, then nine
	 * digits, e.g. "13812345678" matches and "12812345678" does not.
	 */
	public static boolean isPhoneNum(String phone){
		Pattern pattern=Pattern.compile("0?(13|14|15|18|17)[0-9]{9}");
		return pattern.matcher(phone).matches();
	}
	
	
	/**
	 * 
	 * @param sourceString 改变fontColor的完整字符串
	 * @param regex 要改变颜色的字符串中的某一段
	 */
	public static SpannableString matcherSearchText(int color, String sourceString, String regex) {
		
		SpannableString spanableInfo = new SpannableString(sourceString);
		// regex is compiled as a pattern, so characters such as '.' or '(' act as regex syntax;
		// every match gets its own colour span.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(spanableInfo);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			spanableInfo.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanableInfo;
	}

	/**
	 * Splits an accepted mobile number into 3-4-4 groups, e.g. "13812345678" becomes "138 1234
	 * 5678"; other input is returned unchanged, and phoneFormat removes the spaces again.
	 */
	public static String phoneSeparated(String phone) {
		if (Myutils.isMobileNO(phone)) {
			String r1 = phone.substring(0, 3);
			String r2;
			String r3;
			r2 = phone.substring(3, 7);
			r3 = phone.substring(7, 11);
			return r1 + " " + r2 + " " + r3;
		}
		return phone;
	}

	public static String phoneFormat(String phone) {
		if (phone == null) {
			return "";
		}
		return phone.replace(" ", "");
	}
	/**
	 * Default link span: opens OfficialWebsiteActivity from the activity that AppManager reports
	 * as current and paints the text orange; since updateDrawState does not call the superclass,
	 * this span draws no underline itself.
	 */
	private static class clickableSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(AppManager.getAppManager().currentActivity(), OfficialWebsiteActivity.class);
			AppManager.getAppManager().currentActivity().startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#FFB600"));
		}
		
	};
	/**
	 * 更新TextView的外部文字和URI
	 * @param outText URI之前的文字
	 * @param inText URI之后的文字
	 */
	public static void initTextClick(Context activity,TextView text,String outText,String inText,ClickableSpan clickableSpan )
	{
		// 设置被操作的文本
		String uri = activity.getResources().getString(R.string.app_url);
		SpannableStringBuilder style = new SpannableStringBuilder(outText + uri + inText);
		// LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		// 设置部分文本点击事件
		if (clickableSpan==null) {
			// The span covers exactly the app_url text between outText and inText;
			// INCLUSIVE_INCLUSIVE means text inserted at either edge joins the span.
			style.setSpan(new clickableSpan(), outText.length(), outText.length() + uri.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		else
		{
			style.setSpan(clickableSpan, outText.length(), outText.length() + uri.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		// 设置部分文本下划线属性
		style.setSpan(new UnderlineSpan(), outText.length(), outText.length() + uri.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(style);
	}
	
	/**
	 * Accepts only characters from U+4E00 up to but not including U+9FA5; an empty string returns
	 * true.
	 */
	public static boolean isChinese(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ('\u4E00' <= c && c < '\u9FA5') {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Scans from the end; Character.isDigit accepts any Unicode decimal digit, signs and decimal
	 * points fail, and an empty string returns true.
	 */
	public static boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

}
