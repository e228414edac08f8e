/*
 * Runs one chat screen in one-to-one (chatType 1) or group (chatType 2) mode, set from the launch
 * extras before initView loads stored messages from DbDao page by page. Outgoing text and image
 * messages appear in the adapter at once and are then posted; the reply rewrites their send state
 * (2 while sending, 0 on success, 1 on failure) in both the adapter and the database. Incoming
 * messages arrive through addOneData, and group control messages pass through flag9999 to the
 * Handler, which toggles the header icons or reloads the background figures. Images come from the
 * camera or gallery through onActivityResult, doPhoto and sendNewNote.
 */
package com.android.allin.chatsingle.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.MessageUser;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.BaseMsgActivity;
import com.android.allin.chatsingle.ChatGroupDataActivity;
import com.android.allin.chatsingle.GroupBackgroundDataActivity;
import com.android.allin.chatsingle.SelectUserForchatActivity;
import com.android.allin.chatsingle.SingleChatDetailsActivity;
import com.android.allin.chatsingle.adapter.RecycleViewSingleMsgAdapter;
import com.android.allin.chatsingle.bean.SingleBackgroundDataBean;
import com.android.allin.chatsingle.chatUtil;
import com.android.allin.chatsingle.presenter.SingleMsgPresenter;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.FileUtils;
import com.android.allin.utils.ImageUtilsXh;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.MyUploadImagesHttpUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.PermissionUtil;
import com.android.allin.utils.SeeHighDefinitionPictureActivity;
import com.android.allin.utils.ShowPopuWindow;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV2;
import com.android.allin.utils.WaterMarkForPicture;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the swipe layout's refresh listener, so pulling the list down calls onRefresh, which
 * puts older stored messages above the current ones.
 */
public class SingleChatActivity extends BaseMsgActivity implements ISingleMsgView, SwipeRefreshLayout.OnRefreshListener {
    private RecycleViewSingleMsgAdapter mRecycleViewSingleMsgAdapter;
    /**
     * Set to this activity in setContentLayout. The adapter callbacks below use it for toasts, the
     * clipboard and starting activities, so it must be set before any of them run.
     */
    Activity context;
    /**
     * 1 means a one-to-one chat and 2 a group chat. It is replaced from the launch extras and,
     * after request 901, from the returned extras. It picks the header layout, the stored-message
     * query, the toid sent with text messages and the style field.
     */
    private int chatType = 2;
    Bundle pBundle;
    private EditText chat_et_create_context;
    private ImageView chat_btn_create_card;
    private RecyclerView lv_chat_list_view;
    private SingleMsgEntity startGroupChartBean;
    private RelativeLayout frame_msg_ll;
    private LinearLayoutManager layoutManager;
    private ImageView iv_icon_right, iv_icon_function;
    /**
     * Next page to read from DbDao. initView reads page 1 and then moves this to 2; onRefresh
     * moves it on only when a page comes back with rows.
     */
    private int msgPage = 1;
    private String FILE_SAVEPATH = null;
    private File protraitFile;
    /**
     * Path of the pending camera photo. getCameraTempFile sets it before the camera starts, and
     * doPhoto reads it for request code 1.
     */
    private String protraitPath;
    private Uri cropUri;
    /*------从图库中获取相片时要使用的变量  start-------- */
    private Uri photoUri;
    private String picPath;
    /*------从图库中获取相片时要使用的变量  end-------- */
    private String imagepath;
    private ImageView ib_choiceimage;
    private ImageView main_bt_goback;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SingleMsgPresenter singleMsgPresenter;
    /**
     * Holds the first stored page read in initView and is handed to the adapter with setData.
     */
    private List<SingleMsgEntity> listdata = new ArrayList<>();
    private LinearLayout ll_bg_data;
    /**
     * Room id of the open conversation, copied from startGroupChartBean. It filters incoming
     * messages in addOneData, keys the cached messages in onRestart, is marked read in DbDao and
     * is sent when loading background figures.
     */
    private String groupid;

    private TextView tv_bg_name_0, tv_bg_name_1, tv_bg_name_2;
    private TextView tv_bg_data_0, tv_bg_data_1, tv_bg_data_2;
    private TextView tv_bg_data_unit_0, tv_bg_data_unit_1, tv_bg_data_unit_2;
    private RelativeLayout rl_bg_0, rl_bg_1, rl_bg_2;

