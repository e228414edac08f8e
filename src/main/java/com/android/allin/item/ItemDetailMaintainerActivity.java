/*
 * Shows the maintainer names passed in the intent as a single sentence, with a back button that
 * closes the screen.
 */
package com.android.allin.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;

import java.util.ArrayList;

public class ItemDetailMaintainerActivity extends BaseActivity {

	private TextView item_detail_maintainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_item_detail_maintainer);
		super.onCreate(savedInstanceState);
		item_detail_maintainer = (TextView) findViewById(R.id.item_detail_maintainer);
		Intent intent = getIntent();
		ArrayList<String> maintainer = intent.getStringArrayListExtra("maintainer");

		/**
		 * 遍历集合变成字符串
		 */
		String strMaintainer = "";
		// Names are joined with the "、" separator and end with "。": ["A","B","C"] gives "A、B、C。",
		// and an empty list gives just "。".
		for (int i = 0; i < maintainer.size(); i++) {
			if (i == 0) {
				strMaintainer = maintainer.get(i);
			} else {
				strMaintainer += "、" + maintainer.get(i);
			}
		}
		strMaintainer += "。";
		item_detail_maintainer.setText(strMaintainer);

		// The back button only finishes the activity and sets no result.
		findViewById(R.id.main_bt_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
