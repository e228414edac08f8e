/*
 * Builds a list of previously used accounts from stored properties and turns a tap into a login
 * attempt. onCreate reads a comma-separated id list, looks up a display name for each id, and
 * backs a two-line SimpleAdapter with the resulting maps. The click listener reads those same maps
 * by position, so listData order must match the adapter. Both ways out open NewLoginActivity and
 * finish this screen, so Back does not return here.
 */
package com.android.allin.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.CyptoUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退出登录后的账号切换：列出最近登录过的账号，点一个带着账号和保存的密码去登录，或登录其他账号
 */
public class NewChangeAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One map per account, with the keys "loginid" and "name". It is filled once in onCreate and
     * shared by the adapter and the click listener.
     */
    private List<Map<String, String>> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_change_account);
        AppUtils.setTitle(this);
        findViewById(R.id.tv_other_login).setOnClickListener(this);
        // 最近登录的账号，最多三个，最近的在前
        String users = appContext.getProperty(KeyValue.login_list_user);
        if (StringUtils.isNotBlank(users)) {
            // A stored value such as "u1,u2" yields two rows in stored order, with u1 on top.
            for (String loginid : users.split(",")) {
                Map<String, String> map = new HashMap<>();
                map.put("loginid", loginid);
                String name = appContext.getProperty(loginid, KeyValue.user_name);
                // A blank stored name falls back to the id, so each row shows at least the id on
                // its first line.
                map.put("name", StringUtils.isBlank(name) ? loginid : name);
                listData.add(map);
            }
        }
        ListView lv_account = (ListView) findViewById(R.id.lv_account);
        lv_account.setAdapter(new SimpleAdapter(this, listData, android.R.layout.simple_list_item_2,
                new String[]{"name", "loginid"}, new int[]{android.R.id.text1, android.R.id.text2}));
        lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String loginid = listData.get(position).get("loginid");
                String pwd = appContext.getProperty(loginid, KeyValue.user_pwd);
                Intent intent = new Intent(NewChangeAccountActivity.this, NewLoginActivity.class);
                intent.putExtra("loginid", loginid);
                // The password extra is added only when one was stored for that id. It is decoded
                // with CyptoUtils first, so NewLoginActivity receives the decoded value.
                if (StringUtils.isNotBlank(pwd)) {
                    intent.putExtra("pwd", CyptoUtils.decode(CyptoUtils.defaultKey, pwd));
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other_login:
                startActivity(new Intent(this, NewLoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