    /**
     * Applies on the main thread the codes that flag9999 posts. 10000 shows both header icons and
     * the message frame, and 9999 hides them. 9998 reloads the background figures, but only in a
     * group chat. Any other code, such as the 9990 that flag9999 sends for other group messages,
     * shows the views again. Each view is null-checked, so a code posted before that view is found
     * leaves it alone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (10000 == msg.what) {
                if (iv_icon_right != null)
                    iv_icon_right.setVisibility(View.VISIBLE);
                if (iv_icon_function != null)
                    iv_icon_function.setVisibility(View.VISIBLE);
                if (frame_msg_ll != null)
                    frame_msg_ll.setVisibility(View.VISIBLE);
            } else if (9999 == msg.what) {
                if (iv_icon_right != null)
                    iv_icon_right.setVisibility(View.GONE);
                if (iv_icon_function != null)
                    iv_icon_function.setVisibility(View.GONE);
                if (frame_msg_ll != null)
                    frame_msg_ll.setVisibility(View.GONE);
            } else if (9998 == msg.what) {
                if (chatType == 2) {
                    // Reads the groupid field at run time, so after a room switch through request
                    // 901 this loads the new room's figures.
                    showBackgroundData(groupid);
                }
            } else {
                if (iv_icon_right != null)
                    iv_icon_right.setVisibility(View.VISIBLE);
                if (iv_icon_function != null)
                    iv_icon_function.setVisibility(View.VISIBLE);
                if (frame_msg_ll != null)
                    frame_msg_ll.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Callbacks the adapter fires for a message row: copy its text, resend it, open its image at
     * full size, or recall it.
     */
    private RecycleViewSingleMsgAdapter.SingleMsgListener SingleMsgListener = new RecycleViewSingleMsgAdapter.SingleMsgListener() {
        @Override
        public void copyListener(String msg) {
            // Puts the text on the system clipboard and confirms with a toast.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(msg);
            Myutils.toshow(context, "复制到剪切板~");
        }

        @Override
        public void sendAgain(final int position) {
            //重发用正常消息一样的方法发送
            final SingleMsgEntity singleMsgEntityResend = mRecycleViewSingleMsgAdapter.getMineOrderEntity(position);
            //检测网络是否可用，不可用则不发送了点击，不用考虑此消息在未来的状态变化了
            if (!isOpenNetwork()) {
                Toast.makeText(context, "请连接网络后再次点击发送", Toast.LENGTH_SHORT).show();
                return;
            }
            // mine 1 is a text message, posted again through the JSON endpoint with resend 1. mine
            // 2 is an image, uploaded again from the path kept in its content. Other mine values
            // do nothing.
            switch (singleMsgEntityResend.getMine()) {
                case 1:
                    JSONObjectAsyncTasker asyncTasker = new JSONObjectAsyncTasker(SingleChatActivity.this, false, new ExcuteJSONObjectUpdate() {
                        @Override
                        public void excute(ResultPacket packet) {
                            if (packet == null)
                                return;
                            // On success the server's copy supplies the id. The adapter row and
                            // the database row, found by identification, take that id with state
                            // 0. On failure the row keeps its place with state 1, so it can be
                            // resent again.
                            if (packet.getStatus()) {
                                SingleMsgEntity singleMsgEntity = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                                singleMsgEntityResend.setSendType(0);
                                mRecycleViewSingleMsgAdapter.upDateSendData(position, 0, singleMsgEntity.getId(), singleMsgEntity.getIdentification());
                                DbDao.updataMsgIdSendtype(SingleChatActivity.this.context, singleMsgEntityResend.getIdentification(), singleMsgEntity.getId(), singleMsgEntityResend.getSendType());
                            } else {
                                singleMsgEntityResend.setSendType(1);
                                mRecycleViewSingleMsgAdapter.upDateSendData(position, 1, null, null);
                                Toast.makeText(SingleChatActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("fromid", AppContext.getInstance().getUser_id());
                    map.put("content", singleMsgEntityResend.getContent());
                    map.put("identification", singleMsgEntityResend.getIdentification());
                    map.put("mine", singleMsgEntityResend.getMine());
                    map.put("style", singleMsgEntityResend.getStyle());
                    map.put("toid", singleMsgEntityResend.getToid());
                    map.put("method", UrlListV2.Chat_addGmsg);
                    map.put("resend", 1);
                    asyncTasker.execute(map);

                    // Set after execute has been started. The row shows state 2 (sending) until
                    // the callback replaces it with 0 or 1.
                    singleMsgEntityResend.setSendType(2);
                    mRecycleViewSingleMsgAdapter.upDateSendData(position, 2, null, null);
                    break;
                case 2:
                    // 图片消息重发
                    sendNewNote(singleMsgEntityResend.getContent(), singleMsgEntityResend.getIdentification(), false, new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ResultPacket packet = JSON.parseObject(s, ResultPacket.class);
                            if (packet.getStatus()) {
                                SingleMsgEntity singleMsgEntity = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                                singleMsgEntity.setSendType(0);
                                // The database row is found by the identification the server
                                // returns, and the adapter row by position.
                                DbDao.updataMsgIdSendtype(SingleChatActivity.this.context, singleMsgEntity.getIdentification(), singleMsgEntity.getId(), singleMsgEntity.getSendType());
                                mRecycleViewSingleMsgAdapter.upDateSendData(position, 0, singleMsgEntity.getId(), singleMsgEntity.getIdentification());
                            }
                            else {
                                singleMsgEntityResend.setSendType(1);
                                mRecycleViewSingleMsgAdapter.upDateSendData(position, 1, null, null);
                                Toast.makeText(SingleChatActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // An upload error or cancellation leaves the row in the state it already
                        // had.
                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    break;
            }
        }

        @Override
        public void showImageView(View v) {
            // The view's tag is read as the image path. A blank tag opens nothing.
            String path = (String) v.getTag();
            if (StringUtils.isBlank(path))
                return;

            // Turns a preview path into the full-picture path by replacing every
            // "msg_picture_skeletonize" with "msg_picture". For example,
            // ".../msg_picture_skeletonize/a.jpg" becomes ".../msg_picture/a.jpg". Paths without
            // that text are opened unchanged.
            if (path.contains("msg_picture_skeletonize")) {
                path = path.replace("msg_picture_skeletonize", "msg_picture");
            }

            Intent mintent = new Intent(SingleChatActivity.this.context, SeeHighDefinitionPictureActivity.class);
            mintent.putExtra("highDefinitionUrl", path);
            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SingleChatActivity.this.context.startActivity(mintent);

        }

        @Override
        public void recallListener(final int recallPosition) {
            // Sends the message's server id and the current user id to the recall endpoint.
            SingleMsgEntity singleMsgEntity = mRecycleViewSingleMsgAdapter.getMineOrderEntity(recallPosition);
            JSONObjectAsyncTasker asyncTasker = new JSONObjectAsyncTasker(SingleChatActivity.this, false, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket packet) {
                    if (packet != null && packet.getStatus()) {
                        // The reply is a replacement entity. The old row, named by the
                        // replacement's delid, is deleted from the database; the replacement is
                        // stored as read and shown at the same adapter position. A null packet
                        // does nothing, and a failed one shows the server's message.
                        SingleMsgEntity singleMsgEntity = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                        DbDao.deleteMsgOne(singleMsgEntity.getDelid(), SingleChatActivity.this.context);
                        singleMsgEntity.setIsread(true);
                        DbDao.saveMsgToTableSingle(singleMsgEntity, SingleChatActivity.this);
                        mRecycleViewSingleMsgAdapter.upDateData(recallPosition, singleMsgEntity);

                    } else if (packet != null) {
                        Toast.makeText(SingleChatActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            HashMap<String, Object> map = new HashMap<>();
            map.put("userid", AppContext.getInstance().getUser_id());
            map.put("msgid", singleMsgEntity.getId());
            map.put("method", UrlListV2.Chat_delGmsg);
            asyncTasker.execute(map);

        }
    };

    @Override
    public void setContentLayout() {
        // context must be assigned here, because the listeners above dereference it.
        setContentView(R.layout.activity_chat_single);
        context = SingleChatActivity.this;
    }

    @Override
    public void initView() {
        // Finds the views, fills the adapter from the database and wires the input box. It reads
        // chatType, startGroupChartBean and groupid, which dealLogicBeforeInitView sets.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ib_choiceimage = (ImageView) findViewById(R.id.ib_choiceimage);
        main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
        ib_choiceimage.setOnClickListener(this);
        main_bt_goback.setOnClickListener(this);
        frame_msg_ll = (RelativeLayout) findViewById(R.id.frame_msg_ll);
        frame_msg_ll.setOnClickListener(this);
        iv_icon_right = (ImageView) findViewById(R.id.iv_icon_right);
        iv_icon_function = (ImageView) findViewById(R.id.iv_icon_function);
        iv_icon_right.setOnClickListener(this);
        iv_icon_function.setOnClickListener(this);
        lv_chat_list_view = (RecyclerView) findViewById(R.id.lv_chat_list_view);
        // Returns false so the list still receives the touch and scrolls. Lifting the finger only
        // hides the keyboard as well.
        lv_chat_list_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hideKeyboard();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        mRecycleViewSingleMsgAdapter = new RecycleViewSingleMsgAdapter(SingleChatActivity.this, lv_chat_list_view, SingleMsgListener);
        listdata.clear();
        switchChatType(chatType);
        //加载消息列表
        switch (chatType) {
            case 1://聊天
                // A one-to-one chat first reads the rows stored under the room id. Only if none
                // come back does it read page msgPage under the key toid + "@" + own user id, for
                // example "42@7" when user 7 talks to user 42.
                listdata.addAll(DbDao.getMsgFromTable(SingleChatActivity.this, startGroupChartBean.getRoomid()));
                if (listdata.size() == 0) {
                    listdata.addAll(DbDao.getMsgFromTable(SingleChatActivity.this, startGroupChartBean.getToid() + "@" + AppContext.getInstance().getUser_id(), msgPage));
                }
                mRecycleViewSingleMsgAdapter.setData(listdata);
                int size = listdata.size();
                // Moved to 2 so that the first pull-down in onRefresh asks for the next page.
                msgPage++;
                break;
            case 2://群聊
                listdata.addAll(DbDao.getMsgFromTable(SingleChatActivity.this, startGroupChartBean.getRoomid(), msgPage));
                if (listdata.size() > 0) {
                    mRecycleViewSingleMsgAdapter.setData(listdata);
                    // Replays the stored control messages (mine 10000, 9999 or 9998) through
                    // flag9999 in list order. The Handler applies them in turn, so the last one
                    // decides the final state of the header icons.
                    for (int i = 0; i < listdata.size(); i++) {
                        if (listdata.get(i).getMine() == 10000 || listdata.get(i).getMine() == 9999 || listdata.get(i).getMine() == 9998) {
                            flag9999(listdata.get(i));
                        }
                    }
                }
                msgPage++;
                break;
        }
        //打开房间即已读，会话列表和通讯录标签不再计入
        DbDao.readMsg(this, groupid);
        layoutManager = new LinearLayoutManager(this);
        lv_chat_list_view.setLayoutManager(layoutManager);
        lv_chat_list_view.setAdapter(mRecycleViewSingleMsgAdapter);
        // Scrolls only when there is at least one item, because position count - 1 would be -1 for
        // an empty list.
        if (mRecycleViewSingleMsgAdapter.getItemCount() >= 1) {
            lv_chat_list_view.smoothScrollToPosition(mRecycleViewSingleMsgAdapter.getItemCount() - 1);
        }
        chat_btn_create_card = (ImageView) findViewById(R.id.chat_btn_create_card);
        chat_btn_create_card.setOnClickListener(this);


        chat_et_create_context = (EditText) findViewById(R.id.chat_et_create_context);
        chat_et_create_context.setOnClickListener(this);

        chat_et_create_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (StringUtils.isBlank(input))
                    return;
                input = input.trim();
                if (StringUtils.isBlank(input))
                    return;
                // Any edit that leaves the trimmed text ending in "@", such as typing "hi @",
                // opens the member picker with request 88. onActivityResult then appends the
                // chosen name, so the text no longer ends in "@" and the picker does not reopen.
                // When groupid is null, nothing opens.
                if (input.endsWith("@")) {
                    Intent intent = new Intent(SingleChatActivity.this, SelectUserForchatActivity.class);
                    if (groupid == null) return;
                    intent.putExtra("groupid", groupid);
                    startActivityForResult(intent, 88);
                }
            }
        });
        // Finds the three background slots and their text views, which showBackgroundData and
        // setBackground0 to setBackground2 fill.
        setBackgroundView();
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The "singleMsgEntity" extra must be present in both modes, and its room id becomes
        // groupid.
        pBundle = getIntent().getExtras();
        chatType = pBundle.getInt("chatType");
        if (chatType == 2) {
            //群聊
            startGroupChartBean = (SingleMsgEntity) pBundle.getSerializable("singleMsgEntity");
            groupid = startGroupChartBean.getRoomid();
        } else {
            //聊天
            startGroupChartBean = (SingleMsgEntity) pBundle.getSerializable("singleMsgEntity");
            // Makes toid name the other person. For a message received from user 42, toid is the
            // current user, so toid becomes 42 and fromid becomes the current user. Entities
            // already addressed to the other person are left as they are.
            if (startGroupChartBean.getToid().equals(AppContext.getInstance().getUser_id())) {
                startGroupChartBean.setToid(startGroupChartBean.getFromid());
                startGroupChartBean.setFromid(AppContext.getInstance().getUser_id());

            }
            groupid = startGroupChartBean.getRoomid();

        }

    }

    /**
     * Both modes show the right icon with a mode-specific image and use the room name as the
     * title. Only a group chat also shows the background-data icon. Any other type value leaves
     * the header unchanged.
     */
    public void switchChatType(int type) {
        switch (type) {
            case 1://聊天
                iv_icon_right.setImageResource(R.drawable.icon_single);
                iv_icon_right.setVisibility(View.VISIBLE);
                setTitle(startGroupChartBean.getRoomname());
                break;
            case 2://群聊
                iv_icon_right.setImageResource(R.drawable.select_icon_group);
                iv_icon_right.setVisibility(View.VISIBLE);
                iv_icon_function.setVisibility(View.VISIBLE);
                iv_icon_function.setImageResource(R.drawable.select_icon_group_chart_data);
                setTitle(startGroupChartBean.getRoomname());
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        // Created only after the views exist. The photo button and the popup choices go through
        // this presenter.
        singleMsgPresenter = new SingleMsgPresenter(SingleChatActivity.this);

        if (chatType == 2) {
            showBackgroundData(groupid);
        }
    }

    //重新回到界面时刷新群背景并追加缓存的新消息
    @Override
    protected void onRestart() {
        super.onRestart();
        if (chatType == 2) {
            showBackgroundData(groupid);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages for this room that appContext cached while the screen was stopped are
                // appended and scrolled to. The cache for groupid is then cleared, so the same
                // messages are not appended again on the next restart.
                List<SingleMsgEntity> singleMsgEntityMap = appContext.getSingleMsgEntityMap(groupid);
                if (singleMsgEntityMap != null) {
                    mRecycleViewSingleMsgAdapter.addMoreItem(singleMsgEntityMap);
                    if (mRecycleViewSingleMsgAdapter.getItemCount() > 0) {
                        lv_chat_list_view.smoothScrollToPosition(mRecycleViewSingleMsgAdapter.getItemCount() - 1);
                    }
                }
                appContext.clearMsgEntity(groupid);
            }
        });
    }

    /**
     * Appends a batch at the end of the adapter without scrolling.
     */
    public void addData(List<SingleMsgEntity> msgDetail) {
        mRecycleViewSingleMsgAdapter.addMoreItem(msgDetail);
    }

    //处理TOP的图标切换
    public void flag9999(SingleMsgEntity singleMsgEntity) {
        // Only group messages (style 2) change the header. mine 10000, 9999 and 9998 are forwarded
        // as the same Handler codes; any other mine is sent as 9990, which the Handler treats like
        // 10000.
        if (singleMsgEntity.getStyle() == 2) {
            if (singleMsgEntity.getMine() == 10000) {
                handler.sendEmptyMessage(10000);
            } else if (singleMsgEntity.getMine() == 9999) {
                handler.sendEmptyMessage(9999);
            } else if (singleMsgEntity.getMine() == 9998) {
                handler.sendEmptyMessage(9998);
            } else {
                handler.sendEmptyMessage(9990);
            }
        }
    }

    // 新消息到达：属于当前聊天窗时显示并返回true，否则返回false
    public boolean addOneData(final SingleMsgEntity singleMsgEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The room check runs twice: once inside the UI task to decide what to show, and
                // once below on the calling thread to produce the return value. The caller gets
                // its answer without waiting for the UI task.
                if (singleMsgEntity.getRoomid().equals(groupid)) {
                    flag9999(singleMsgEntity);
                    //群改名消息
                    if (singleMsgEntity.getMine() == 10000) {
                        // For a mine 10000 message, the title takes the message's room name when
                        // the start entity has no fromname or when that name differs from the room
                        // name.
                        if (startGroupChartBean.getFromname() == null) {
                            setTitle(singleMsgEntity.getRoomname());
                        } else if (!singleMsgEntity.getRoomname().equals(startGroupChartBean.getFromname())) {
                            setTitle(singleMsgEntity.getRoomname());
                        }
                    }
                    mRecycleViewSingleMsgAdapter.addOtherData(singleMsgEntity);
                    if (mRecycleViewSingleMsgAdapter.getItemCount() > 0) {
                        lv_chat_list_view.smoothScrollToPosition(mRecycleViewSingleMsgAdapter.getItemCount() - 1);
                    }
                }
            }
        });
        if (singleMsgEntity.getRoomid().equals(groupid)) {
            return true;
        }
        return false;
    }

    /**
     * True when the visible height plus the scroll offset reaches the total content height. For
     * example, extent 800 plus offset 1200 is at least a range of 2000, so the list counts as at
     * the bottom. A null view gives false.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onClickEvent(View view) throws Exception {
        switch (view.getId()) {
            case R.id.chat_btn_create_card:
                // Only text that is exactly empty is refused. Text made of spaces is still sent.
                if (!chat_et_create_context.getText().toString().equals("")) {
                    // The local copy shown at once. The callback below either gives the last row
                    // the server's id or marks this copy as failed and stores it.
                    final SingleMsgEntity singleMsgEntityseed = new SingleMsgEntity();
                    JSONObjectAsyncTasker asyncTasker = new JSONObjectAsyncTasker(SingleChatActivity.this, false, new ExcuteJSONObjectUpdate() {
                        @Override
                        public void excute(ResultPacket packet) {
                            if (packet == null) return;
                            if (packet.getStatus()) {
                                hideKeyboard();
                                SingleMsgEntity singleMsgEntity = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                                singleMsgEntity.setSendType(0);
                                singleMsgEntity.setIsread(true);
                                DbDao.saveMsgToTableSingle(singleMsgEntity, SingleChatActivity.this);
                                // Updates whichever row is last, so the sent message must still be
                                // the last row when the reply arrives.
                                mRecycleViewSingleMsgAdapter.upDateSendData(mRecycleViewSingleMsgAdapter.getItemCount() - 1, 0, singleMsgEntity.getId(), singleMsgEntity.getIdentification());
                            } else {
                                singleMsgEntityseed.setSendType(1);
                                singleMsgEntityseed.setIsread(true);
                                DbDao.saveMsgToTableSingle(singleMsgEntityseed, SingleChatActivity.this);
                                mRecycleViewSingleMsgAdapter.upDateSendData(mRecycleViewSingleMsgAdapter.getItemCount() - 1, 1, null, null);
                                Toast.makeText(SingleChatActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("fromid", AppContext.getInstance().getUser_id());
                    map.put("content", chat_et_create_context.getText().toString());
                    // A random UUID identifies this message. The server reply and any later resend
                    // use it to find the database row.
                    String uuid = UUID.randomUUID().toString();
                    map.put("identification", uuid);
                    map.put("mine", 1);
                    map.put("style", chatType);
                    // A one-to-one message is addressed to the other person's id, and a group
                    // message to the room id.
                    switch (chatType) {
                        case 1:
                            map.put("toid", startGroupChartBean.getToid());
                            break;
                        case 2:
                            map.put("toid", startGroupChartBean.getRoomid());
                            break;
                    }
                    map.put("method", UrlListV2.Chat_addGmsg);
                    map.put("resend", 0);

                    singleMsgEntityseed.setMine(1);
                    singleMsgEntityseed.setIdentification(uuid);
                    // The local copy carries the start entity's id until the server reply supplies
                    // the message's own id.
                    singleMsgEntityseed.setId(startGroupChartBean.getId());
                    singleMsgEntityseed.setRoomid(startGroupChartBean.getRoomid());
                    singleMsgEntityseed.setToid(startGroupChartBean.getToid());
                    singleMsgEntityseed.setRoomname(startGroupChartBean.getRoomname());
                    singleMsgEntityseed.setFromid(AppContext.getInstance().getUser_id());
                    singleMsgEntityseed.setFromname(AppContext.getInstance().getUser_name());
                    singleMsgEntityseed.setStyle(chatType);
                    singleMsgEntityseed.setContent(chat_et_create_context.getText().toString());
                    singleMsgEntityseed.setCreated_at(System.currentTimeMillis());
                    singleMsgEntityseed.setHead_pic(AppContext.getInstance().getHeadPic());
                    // Online, the request is started and the row shows 2 (sending). Offline,
                    // nothing is sent and the copy is stored at once as 1 (failed), so it can be
                    // resent from the list.
                    if (isOpenNetwork()) {
                        asyncTasker.execute(map);
                        singleMsgEntityseed.setSendType(2);
                    } else {
                        singleMsgEntityseed.setSendType(1);
                        singleMsgEntityseed.setIsread(true);
                        DbDao.saveMsgToTableSingle(singleMsgEntityseed, SingleChatActivity.this);
                    }
                    mRecycleViewSingleMsgAdapter.addMyData(singleMsgEntityseed);
                    if (mRecycleViewSingleMsgAdapter.getItemCount() > 0) {
                        lv_chat_list_view.smoothScrollToPosition(mRecycleViewSingleMsgAdapter.getItemCount() - 1);
                    }
                    // Cleared only after the text has been copied into both the request map and
                    // the local copy.
                    chat_et_create_context.setText("");
                } else {
                    Toast.makeText(SingleChatActivity.this, "内容为空不能发送", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.main_bt_goback:
                finish();
                break;
            case R.id.ib_choiceimage:
                singleMsgPresenter.showPhotoView();
                break;
            case R.id.frame_msg_ll:
                // Tapping the message frame or the input box jumps to the newest message without
                // animation.
                if (mRecycleViewSingleMsgAdapter.getItemCount() > 0) {
                    lv_chat_list_view.scrollToPosition(mRecycleViewSingleMsgAdapter.getItemCount() - 1);
                }
                break;
            case R.id.chat_et_create_context:
                if (mRecycleViewSingleMsgAdapter.getItemCount() > 0) {
                    lv_chat_list_view.scrollToPosition(mRecycleViewSingleMsgAdapter.getItemCount() - 1);
                }
                break;
            case R.id.lv_chat_list_view:
                hideKeyboard();
                break;
            case R.id.iv_icon_right:
                // Opens the person's details in a one-to-one chat or the group's details in a
                // group chat, both with request 101. What they return is handled in
                // onActivityResult by result code 100, not by the request code.
                switch (chatType) {
                    case 1:
                        Intent intent = new Intent(SingleChatActivity.this, SingleChatDetailsActivity.class);
                        intent.putExtra("friendid", startGroupChartBean.getToid());
                        intent.putExtra("roomid", startGroupChartBean.getRoomid());
                        startActivityForResult(intent, 101);
                        break;
                    case 2:
                        Intent mintent = new Intent(SingleChatActivity.this, ChatGroupDataActivity.class);
                        mintent.putExtra("groupid", startGroupChartBean.getRoomid());
                        startActivityForResult(mintent, 101);
                        break;
                }
                break;
            case R.id.iv_icon_function://群背景
                Bundle bundle = new Bundle();
                // Passes the start entity and the mode on to the background-data screen.
                bundle.putSerializable("singleMsgEntity", startGroupChartBean);
                bundle.putInt("chatType", chatType);
                openActivity(GroupBackgroundDataActivity.class, bundle);
                break;
            case R.id.ll_bgdata:
                hideKeyboard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 900 for request 901 moves this screen to another conversation. The mode, the
        // start entity and groupid are replaced and the header is redrawn, but the loaded messages
        // stay as they are.
        if (requestCode == 901 && resultCode == 900) {
            if (data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                chatType = bundle.getInt("chatType");
                startGroupChartBean = (SingleMsgEntity) bundle.getSerializable("singleMsgEntity");
                groupid = startGroupChartBean.getRoomid();
                switchChatType(chatType);
            }
        } else if (requestCode == 88 && resultCode == RESULT_OK) {
            // hashMap records who has already been mentioned, keyed by user id. An entry whose
            // "@name" is no longer in the text is dropped first, so a mention the user deleted can
            // be added again. A name still present is refused with a toast; otherwise the name is
            // appended after the "@" the user typed.
            String to_id = (String) data.getSerializableExtra("user_id");
            String to_name = (String) data.getSerializableExtra("user_name");
            if (!chat_et_create_context.getText().toString().contains("@" + to_name)) {
                hashMap.remove(to_id);

            }
            if (StringUtils.isNotBlank(hashMap.get(to_id))) {
                Myutils.toshow(SingleChatActivity.this, "你已经@" + to_name);
                return;
            }
            hashMap.put(to_id, to_name);
            chat_et_create_context.setText(chat_et_create_context.getText() + to_name);
            chat_et_create_context.setSelection(chat_et_create_context.getText().length());

        } else if (resultCode == 100) {
            // Result 100 is accepted with any request code. "isclear" empties the list, "jsonText"
            // is a JSON array of messages appended at the end, and "title" renames the header.
            if (data != null) {
                String title = data.getStringExtra("title");
                String jsonText = data.getStringExtra("jsonText");
                if (data.getBooleanExtra("isclear", false)) {
                    mRecycleViewSingleMsgAdapter.clearlist();
                    mRecycleViewSingleMsgAdapter.notifyDataSetChanged();
                }
                if (StringUtils.isNotBlank(jsonText)) {
                    addDelDataList.clear();
                    addDelDataList.addAll(JSON.parseArray(jsonText, SingleMsgEntity.class));
                    mRecycleViewSingleMsgAdapter.addMoreItem(addDelDataList);
                }
                if (StringUtils.isNotBlank(title)) {
                    setTitle(title);
                }
            }
        }

        // Only RESULT_OK for the gallery (0) or the camera (1) goes on to doPhoto. Every earlier
        // branch also reaches this check, and request 88 stops after it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            doPhoto(requestCode, data);
        }
        if (requestCode == 1) {
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Mentions added through the member picker, mapped from user id to display name.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Buffer reused for the messages parsed from a detail screen's "jsonText".
     */
    private List<SingleMsgEntity> addDelDataList = new ArrayList<>();

    /**
     * Builds an image message from request 0 (gallery) or 1 (camera). It uses the same state codes
     * as text messages, and the new row is added at the end whether or not it could be sent.
     */
    private void doPhoto(int requestCode, Intent data) {
        final SingleMsgEntity newMsg = new SingleMsgEntity();
        if (requestCode == 0) {
            //获取图库所选图片(这里修改path为图库中的图片路径)
            if (data == null) {
                Toast.makeText(this, "没有选择图片", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri != null) {
                String sUri = photoUri.toString();
                // A direct file URI ending in .png or .jpg is cut down to the part from "/storage"
                // onward, or taken as its path when it has no "/storage". When the media store
                // lookup returns a path, that path wins over this one.
                if (sUri.endsWith(".png") || sUri.endsWith(".jpg")) {
                    imagepath = sUri.contains("/storage") ? sUri.substring(sUri.indexOf("/storage")) : photoUri.getPath();
                }
            }

            if (photoUri == null) {
                Toast.makeText(this, "没有选择图片", Toast.LENGTH_LONG).show();
                return;
            }

            // Asks the media store for the file path of the chosen item. When a row comes back,
            // that path replaces any path taken from the URI above.
            String[] pojo = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(photoUri, pojo, null, null,
                    null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
                cursor.moveToFirst();
                // The count check means an empty result leaves picPath as it was.
                if (cursor.getCount() > 0) picPath = cursor.getString(columnIndex);
                cursor.close();
            }
            if (picPath != null) {
                imagepath = picPath;
            }

        }

        //拍照时执行
        if (requestCode == 1) {
            if (protraitPath != null) {
                // Uses the path getCameraTempFile chose before the camera was started.
                imagepath = protraitPath;
            }
            //添加水印
            imagepath = WaterMarkForPicture.waterMarkForPicture(imagepath, "", appContext.getUser_name(), SingleChatActivity.this);
        }
        String uuid = UUID.randomUUID().toString();

        // inJustDecodeBounds reads only the image size into outWidth and outHeight without loading
        // the pixels, so the row can carry its dimensions cheaply.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagepath, opts);
        newMsg.setMine(2);
        newMsg.setHeight(opts.outHeight);
        newMsg.setWidth(opts.outWidth);
        newMsg.setFromid(AppContext.getInstance().getUser_id());
        newMsg.setRoomid(startGroupChartBean.getRoomid());
        newMsg.setRoomname(startGroupChartBean.getRoomname());
        newMsg.setRoom_pic(startGroupChartBean.getRoom_pic());
        newMsg.setFromname(AppContext.getInstance().getUser_name());
        newMsg.setContent(imagepath);
        newMsg.setCreated_at(System.currentTimeMillis());
        newMsg.setStyle(1);
        newMsg.setSendType(2);
        newMsg.setToname(startGroupChartBean.getToname());
        newMsg.setToid(startGroupChartBean.getToid());
        newMsg.setHead_pic(appContext.getProperty(null, KeyValue.user_head_pic));
        MessageUser messageUser = new MessageUser();
        messageUser.setUser_id(appContext.getUser_id());
        messageUser.setName(appContext.getUser_name());
        newMsg.setIdentification(uuid);
        // Online, the image is uploaded and the row shows 2 (sending). Offline, the copy is stored
        // at once as 1 (failed).
        if (isOpenNetwork()) {
            sendNewNote(imagepath, uuid, false, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ResultPacket packet = JSON.parseObject(s, ResultPacket.class);
                    if (packet.getStatus()) {
                        SingleMsgEntity singleMsgEntity = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                        singleMsgEntity.setSendType(0);
                        singleMsgEntity.setIsread(true);
                        DbDao.saveMsgToTableSingle(singleMsgEntity, SingleChatActivity.this);
                        //更改成功
                        mRecycleViewSingleMsgAdapter.upDateSendData(mRecycleViewSingleMsgAdapter.getItemCount() - 1, 0, singleMsgEntity.getId(), singleMsgEntity.getIdentification());//更新标记
                    } else {
                        // A refused upload stores the local copy as failed and marks the last row
                        // 1.
                        newMsg.setSendType(1);
                        DbDao.saveMsgToTableSingle(newMsg, SingleChatActivity.this);
                        mRecycleViewSingleMsgAdapter.upDateSendData(mRecycleViewSingleMsgAdapter.getItemCount() - 1, 1, null, null);
                        Toast.makeText(SingleChatActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A network error is handled like a refusal, except that the stored copy is
                    // also marked read.
                    newMsg.setSendType(1);
                    newMsg.setIsread(true);
                    DbDao.saveMsgToTableSingle(newMsg, SingleChatActivity.this);
                    mRecycleViewSingleMsgAdapter.upDateSendData(mRecycleViewSingleMsgAdapter.getItemCount() - 1, 1, null, null);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            newMsg.setSendType(1);
            newMsg.setIsread(true);
            DbDao.saveMsgToTableSingle(newMsg, SingleChatActivity.this);
        }
        mRecycleViewSingleMsgAdapter.addMyData(newMsg);
        if (mRecycleViewSingleMsgAdapter.getItemCount() > 0) {
            lv_chat_list_view.smoothScrollToPosition(mRecycleViewSingleMsgAdapter.getItemCount() - 1);
        }
    }

    //上传图片消息（含重发）
    public void sendNewNote(final String getthumbnailImage, final String identification, final Boolean resend, CommonCallback<String> listener) {
        AppContext appContext = AppContext.getInstance();

        String actionStr = UrlList.openapiUrlHost + UrlList.openapiUrlAction;
        String actionUrl = null;
        // Both modes build the same URL, carrying the method, the token and the start entity's
        // toid as query parameters. Any other chatType leaves actionUrl null.
        switch (chatType) {
            case 1:
                actionUrl = actionStr + "&method=" + UrlListV2.Chat_addGmsg + "&HncToken=" + appContext.getHncToken()
                        + "&toid=" + startGroupChartBean.getToid();
                break;
            case 2:
                actionUrl = actionStr + "&method=" + UrlListV2.Chat_addGmsg + "&HncToken=" + appContext.getHncToken()
                        + "&toid=" + startGroupChartBean.getToid();
                break;

        }

        RequestParams params = new RequestParams(actionUrl);
        // Thumbnails are written to an upload_photos folder under the project folder on external
        // storage. mkdir creates only that last folder, so its parent must already exist.
        String uploadFileFolder = Environment.getExternalStorageDirectory()
                + File.separator + UrlList.project + File.separator + "upload_photos";
        File rootFile = new File(uploadFileFolder);
        FileUtils.saveErrorLog("sendnote-uploadFileFolder", uploadFileFolder);
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        //缩略图
        if (getthumbnailImage != null) {
            params.setMultipart(true);
            // The file name is cut from the last "/" and keeps the slash, so
            // "/storage/x/IMG_1.jpg" gives "/IMG_1.jpg". The thumbnail is made at that name inside
            // the upload folder, and its path also serves as the form field name. A thumbnail file
            // that does not exist is left out of the body.
            String substring_photo_path = getthumbnailImage.substring(getthumbnailImage.lastIndexOf("/"));
            String s_file_url = ImageUtilsXh.getThumbnailImage(uploadFileFolder + File.separator + substring_photo_path, getthumbnailImage);
            if (new File(s_file_url).exists()) {
                params.addBodyParameter(s_file_url, new File(s_file_url));
                Log.e("result", s_file_url);
            }
        }
        params.addBodyParameter("identification", identification);
        // Sent as the text of the Boolean, "true" or "false".
        params.addBodyParameter("resend", resend + "");
        params.addBodyParameter("head_pic", AppContext.getInstance().getHeadPic());
        params.addBodyParameter("style", chatType + "");
        params.addBodyParameter("mine", "2");
        params.addBodyParameter("fromid", AppContext.getInstance().getUser_id() + "");

        //日志中不记录令牌
        String hncToken = appContext.getHncToken();
        // params.toString() includes the URL, which carries the token, so every occurrence of the
        // token is replaced with "***" before the string is written.
        String requestParamsLog = params.toString();
        if (StringUtils.isNotBlank(hncToken)) {
            requestParamsLog = requestParamsLog.replace(hncToken, "***");
        }
        FileUtils.saveErrorLog("SendNote-requestParams", requestParamsLog);
        MyUploadImagesHttpUtils myUploadImagesHttpUtils = new MyUploadImagesHttpUtils(params, listener);
        myUploadImagesHttpUtils.send();
    }


    private void upPhoto(String uri) {
        Log.i("mymsg", "upPhoto" + uri);
        String url = "http://chat-host.example/open/router.action?method=chat.GmsgAction.addGmsg"
                + "&sessionid=" + AppContext.getInstance().getHncToken();
        RequestParams params = new RequestParams(url);

        File file = new File(chatUtil.getRealFilePath(context, Uri.parse(uri)));
        byte[] bytes = chatUtil.decodeByteBitmapFromFile(file.toString());
        String filename = file.getPath().replace("/", "");
        params.addBodyParameter(filename, bytes, null);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("mymsg", "onError=" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("mymsg", "onCancelled=" + cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("mymsg", "onFinished");
            }
        });
    }

    /**
     * Shows a three-choice popup anchored to the bottom of frame_msg_ll. Every choice and a tap on
     * the backdrop dismiss the window first. Camera then calls the presenter's makePhoto, and
     * gallery calls its pickPhoto.
     */
    @Override
    public void showBottomImagePopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_chatphoto, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        final PopupWindow window = new PopupWindow(getApplicationContext());

        //设置弹出窗体的宽和高
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        window.setFocusable(true);
        //设置窗体外部是否可以触摸
        window.setOutsideTouchable(true);
        //设置窗体的内容格式
        window.setContentView(view);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //显示窗体
        window.showAtLocation(frame_msg_ll, Gravity.BOTTOM, 0, 0);
        //当点击窗体以外的位置时，让窗体消失
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        //初始化布局中的控件
        TextView camera = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        TextView photo = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
        TextView cancel = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
        //为布局中的控件设置监听
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //让窗体消失
                window.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //为布局中的控件设置监听
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //让窗体消失
                window.dismiss();
                ll_popup.clearAnimation();
                singleMsgPresenter.makePhoto();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //让窗体消失
                window.dismiss();
                ll_popup.clearAnimation();
                singleMsgPresenter.pickPhoto();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //让窗体消失
                window.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    public void makePhoto() {
        // Needs mounted external storage, because getCameraTempFile places the photo there and
        // sets protraitPath, which doPhoto reads for request 1.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 启动MediaStore的拍照页面
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
                startActivityForResult(intent, 1);
            } catch (Throwable e) {
                //无法启动拍照时提示去开启照相权限
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    ShowPopuWindow window = new ShowPopuWindow(SingleChatActivity.this, "您还没有开启照相功能！",
                            Html.fromHtml("如需开启到手机<font color=green>安全中心</font>-<font color=green>权限管理</font>开启"), 1);
                    window.ShowPopuWinNoButton();
                    window.setonClick(new ShowPopuWindow.ICoallBack() {
                        @Override
                        public void onOkClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onCancleClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                        }
                    });
                }

            }
        } else {
            Toast.makeText(SingleChatActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void pickPhoto() {
        // Opens the system gallery only when read-storage permission is already granted. Otherwise
        // it shows a hint without requesting the permission.
        if (PermissionUtil.selfPermissionGranted(SingleChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 激活系统图库，选择一张图片
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 0);// requestcode为0标示选择图库的图片
        }
        else {
            ShowPopuWindow window = new ShowPopuWindow(SingleChatActivity.this, "您还没有开启读取内存权限！",
                    Html.fromHtml("如需开启到手机<font color=green>安全中心</font>-<font color=green>权限管理</font>开启"), 1);
            window.ShowPopuWinNoButton();
            window.setonClick(new ShowPopuWindow.ICoallBack() {
                @Override
                public void onOkClick(PopupWindow popupWindow) {
                    popupWindow.dismiss();
                }

                @Override
                public void onCancleClick(PopupWindow popupWindow) {
                    popupWindow.dismiss();
                }
            });
        }

    }
    /**
     * 显示群背景
     */
    public void showBackgroundData(String groupid) {
        // Fetches the group's background figures and fills up to three slots. An empty list hides
        // all three; one or two items fill that many slots and hide the rest; three or more fill
        // all three and ignore the extras. A null packet, a failed status or a null list changes
        // nothing.
        JSONObjectAsyncTasker personDataTasker = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet == null) return;
                if (packet.getStatus()) {
                    if (packet.getStatus()) {
                        List<SingleBackgroundDataBean> singleBackgroundDataBeans = JSON.parseArray(packet.getObj(), SingleBackgroundDataBean.class);
                        if (singleBackgroundDataBeans == null) return;
                        switch (singleBackgroundDataBeans.size()) {
                            case 0:
                                rl_bg_0.setVisibility(View.GONE);
                                rl_bg_1.setVisibility(View.GONE);
                                rl_bg_2.setVisibility(View.GONE);
                                break;
                            case 1:
                                setBackground0(singleBackgroundDataBeans.get(0));
                                rl_bg_1.setVisibility(View.GONE);
                                rl_bg_2.setVisibility(View.GONE);
                                break;
                            case 2:
                                setBackground0(singleBackgroundDataBeans.get(0));
                                setBackground1(singleBackgroundDataBeans.get(1));
                                rl_bg_2.setVisibility(View.GONE);
                                break;
                            default:
                                setBackground0(singleBackgroundDataBeans.get(0));
                                setBackground1(singleBackgroundDataBeans.get(1));
                                setBackground2(singleBackgroundDataBeans.get(2));
                                break;
                        }
                    } else {
                        rl_bg_0.setVisibility(View.INVISIBLE);
                        rl_bg_1.setVisibility(View.INVISIBLE);
                        rl_bg_2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, null);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends the groupid passed in as an argument, not the field.
        map.put("groupid", groupid);
        map.put("method", UrlListV2.GroupDataAction_background);

        personDataTasker.execute(map);
    }


    /**
     * 拍照获取的临时地址
     *
     * @return 照片文件的Uri，SD卡未挂载时返回null
     */
    private Uri getCameraTempFile() {

        Uri protraituri;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //创造Portrait路径
            FILE_SAVEPATH = Environment.getExternalStorageDirectory() + File.separator + UrlList.project + File.separator + "Portrait" + File.separator;
            File portraitpath = new File(FILE_SAVEPATH);
            if (!portraitpath.exists()) {
                portraitpath.mkdirs();
            }
            //拼接路径名
            Date date = new Date(System.currentTimeMillis());
            // The file name is "allin_camera_" followed by a 14-digit yyyyMMddHHmmss stamp and
            // ".jpg", placed in the Portrait folder, which mkdirs creates with its parents when
            // missing.
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
            String str = formatter1.format(date);
            String filename = "allin_camera_" + str + ".jpg";
            protraitPath = FILE_SAVEPATH + filename;
            protraitFile = new File(protraitPath);
            protraituri = Uri.fromFile(protraitFile);
            // The same path is kept in protraitPath for doPhoto and in cropUri, and is also handed
            // to appContext through setPhotoPath.
            cropUri = protraituri;
            appContext.setPhotoPath(protraitPath);
            return protraituri;
        } else {
            // With no mounted storage the method shows a toast and returns null.
            Myutils.toshow(SingleChatActivity.this, "无法保存上传图片，请检查SD卡是否挂载");
        }
        return null;
    }

    private void setBackgroundView() {
        // ll_bgdata also takes clicks, which onClickEvent uses to hide the keyboard.
        ll_bg_data = (LinearLayout) findViewById(R.id.ll_bgdata);
        ll_bg_data.setOnClickListener(this);
        tv_bg_name_0 = (TextView) findViewById(R.id.tv_bg_name_0);
        tv_bg_name_1 = (TextView) findViewById(R.id.tv_bg_name_1);
        tv_bg_name_2 = (TextView) findViewById(R.id.tv_bg_name_2);
        tv_bg_data_0 = (TextView) findViewById(R.id.tv_bg_data_0);
        tv_bg_data_1 = (TextView) findViewById(R.id.tv_bg_data_1);
        tv_bg_data_2 = (TextView) findViewById(R.id.tv_bg_data_2);
        tv_bg_data_unit_0 = (TextView) findViewById(R.id.tv_bg_data_unit_0);
        tv_bg_data_unit_1 = (TextView) findViewById(R.id.tv_bg_data_unit_1);
        tv_bg_data_unit_2 = (TextView) findViewById(R.id.tv_bg_data_unit_2);
        rl_bg_0 = (RelativeLayout) findViewById(R.id.rl_bg_0);
        rl_bg_1 = (RelativeLayout) findViewById(R.id.rl_bg_1);
        rl_bg_2 = (RelativeLayout) findViewById(R.id.rl_bg_2);
    }

    //按数值字符数返回字号(sp)
    private float getTextSize(int count){
        // Picks the font size in sp from the number of characters in the value, testing each band
        // in order. For example, 5 characters give 80, 9 give 57, 15 give 36 and 45 give 14. A
        // count that matches no band gets 14.
        return count < 6
                ?  80
                : count > 7 && count <= 8
                ?  62
                : count > 8 && count <= 10
                ?  57
                : count > 10 && count <= 12
                ?  52
                : count > 12 && count <= 14
                ?  50
                : count > 14 && count <= 16
                ?  36
                : count > 16 && count <= 20
                ?  32
                : count > 20 && count <= 24
                ?  26
                : count > 24 && count <= 30
                ?  20
                : count > 30 && count <= 40
                ?  16
                :  14
                ;
    }

    /**
     * Makes slot 0 visible and fills in the item name and value, with the value's size chosen by
     * getTextSize from its length. A null value shows "--" and keeps the current size.
     */
    private void setBackground0(SingleBackgroundDataBean singleBackgroundDataBean) {
        rl_bg_0.setVisibility(View.VISIBLE);
        tv_bg_name_0.setText(singleBackgroundDataBean.getItemName());
        if (singleBackgroundDataBean.getItemValue() != null) {
            tv_bg_data_0.setTextSize(TypedValue.COMPLEX_UNIT_SP,getTextSize(singleBackgroundDataBean.getItemValue().length()));
            tv_bg_data_0.setText(singleBackgroundDataBean.getItemValue());
        } else {
            tv_bg_data_0.setText("--");
        }
        tv_bg_data_unit_0.setText("" + singleBackgroundDataBean.getUnit());
    }

    public static float getTextWidthSP(Context context, String text, float textSize) {
        TextPaint TP = new TextPaint();
        float RealSize = textSize * context.getResources().getDisplayMetrics().scaledDensity;
        TP.setTextSize(RealSize);


        float TextWidth = TP.measureText(text);
        if (TextWidth > xWidth) {
            getTextWidthSP(context, text, textSize);
            textSize = 0f;
        }
        return textSize;
    }

    /**
     * Same as setBackground0, for slot 1.
     */
    private void setBackground1(SingleBackgroundDataBean singleBackgroundDataBean) {
        rl_bg_1.setVisibility(View.VISIBLE);
        tv_bg_name_1.setText(singleBackgroundDataBean.getItemName());
        if (singleBackgroundDataBean.getItemValue() != null) {
            tv_bg_data_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,getTextSize(singleBackgroundDataBean.getItemValue().length()));
            tv_bg_data_1.setText(singleBackgroundDataBean.getItemValue());
        } else {
            tv_bg_data_1.setText("--");
        }
        tv_bg_data_unit_1.setText("" + singleBackgroundDataBean.getUnit());
    }

    /**
     * Same as setBackground0, for slot 2.
     */
    private void setBackground2(SingleBackgroundDataBean singleBackgroundDataBean) {
        rl_bg_2.setVisibility(View.VISIBLE);
        tv_bg_name_2.setText(singleBackgroundDataBean.getItemName());
        if (singleBackgroundDataBean.getItemValue() != null) {
            tv_bg_data_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,getTextSize(singleBackgroundDataBean.getItemValue().length()));
            tv_bg_data_2.setText(singleBackgroundDataBean.getItemValue());
        } else {
            tv_bg_data_2.setText("--");
        }
        tv_bg_data_unit_2.setText("" + singleBackgroundDataBean.getUnit());
    }

    @Override
    public void onRefresh() {
        // Reads page msgPage for the room id. After initView msgPage is 2, so the first pull reads
        // page 2 and, if it has rows, moves msgPage to 3.
        List<SingleMsgEntity> singleMsgEntityList = DbDao.getMsgFromTable(SingleChatActivity.this, startGroupChartBean.getRoomid(), msgPage);
        if (singleMsgEntityList.size() > 0) {
            msgPage++;
            // The page is inserted above the current rows, and notifyItemRangeInserted(0, n) tells
            // the list about exactly those n rows so the existing rows keep their place.
            mRecycleViewSingleMsgAdapter.getAllData().addAll(0, singleMsgEntityList);
            mRecycleViewSingleMsgAdapter.notifyItemRangeInserted(0, singleMsgEntityList.size());
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // An empty page leaves msgPage unchanged and reports that the top has been reached.
            // The spinner is stopped in both branches.
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(context, "已经到顶了", Toast.LENGTH_SHORT).show();
        }
    }


}
