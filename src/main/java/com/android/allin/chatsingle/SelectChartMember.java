/*
 * Screen for choosing group chat members. It inflates its layout, looks up the back button and
 * finishes when that button's click reaches onClickEvent; the two logic hooks are empty.
 */
package com.android.allin.chatsingle;

import android.view.View;
import android.widget.ImageView;

import com.android.allin.R;

/**
 * 群聊天设置  选择群组成员
 */

public class SelectChartMember extends BaseMsgActivity
{
    private ImageView main_bt_goback;
    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_select_chart_member);
    }

    @Override
    public void initView()
    {
        // Only assigned here; clicks are handled by id in onClickEvent.
        main_bt_goback =(ImageView) findViewById(R.id.main_bt_goback);
    }

    @Override
    public void dealLogicBeforeInitView()
    {}

    @Override
    public void dealLogicAfterInitView()
    {}

    @Override
    public void onClickEvent(View view) throws Exception
    {
        switch (view.getId()){
            case R.id.main_bt_goback:
                finish();
                break;
        }
    }
}
