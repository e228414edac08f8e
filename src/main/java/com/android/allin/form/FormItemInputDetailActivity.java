/*
 * Shows a long text passed by the launching intent in a scrollable read-only view and lets the
 * user copy it with a long press.
 */
package com.android.allin.form;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.utils.ToastUtils;

public class FormItemInputDetailActivity extends ProgressActivity {

    private TextView form_item_input_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_form_item_input_detail);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
        initGoBackView();

        form_item_input_detail = (TextView) findViewById(R.id.form_item_input_detail);
        // Lets the text scroll inside the TextView when it is longer than the view.
        form_item_input_detail.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Copies the whole shown text as plain text with no label, then shows a confirmation
        // toast; returning true consumes the long press.
        form_item_input_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, form_item_input_detail.getText()));
                ToastUtils.showToast(FormItemInputDetailActivity.this,"复制成功");
                return true;
            }
        });

    }

    public void initData() {

        // A missing extra gives null, which leaves the view empty.
        String detailContent = getIntent().getStringExtra("form_item_input_detail");
        form_item_input_detail.setText(detailContent);
    }
}
