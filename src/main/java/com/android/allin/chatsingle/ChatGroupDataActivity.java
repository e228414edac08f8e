/*
 * Shows and edits the settings of one group chat, identified by the "groupid" intent extra: the
 * member grid, group name and count, do-not-disturb and pin switches, the QR code, clearing
 * history and leaving the group. onCreate binds the views and then asks the server for the member
 * list. The response fills groupDataList, the full list with action tiles in front, and copies it
 * into groupDataListforadapter, the list the grid actually shows; filerData later narrows that
 * second list. Messages from member removals and child screens collect in addDelDataList. When the
 * user leaves through the back button or back key, that list and the isclear flag go back to the
 * caller with result code 100.
 */
package com.android.allin.chatsingle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.MyGroupDataAdapter;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.bean.NewGroupDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.ChangeGroupNameActivity;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.qrcode.QrCodeGroupActivity;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChatGroupDataActivity extends BaseActivity implements OnClickListener, TextWatcher {

    private RelativeLayout rv_group_name;
    private TextView tv_group_name, et_search_text;
    private GridView gvinfo;
    /**
     * Replaced in onCreate by the intent extra, and sent with every server request and local
     * database call for this group.
     */
    private String groupid = "";
    private RelativeLayout rl_tosearch;
    private LinearLayout ll_linearlayout;
    private ImageView iv_delandout, iv_disturb, iv_topmsg, iv_icon_search_delete;
    private TextView tv_amount;
    /**
     * Mirrors the server's do-not-disturb flag. It is set when the group loads and flipped only
     * after a shield request succeeds.
     */
    private boolean isShield;
    /**
     * Cached copy of the pin flag kept in the local database. It is refreshed by setTopMsg after
     * every change.
     */
    private boolean isTopMsg;
    /**
     * Becomes true once the user confirms clearing history, and is returned to the chat screen on
     * exit.
     */
    private boolean isclear;
    private RelativeLayout rv_qrcode_next, rv_clearhistory_next;
    /**
     * Holds whichever popup was shown last. The cancel and confirm buttons of both dialogs dismiss
     * it through this field.
     */
    private PopupWindow pop;
    /**
     * Starts as an empty bean so that clicks before the load finishes can still read a name. The
     * parsed server response replaces it.
     */
    private NewGroupDataBean dataBean = new NewGroupDataBean();
    /**
     * Full grid content: the add tile, the creator-only delete tile, then every member.
     */
    private List<GroupDataBeanForGrid> groupDataList = new ArrayList<GroupDataBeanForGrid>();
    /**
     * The list bound to the adapter. It is mutated in place and never reassigned, so
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private List<GroupDataBeanForGrid> groupDataListforadapter = new ArrayList<GroupDataBeanForGrid>();
    private MyGroupDataAdapter mygroupadapter = null;
    /**
     * Messages to hand back to the chat screen: removal notices from sharerdelUser plus entities
     * returned by child screens.
     */
    private List<SingleMsgEntity> addDelDataList = new ArrayList<>();
    /**
     * True when the current user is the group creator. It is passed to the search screen.
     */
    private boolean isGroupMain;
    private View view_black;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupdata_char);
        // groupid must be read before initview, because initview calls setTopMsg(groupid).
        groupid = getIntent().getStringExtra("groupid");
        initview();
        initdata();
    }

    private void initdata() {
        // The callback runs with the server response. On success it rebuilds both lists; on a
        // failed status it only shows the server message.
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    dataBean = JSON.parseObject(packet.getObj(), NewGroupDataBean.class);
                    tv_amount.setText("(" + dataBean.getCount() + " 人)");
                    tv_group_name.setText(dataBean.getName());
                    isShield = dataBean.isShield();
                    setShieldIcon();

                    // The current user is compared with the creator. Only the creator gets the
                    // type "2" delete tile.
                    if (appContext.getUser_id().equals(dataBean.getCreator())) {
                        iv_delandout.setImageResource(R.drawable.icon_delandout);
                        isGroupMain = true;
                    } else {
                        iv_delandout.setImageResource(R.drawable.icon_delandout);
                        isGroupMain = false;
                    }
                    // Both lists are cleared before refilling, so a reload from onRestart does not
                    // duplicate tiles.
                    groupDataList.clear();
                    groupDataListforadapter.clear();
                    // Action tiles carry only a type and go in front of the members. For example,
                    // a creator in a group of 3 members gets [1, 2, m1, m2, m3], 5 tiles, while
                    // any other user gets 4.
                    GroupDataBeanForGrid dataBeanForGrid = new GroupDataBeanForGrid();
                    dataBeanForGrid.setType("1");
                    groupDataList.add(dataBeanForGrid);
                    if (appContext.getUser_id().equals(dataBean.getCreator())) {
                        GroupDataBeanForGrid dataBeanForGrid1 = new GroupDataBeanForGrid();
                        dataBeanForGrid1.setType("2");
                        groupDataList.add(dataBeanForGrid1);
                    }
                    groupDataList.addAll(dataBean.getGusers());
                    // The adapter list is reset to the full list, so any search filter in effect
                    // is dropped on reload.
                    groupDataListforadapter.addAll(groupDataList);
                    mygroupadapter.notifyDataSetChanged();

                } else if (packet != null) {
                    Myutils.toshow(ChatGroupDataActivity.this, packet.getMsg());
                }
            }
        }, null);
        // Request parameters are the group, the current user and the member-list method name.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", groupid);
        map.put("userid", appContext.getUser_id());
        map.put("method", UrlListV2.NewGridShareMember_list);
        tasker.execute(map);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The adapter is created in initview during onCreate. The group is reloaded on return from
        // child screens, such as after renaming.
        if (mygroupadapter != null) {
            initdata();
        }
    }

    private void initview() {
        et_search_text = (TextView) findViewById(R.id.et_search_text);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        ll_linearlayout = (LinearLayout) findViewById(R.id.ll_linearlayout);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        rl_tosearch = (RelativeLayout) findViewById(R.id.rl_tosearch);
        rl_tosearch.setOnClickListener(this);

        rv_group_name = (RelativeLayout) findViewById(R.id.rv_group_name);
        rv_group_name.setOnClickListener(this);

        iv_delandout = (ImageView) findViewById(R.id.iv_delandout);
        iv_delandout.setOnClickListener(this);

        iv_icon_search_delete = (ImageView) findViewById(R.id.iv_icon_search_delete);
        iv_icon_search_delete.setOnClickListener(this);

        rv_clearhistory_next = (RelativeLayout) findViewById(R.id.rv_clearhistory_next);
        rv_clearhistory_next.setOnClickListener(this);

        rv_qrcode_next = (RelativeLayout) findViewById(R.id.rv_qrcode_next);
        rv_qrcode_next.setOnClickListener(this);

        ImageView main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(this);

        iv_disturb = (ImageView) findViewById(R.id.iv_disturb);
        // Before the load finishes isShield is false, so this shows the off icon until initdata
        // sets the real value.
        setShieldIcon();
        iv_disturb.setOnClickListener(this);

        iv_topmsg = (ImageView) findViewById(R.id.iv_topmsg);
        // The pin state is local and is read from DbDao right away, without a server call.
        setTopMsg(groupid);
        iv_topmsg.setOnClickListener(this);

        gvinfo = (GridView) findViewById(R.id.gvinfo);
        // The adapter gets groupDataListforadapter itself, so later in-place changes to that list
        // reach the grid.
        mygroupadapter = new MyGroupDataAdapter(this, groupDataListforadapter);
        gvinfo.setAdapter(mygroupadapter);
        gvinfo.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupDataBeanForGrid dataBeanForGrid;
                // A tile may be the CircleImageView itself or a container holding iv_headpic.
                // Either way the bean comes from the image's tag.
                if (view instanceof CircleImageView) {
                    dataBeanForGrid = (GroupDataBeanForGrid) view.getTag();
                } else {
                    CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.iv_headpic);
                    dataBeanForGrid = (GroupDataBeanForGrid) circleImageView.getTag();
                }

                // A tile without a tag is ignored.
                if (dataBeanForGrid == null) {
                    return;
                }
                // A null type or type "3" is a member tile. In delete mode a tap removes that
                // member, except the current user; otherwise it opens the member's profile.
                if (dataBeanForGrid.getType() == null || "3".equals(dataBeanForGrid.getType())) {
                    if (mygroupadapter.isDelete()) {//是否处于删除模式
                        String userId = dataBeanForGrid.getUserid();
                        if (appContext.getUser_id().equals(userId)) {
                            Myutils.toshow(ChatGroupDataActivity.this, "不能删除自己");
                        } else {
                            sharerdelUser(dataBeanForGrid);
                        }
                    } else {
                        Intent intent = new Intent(ChatGroupDataActivity.this, PersonDataActivity.class);
                        intent.putExtra("user_id", dataBeanForGrid.getUserid());
                        startActivity(intent);
                    }
                } else if ("1".equals(dataBeanForGrid.getType())) {// 添加群成员的item
                    // Started with request code 102 so that its result reaches onActivityResult.
                    Intent intent = new Intent(ChatGroupDataActivity.this, ChooseGuessFriendActivity.class);
                    intent.putExtra("groupid", groupid);
                    startActivityForResult(intent, 102);

                } else if ("2".equals(dataBeanForGrid.getType())) {//删除群成员的item
                    // Toggles the adapter's delete mode, and the redraw lets tiles show the new
                    // mode.
                    if (mygroupadapter.isDelete()) {
                        mygroupadapter.setDelete(false);
                    } else {
                        mygroupadapter.setDelete(true);
                    }
                    mygroupadapter.notifyDataSetChanged();
                }

            }
        });
        view_black = (View) findViewById(R.id.view_black);
    }

    /**
     * icon_open means notifications for this group are shielded.
     */
    public void setShieldIcon() {
        if (isShield) {
            iv_disturb.setImageResource(R.drawable.icon_open);
        } else {
            iv_disturb.setImageResource(R.drawable.icon_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that returns no data ends here, and super.onActivityResult is not called in that
        // case.
        if (data == null) {
            return;
        }
        // Only request code 102 is handled. Result codes 103 and 105 carry one JSON
        // SingleMsgEntity and 104 carries a JSON array. Parsed entries are appended for the chat
        // screen, and other codes are ignored.
        if (103 == resultCode && 102 == requestCode) {
            String jsonText = data.getStringExtra("jsonText");
            SingleMsgEntity parseObject = JSON.parseObject(jsonText, SingleMsgEntity.class);
            if (parseObject != null) {
                addDelDataList.add(parseObject);
            }
        } else if (104 == resultCode && 102 == requestCode) {
            String jsonText = data.getStringExtra("jsonText");
            List<SingleMsgEntity> datas = JSON.parseArray(jsonText, SingleMsgEntity.class);
            if (datas != null) {
                addDelDataList.addAll(datas);
            }
        } else if (105 == resultCode && 102 == requestCode) {
            String jsonText = data.getStringExtra("jsonText");
            SingleMsgEntity parseObject = JSON.parseObject(jsonText, SingleMsgEntity.class);
            if (parseObject != null) {
                addDelDataList.add(parseObject);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setTopMsg(String groupid) {
        // The database is the source of truth: the flag is re-read on each call and the icon
        // follows it.
        isTopMsg = DbDao.getTopIsMsg(this, groupid);
        if (isTopMsg) {
            iv_topmsg.setImageResource(R.drawable.icon_open);
        } else {
            iv_topmsg.setImageResource(R.drawable.icon_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tosearch:// 搜索群消息
                // Search and rename are started with request code 102. Their results pass through
                // onActivityResult, which acts only on result codes 103 to 105.
                Intent intent = new Intent(this, SearchGroupActivity.class);
                intent.putExtra("groupid", groupid);
                intent.putExtra("isGroupMain", isGroupMain);
                startActivityForResult(intent, 102);
                break;
            case R.id.rv_group_name:// 跳转更改群名称
                Intent intent1 = new Intent(this, ChangeGroupNameActivity.class);
                intent1.putExtra("group_name", dataBean.getName());
                intent1.putExtra("groupid", groupid);
                startActivityForResult(intent1, 102);
                break;
            case R.id.iv_delandout:
                // The dark overlay is hidden before the leave-group confirmation popup is shown.
                view_black.setVisibility(View.GONE);
                mygroupadapter.notifyDataSetChanged();
                showPopu();
                break;
            case R.id.iv_disturb:
                // The flag is not flipped here; openRemind flips it only after the server agrees.
                openRemind(groupid);
                break;
            case R.id.iv_topmsg:
                setToTopMsg(groupid);

                break;
            case R.id.rv_qrcode_next://跳转群二维码
                if (dataBean != null) {
                    Intent intent2 = new Intent(this, QrCodeGroupActivity.class);
                    intent2.putExtra("name", dataBean.getName());
                    intent2.putExtra("title", "群二维码");
                    intent2.putExtra("id", groupid);
                    intent2.putExtra("head_pic", dataBean.getHead_pic());
                    startActivity(intent2);
                } else {
                    Myutils.toshow(ChatGroupDataActivity.this, "数据异常");
                }
                break;
            case R.id.rv_clearhistory_next://弹出框删除群消息
                showpopuwin();
                break;
            case R.id.main_bt_goback:
                // Packs the group name, the collected messages as a JSON array and the isclear
                // flag into result 100, then finishes. onKeyDown does the same for the back key.
                Intent intent3 = new Intent(this, SingleChatActivity.class);
                intent3.putExtra("title", dataBean.getName());
                intent3.putExtra("jsonText", JSON.toJSONString(addDelDataList));
                intent3.putExtra("isclear", isclear);
                setResult(100, intent3);
                finish();
                break;
            // Tapping the overlay hides it and redraws the grid.
            case R.id.view_black:
                view_black.setVisibility(View.GONE);
                mygroupadapter.notifyDataSetChanged();
                break;
            // No action is taken for the clear icon here.
            case R.id.iv_icon_search_delete:
                break;
        }
    }

    private void setToTopMsg(String groupid) {
        // Writes the inverse of the cached flag, then re-reads it so the field and the icon match
        // what was stored. Example: isTopMsg false stores true, and setTopMsg then reads true and
        // shows icon_open.
        DbDao.setToTopMsg(this, groupid, !isTopMsg);
        setTopMsg(groupid);
    }

    private void openRemind(String groupid) {
        // The local flag and icon change only on a successful status. A failed or missing packet
        // leaves them unchanged and shows nothing.
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    isShield = !isShield;
                    setShieldIcon();
                    Myutils.toshow(ChatGroupDataActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", appContext.getUser_id());
        // Sends the requested new state, the inverse of the current flag.
        map.put("shield", !isShield);
        map.put("groupid", groupid);
        map.put("method", "chat.GroupUserAction.shield");
        tasker.execute(map);
    }

    /**
     * 删除群成员
     *
     * @param dataBeanForGrid
     */
    private void sharerdelUser(final GroupDataBeanForGrid dataBeanForGrid) {
        // On success the server returns a message entity. It is marked read, kept for the chat
        // screen and saved to the single-chat table, and then the tile is taken out of both lists.
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {

            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    SingleMsgEntity parseObject = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                    parseObject.setIsread(true);
                    addDelDataList.add(parseObject);//将删除群成员的消息添加到此集合中
                    DbDao.saveMsgToTableSingle(parseObject, ChatGroupDataActivity.this);
                    // Removing from both lists hides the member whether or not a search filter is
                    // active, and keeps the member out when the filter is cleared.
                    groupDataList.remove(dataBeanForGrid);
                    groupDataListforadapter.remove(dataBeanForGrid);
                    mygroupadapter.notifyDataSetChanged();
                } else if (packet != null) {
                    Myutils.toshow(ChatGroupDataActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", groupid);
        map.put("userid", appContext.getUser_id());
        // The member is identified by its groupUserid, not its userid.
        map.put("groupUserids", dataBeanForGrid.getGroupUserid());
        map.put("method", "chat.GroupUserAction.del");
        tasker.execute(map);
    }

    private void showPopu() {
        View inflate = View.inflate(this, R.layout.item_popu_deleteandout, null);
        TextView tv_text = (TextView) inflate.findViewById(R.id.tv_text);
        tv_text.setText("确认退出该群吗？");
        // A full-screen popup centered over ll_linearlayout. The transparent background drawable
        // is set together with outside-touchable so that touches outside the content can dismiss
        // it.
        pop = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.showAtLocation(ll_linearlayout, Gravity.CENTER, 0, 0);
        // 动画效果 从无到有，从小到大
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        // Scales from 30% to full size with the pivot at the left edge and vertical middle. The
        // fade takes 300 ms and the scale 500 ms, and AnimationSet(true) gives both the same
        // interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1, 0.3f, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        // 动画合集
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        inflate.startAnimation(animationSet);
        ImageView iv_char_cancale = (ImageView) inflate.findViewById(R.id.iv_char_cancale);
        iv_char_cancale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        ImageView iv_char_ok = (ImageView) inflate.findViewById(R.id.iv_char_ok);
        iv_char_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming sends the leave request. On success the group's unread messages are
                // deleted locally and HomeActivity opens with signTab 1. The popup is dismissed
                // whether the request succeeds or fails.
                JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(ChatGroupDataActivity.this, true, new ExcuteJSONObjectUpdate() {
                    @Override
                    public void excute(ResultPacket packet) {
                        if (packet != null && packet.getStatus()) {
                            Myutils.toshow(ChatGroupDataActivity.this, packet.getMsg());
                            DbDao.deleteMsgUnread(ChatGroupDataActivity.this, groupid);
                            Intent intent1 = new Intent(ChatGroupDataActivity.this, HomeActivity.class);
                            intent1.putExtra("signTab", 1);
                            startActivity(intent1);
                            pop.dismiss();
                        } else {
                            if (packet != null) {
                                Myutils.toshow(ChatGroupDataActivity.this, packet.getMsg());
                            }
                            pop.dismiss();
                        }
                    }
                });
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("groupid", groupid);
                map.put("userid", appContext.getUser_id());
                map.put("method", UrlListV2.Escape_list);// 退出群聊请求
                tasker.execute(map);

            }
        });

    }

    private void showpopuwin() {
        View inflate = View.inflate(this, R.layout.item_popu_clearhistory, null);
        // Built and animated the same way as the leave popup, but from the clear-history layout.
        pop = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.showAtLocation(ll_linearlayout, Gravity.CENTER, 0, 0);
        // 动画效果 从无到有，从小到大
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1, 0.3f, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        // 动画合集
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        inflate.startAnimation(animationSet);
        ImageView iv_char_cancale = (ImageView) inflate.findViewById(R.id.iv_char_cancale);
        iv_char_cancale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        ImageView iv_char_ok = (ImageView) inflate.findViewById(R.id.iv_char_ok);
        iv_char_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is local only: unread messages for the group are removed from DbDao,
                // and isclear tells the chat screen on exit.
                DbDao.clearMsgUnread(ChatGroupDataActivity.this, groupid);
                isclear = true;
                pop.dismiss();
            }
        });

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while the text is non-empty. A pinyin conversion failure is
        // printed and not rethrown.
        String searchText = s.toString();
        if ("".equals(searchText)) {
            iv_icon_search_delete.setVisibility(View.INVISIBLE);
        } else {
            iv_icon_search_delete.setVisibility(View.VISIBLE);
        }
        try {
            filerData(searchText);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

    }

    private void filerData(String filterStr) throws BadHanyuPinyinOutputFormatCombination {

        // Empty text restores the full list, action tiles included.
        if (TextUtils.isEmpty(filterStr)) {
            groupDataListforadapter.clear();
            groupDataListforadapter.addAll(groupDataList);
            mygroupadapter.notifyDataSetChanged();
        } else {
            // Non-empty text rebuilds the shown list. Action tiles come first, using the same
            // creator rule as initdata, followed by every entry from the full list whose name
            // passes the match.
            groupDataListforadapter.clear();
            GroupDataBeanForGrid dataBeanForGrid1 = new GroupDataBeanForGrid();
            dataBeanForGrid1.setType("1");
            groupDataListforadapter.add(dataBeanForGrid1);
            if (appContext.getUser_id().equals(dataBean.getCreator())) {
                GroupDataBeanForGrid dataBeanForGrid2 = new GroupDataBeanForGrid();
                dataBeanForGrid2.setType("2");
                groupDataListforadapter.add(dataBeanForGrid2);
            }
            for (GroupDataBeanForGrid sortModel : groupDataList) {
                String name = sortModel.getName();
                // Entries with a null name never match.
                if (null != name) {
                    // An entry is kept if its name contains the text literally, or if its pinyin
                    // starts with the text as typed or in upper case. Example: for "ab", a name
                    // matches if it contains "ab" or if its pinyin starts with "ab" or "AB".
                    if (name.indexOf(filterStr.toString()) != -1 || PinYinKit.getPingYin(name).startsWith(
                            filterStr.toString()) || PinYinKit.getPingYin(name).startsWith(filterStr.toUpperCase().toString())) {
                        groupDataListforadapter.add(sortModel);
                    }
                }
            }
            mygroupadapter.notifyDataSetChanged();
        }


    }

    private void filledData(List<GroupDataBeanForGrid> groupDataList) throws BadHanyuPinyinOutputFormatCombination {
        groupDataList.clear();
        for (int i = 0; i < groupDataList.size(); i++) {

            GroupDataBeanForGrid sortModel = groupDataList.get(i);
            // 汉字转换成拼音
            String pinyin = PinYinKit.getPingYin(groupDataList.get(i).getName());
            // The first pinyin character, in upper case, becomes the sort letter. Example: pinyin
            // starting with "z" gives "Z", while one starting with a digit or symbol fails the A-Z
            // test and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. The result packed here is the same one the back
        // button sends, and super.onKeyDown still runs afterwards.
        if (keyCode == 4 && dataBean != null) {
            Intent intent = new Intent(this, SingleChatActivity.class);
            intent.putExtra("title", dataBean.getName());
            intent.putExtra("jsonText", JSON.toJSONString(addDelDataList));
            intent.putExtra("isclear", isclear);
            setResult(100, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
