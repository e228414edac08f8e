package com.android.allin.contacts;

import com.android.allin.mainfragment.MyPhoneListActivity;

/**
 * 手机通讯录中的猜友：添加、接受好友请求，同MyPhoneListActivity
 */
public class NewPhoneAndRequestActivity extends MyPhoneListActivity {
}
