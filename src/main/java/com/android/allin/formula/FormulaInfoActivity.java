/*
 * Shows one item's formula text. onCreate reads the item_id extra, wires the back button and calls
 * loadData. loadData sends the item id, the current user id and an action name through an
 * asynchronous JSON task. Its callback parses the reply's obj field and shows the formula string
 * once setTextColor has styled each bracketed number segment.
 */
package com.android.allin.formula;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//配方-详情-配方
public class FormulaInfoActivity extends BaseActivity implements
		View.OnClickListener {
	String item_id;
	private TextView tv_formula;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_formula_info);
		super.onCreate(savedInstanceState);
		// Must be read before loadData, since the request carries it as itemId.
		item_id = getIntent().getStringExtra("item_id");
		AppUtils.setTitle(this);
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		// Looked up before loadData so the callback has a view to write into.
		tv_formula = (TextView) findViewById(R.id.tv_formula);
		loadData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_bt_goback) {
			finish();
		}
	}

	protected void loadData() {
		JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(
				this, false, new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket resultPacket) {
						// A missing or failed reply leaves the text view unchanged.
						if (resultPacket == null || !resultPacket.getStatus()) {
							return;
						}
						JSONObject jsonObject = JSON.parseObject(resultPacket
								.getObj());
						tv_formula.setText(setTextColor(jsonObject
								.getString("formula")));
					}
				}, null);
		HashMap<String, String> hashMap2 = new HashMap<>();
		hashMap2.put("itemId", item_id);
		hashMap2.put("userId", AppContext.getInstance().getUser_id());
		hashMap2.put("method", "V3.ItemFormulaAction.show");
		jsonObjectAsyncTasker.execute(hashMap2);
	}
	
	// Highlights each 【number】 segment: red for non-negative, green for negative
	public SpannableString setTextColor (String formula) {
		// Text without any opening bracket gets no spans.
		if (!formula.contains("【")) {
			return new SpannableString(formula);
		}
		// Records every opening and closing bracket position in order, so the i-th opening bracket
		// is paired with the i-th closing one below.
		char[] chars = formula.toCharArray();
		List<Integer> list_s = new ArrayList<Integer>();
		List<Integer> list_e = new ArrayList<Integer>();
		for (int i = 0; i < chars.length; i++) {
			if ('【' == chars[i]) {
				list_s.add(i);
			} else if ('】' == chars[i]) {
				list_e.add(i);
			}
		}
		SpannableString spannable = new SpannableString(formula);
		for (int i = 0; i < list_s.size(); i++) {
			int indexS = list_s.get(i);
			int indexE = list_e.get(i);
			// Example: for "a【-5】", indexS is 1 and indexE is 4, so str is "-5". It parses below
			// zero, giving green spans over 1 to 5, which covers both brackets.
			String str = formula.substring(indexS+1, indexE);
			try {
				if (Integer.parseInt(str) >= 0) {
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#CE2F2F")), indexS, indexE+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.px_54)), indexS, indexE+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else {
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#028B02")), indexS, indexE+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.px_54)), indexS, indexE+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return spannable;
	}

}
