/*
 * Renders a one-to-one chat as a RecyclerView list, turning each SingleMsgEntity into one of five
 * row layouts: own text, other's text, own photo, other's photo, or system notice. getItemViewType
 * picks the layout from the entity's message code and from whether its sender id matches the
 * logged-in user. onCreateViewHolder inflates that layout, and onBindViewHolder fills in the
 * avatar, content, send state, time header and sender name. The listdata list is the shared store
 * that every mutator, getter and bind reads by index, so a position captured in a listener is
 * valid only until the list shifts. Long presses open one lazily built PopupWindow for copy and
 * recall, and retry, image preview, copy and recall are handed to the SingleMsgListener given at
 * construction.
 */
package com.android.allin.chatsingle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.diywidget.BubbleImageView;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.utils.FileUtils;
import com.android.allin.utils.ImageUtils;
import com.android.allin.utils.PrettyTime;
import com.android.allin.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecycleViewSingleMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ANIMATED_ITEMS_COUNT = 7;

    /**
     * Backing list for every position lookup; setData swaps in the caller's own list object, so
     * after that call, changes made here and changes made by the caller touch the same list.
     */
    private List<SingleMsgEntity> listdata = new ArrayList<SingleMsgEntity>();// 数据源

    /**
     * Built on the first long press in showDialog and reused afterwards, except that the copy
     * action sets it back to null, so the next long press rebuilds it along with its child views.
     */
    private PopupWindow popupWindow;
    /**
     * Root layout of the popup; its measured size is used to position the popup, and its
     * background is swapped depending on whether the popup opens below or above the pressed view.
     */
    private LinearLayout rl_pop;
    private TextView tvDelete;

    private int lastAnimatedPosition = -1;// 上一次动画的位置

    /**
     * Holds only the most recently started loading animation from a send-state 2 row; binds of
     * state 0 or 1 stop whatever animation this field currently refers to.
     */
    private AnimationDrawable listItem_msg_loading_anim;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * showDialog; MESSAGE_TYPE_SYSTEM is 9 rather than 4, so the set of codes is not contiguous.
     */
    private final static int MESSAGE_TYPE_TXT_MY = 0;
    private final static int MESSAGE_TYPE_TXT_OTHER = 1;
    private final static int MESSAGE_TYPE_PHOTO_MY = 2;
    private final static int MESSAGE_TYPE_PHOTO_OTHER = 3;
    private final static int MESSAGE_TYPE_SYSTEM = 9;
    /**
     * Receiver for retry, image preview, copy and recall; it is called without a null check, so
     * the constructor argument must be non-null whenever those actions can fire.
     */
    private SingleMsgListener mListener;
    private Context context;
    private RecyclerView view;

    public RecycleViewSingleMsgAdapter(Context context, RecyclerView view, SingleMsgListener mListener) {
        super();
        this.mListener = mListener;
        this.context = context;
        this.view = view;
    }

    /**
     * 设置聊天数据
     */
    public void setData(List<SingleMsgEntity> listdata) {
        // The caller's list is kept by reference, not copied, and a full refresh is requested
        // because any row may have changed.
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    public void clearlist() {
        // Empties the shared list in place without notifying, so the displayed rows remain until a
        // later notify call; if setData was used, the caller's list is emptied as well.
        this.listdata.clear();
    }

    /**
     * Appends at the end, then refreshes every row rather than notifying only the new range.
     */
    public void addMoreItem(List<SingleMsgEntity> list) {
        listdata.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserting at an index notifies that slot, then rebinds the rows after it so their listeners
     * pick up the shifted positions.
     */
    public void addData(int position, SingleMsgEntity entity) {
        listdata.add(position, entity);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount());
    }


    /**
     * 添加单条数据
     */
    public void addMyData(SingleMsgEntity listEntity) {
        // Own and other people's messages are appended the same way; the layout of the new row
        // comes from getItemViewType, not from which of the two methods was called.
        listdata.add(listEntity);
        notifyDataSetChanged();
    }

    public void addOtherData(SingleMsgEntity listEntity) {
        listdata.add(listEntity);
        notifyDataSetChanged();
    }

    /**
     * Finalises a sent message. The server id is written only when id and identificationC are both
     * non-null and identificationC equals the entity's stored identification, while sendType is
     * always applied. For example, a state-2 row updated with sendType 0 rebinds with its loading
     * icon hidden and no failure icon.
     */
    public void upDateSendData(int position, int sendType, String id, String identificationC) {
        SingleMsgEntity singleMsgEntity = listdata.get(position);
        String identification = singleMsgEntity.getIdentification();
        if (id!=null&&identificationC!=null) {
            if (identificationC.equals(identification)) {
                singleMsgEntity.setId(id);
            }
        }
        singleMsgEntity.setSendType(sendType);
        // Rebinding just this row re-runs the sendType switch in onBindViewHolder, which toggles
        // the loading and failure icons.
        notifyItemChanged(position);
    }

    public void upDateData(int position, SingleMsgEntity singleMsgEntity) {
        // Replaces the entity at an existing index; the index must already exist, because List.set
        // does not append.
        listdata.set(position, singleMsgEntity);
        notifyItemChanged(position);
    }

    public void removeData(int position) {
        // After the removal every later row moves up by one, so the range rebind refreshes the
        // positions captured in their click listeners.
        notifyItemRemoved(position);
        listdata.remove(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Holders look up their child views once at creation, so binding does not repeat findViewById.
     * The four message holders share ids for time, avatar and name, and only the own-message
     * holders also fetch the loading and failure icons.
     */
    public static class TextOtherViewHolder extends RecyclerView.ViewHolder {
        //对方发送的文字消息
        TextView date;
        TextCircleView photo_img;
        TextView username;
        TextView content;

        public TextOtherViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id
                    .listitem_msg_time);
            photo_img = (TextCircleView) itemView.findViewById(R.id
                    .listitem_msg_img);
            username = (TextView) itemView.findViewById(R.id
                    .listitem_msg_name);
            content = (TextView) itemView.findViewById(R.id
                    .listitem_msg_content);
        }
    }

    public static class TextMyViewHolder extends RecyclerView.ViewHolder {
        //自己发送的文字消息
        TextView date;
        TextCircleView photo_img;
        TextView username;
        TextView content;
        ImageView listItem_msg_loading;
        ImageView listItem_msg_fail;

        public TextMyViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id
                    .listitem_msg_time);
            photo_img = (TextCircleView) itemView.findViewById(R.id
                    .listitem_msg_img);
            listItem_msg_fail = (ImageView) itemView.findViewById(R.id
                    .listitem_msg_fail);
            username = (TextView) itemView.findViewById(R.id
                    .listitem_msg_name);
            content = (TextView) itemView.findViewById(R.id
                    .listitem_msg_content);
            listItem_msg_loading = (ImageView) itemView.findViewById(R
                    .id.listitem_msg_loading);
        }
    }

    public static class PhotoOtherViewHolder extends RecyclerView.ViewHolder {
        //对方发送的图片消息
        TextView date;
        TextCircleView photo_img;
        TextView username;
        BubbleImageView listItem_msg_picture;

        public PhotoOtherViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id
                    .listitem_msg_time);
            photo_img = (TextCircleView) itemView.findViewById(R.id
                    .listitem_msg_img);
            username = (TextView) itemView.findViewById(R.id
                    .listitem_msg_name);
            listItem_msg_picture = (BubbleImageView) itemView
                    .findViewById(R.id.listitem_msg_picture);
        }
    }

    public static class PhotoMyViewHolder extends RecyclerView.ViewHolder {
        //自己发送的图片消息
        TextView date;
        TextCircleView photo_img;
        TextView username;
        BubbleImageView listItem_msg_picture;
        ImageView listItem_msg_loading;
        ImageView listItem_msg_fail;

        public PhotoMyViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id
                    .listitem_msg_time);
            photo_img = (TextCircleView) itemView.findViewById(R.id
                    .listitem_msg_img);
            username = (TextView) itemView.findViewById(R.id
                    .listitem_msg_name);
            listItem_msg_fail = (ImageView) itemView.findViewById(R.id
                    .listitem_msg_fail);
            listItem_msg_picture = (BubbleImageView) itemView
                    .findViewById(R.id.listitem_msg_picture);
            listItem_msg_loading = (ImageView) itemView.findViewById(R
                    .id.listitem_msg_loading);
        }
    }

    public static class SystemMsgViewHolder extends RecyclerView.ViewHolder {
        //系统消息
        TextView tv_item_chart_system_msg;

        public SystemMsgViewHolder(View itemView) {
            super(itemView);
            tv_item_chart_system_msg = (TextView) itemView.findViewById
                    (R.id.tv_item_chart_system_msg);
        }
    }


    /**
     * Plain holder with no child views, used by the default branch of onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = null;
        Log.i("msg", "viewType=" + viewType);
        // viewType is whatever getItemViewType returned, so each case must match one of its return
        // codes. Inflating with attachToRoot false lets RecyclerView attach the row itself while
        // still applying the parent's layout params.
        switch (viewType) {
            case MESSAGE_TYPE_TXT_MY: {
                v = LayoutInflater.from(context).inflate(R.layout
                        .listitem_msg_type_text_my, parent,
                        false);
                return new TextMyViewHolder(v);
            }
            case MESSAGE_TYPE_TXT_OTHER: {
                v = LayoutInflater.from(context).inflate(R.layout
                        .listitem_msg_type_text_other, parent,
                        false);
                return new TextOtherViewHolder(v);
            }
            case MESSAGE_TYPE_PHOTO_MY: {
                v = LayoutInflater.from(context).inflate(R.layout
                        .listitem_msg_type_photo_my, parent, false);
                return new PhotoMyViewHolder(v);
            }
            case MESSAGE_TYPE_PHOTO_OTHER: {
                v = LayoutInflater.from(context).inflate(R.layout
                        .listitem_msg_type_photo_other, parent,
                        false);
                return new PhotoOtherViewHolder(v);
            }
            case MESSAGE_TYPE_SYSTEM:{
                v = LayoutInflater.from(context).inflate(R.layout.listitem_msg_system,parent,false);
                return new SystemMsgViewHolder(v);
            }
            default: {
                // Reached only for a viewType that none of the cases match; getItemViewType as
                // shown returns only the five handled codes.
                return new ViewHolder(null);
            }
        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        // Each branch reads listdata.get(position) afresh and captures position in final
        // listeners, so those listeners act on the index the row had when it was bound.
        if (holder instanceof TextMyViewHolder) {
            //自己发送的文字消息
            TextMyViewHolder textMyViewHolder = (TextMyViewHolder) holder;
            // The avatar tag carries the sender id, which phoneOclick reads back to open the
            // profile screen.
            textMyViewHolder.photo_img.setOnClickListener(phoneOclick);
            textMyViewHolder.photo_img.setTag(listdata.get(position).getFromid());
            //文本内容
            textMyViewHolder.content.setText(listdata.get(position)
                    .getContent());
            // 判断是否有头像
            if (!TextUtils.isEmpty(listdata.get(position).getHead_pic())) {
                AppClient.getNetBitmapForChat(listdata.get(position)
                        .getHead_pic(), textMyViewHolder.photo_img);
                textMyViewHolder.photo_img.setText(null);
            } else {
                // When the entity has no head_pic, the logged-in user's stored picture is tried
                // before falling back to the bundled default drawable.
                if (!TextUtils.isEmpty(AppContext.getInstance().getHeadPic())) {
                    AppClient.getNetBitmapForChat(AppContext.getInstance()
                            .getHeadPic(), textMyViewHolder.photo_img);
                } else {
                    textMyViewHolder.photo_img.setImageResource(R.drawable.ic_launcher_head);
                }
            }
            // Both removePosition and popPosition end up as this row's index, because showDialog
            // sets popPosition too; the recall button reads removePosition for the listener and
            // popPosition for the time check. Returning false leaves the event unconsumed, so the
            // empty click listener below also runs on release.
            textMyViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    removePosition = position;
                    showDialog(v, MESSAGE_TYPE_TXT_MY, position, listdata.get(position).getContent());
                    return false;
                }
            });
            // State 0 hides both icons. State 1 shows the failure icon, whose click asks the
            // listener to resend this position. State 2 shows the loading icon, starts its
            // AnimationDrawable and keeps it in the shared field. Any other value leaves the
            // recycled holder's icons as they were.
            switch (listdata.get(position).getSendType()) {
                case 0:
                    if (listItem_msg_loading_anim != null) {
                        listItem_msg_loading_anim.stop();
                        textMyViewHolder.listItem_msg_loading.setVisibility(View.INVISIBLE);
                    }
                    textMyViewHolder.listItem_msg_fail.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    if (listItem_msg_loading_anim != null) {
                        listItem_msg_loading_anim.stop();
                        textMyViewHolder.listItem_msg_loading.setVisibility(View.INVISIBLE);
                    }
                    textMyViewHolder.listItem_msg_fail.setVisibility(View.VISIBLE);
                    textMyViewHolder.listItem_msg_fail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.sendAgain(position);
                        }
                    });
                    break;
                case 2:
                    textMyViewHolder.listItem_msg_loading.setVisibility(View.VISIBLE);
                    // The cast requires the loading ImageView's drawable to be an
                    // AnimationDrawable, otherwise a ClassCastException is thrown; the new
                    // reference replaces any earlier one kept in the field.
                    listItem_msg_loading_anim = (AnimationDrawable) textMyViewHolder.listItem_msg_loading.getDrawable();
                    listItem_msg_loading_anim.start();
                    break;
            }
            // 与上一条消息相隔超过一分钟时显示时间
            if (position == 0) {
                // Times are compared in milliseconds. The first row always shows its time, and a
                // later row shows it only when it is more than 60000 ms after the previous row.
                // For example, a created_at of 1070000 after 1000000 differs by 70000 and shows
                // the time, while 1050000 differs by 50000 and hides it with GONE, leaving no
                // space.
                textMyViewHolder.date.setVisibility(View.VISIBLE);
                textMyViewHolder.date.setText(PrettyTime.formatTime(listdata
                        .get(position).getCreated_at()));
            } else {
                long lastID = listdata.get(position - 1).getCreated_at();

                if (listdata.get(position).getCreated_at() - lastID > 60000L) {
                    textMyViewHolder.date.setVisibility(View.VISIBLE);
                    textMyViewHolder.date.setText(PrettyTime.formatTime(listdata
                            .get(position).getCreated_at()));
                } else {
                    textMyViewHolder.date.setVisibility(View.GONE);
                }

            }
            // Style 1 hides the sender name with INVISIBLE, so its space is kept, and style 2
            // shows fromname; any other style keeps the recycled holder's previous visibility.
            switch (listdata.get(position).getStyle()) {
                case 1:
                    textMyViewHolder.username.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    textMyViewHolder.username.setVisibility(View.VISIBLE);
                    textMyViewHolder.username.setText(listdata.get(position)
                            .getFromname());
                    break;
            }
            textMyViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        } else if (holder instanceof TextOtherViewHolder) {
            //对方发送的文字消息
            TextOtherViewHolder textOtherViewHolder = (TextOtherViewHolder) holder;
            textOtherViewHolder.photo_img.setOnClickListener(phoneOclick);
            textOtherViewHolder.photo_img.setTag(listdata.get(position).getFromid());
            // 判断是否有头像
            if (!TextUtils.isEmpty(listdata.get(position).getHead_pic())) {
                AppClient.getNetBitmapForChat(listdata.get(position)
                        .getHead_pic(), textOtherViewHolder.photo_img);
                textOtherViewHolder.photo_img.setText(null);
            } else {
                // Unlike own messages, an empty head_pic goes straight to the default drawable
                // without trying the logged-in user's picture.
                textOtherViewHolder.photo_img.setImageResource(R.drawable.ic_launcher_head);
            }
            // 与上一条消息相隔超过一分钟时显示时间
            if (position == 0) {
                textOtherViewHolder.date.setVisibility(View.VISIBLE);
                textOtherViewHolder.date.setText(PrettyTime.formatTime(listdata
                        .get(position).getCreated_at()));
            } else {
                long lastID = listdata.get(position - 1).getCreated_at();

                if (listdata.get(position).getCreated_at() - lastID > 60000L) {
                    textOtherViewHolder.date.setVisibility(View.VISIBLE);
                    textOtherViewHolder.date.setText(PrettyTime.formatTime(listdata
                            .get(position).getCreated_at()));
                } else {
                    textOtherViewHolder.date.setVisibility(View.GONE);
                }

            }
            //文字消息
            textOtherViewHolder.content.setText(listdata.get(position)
                    .getContent());
            textOtherViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // removePosition is not updated here, because showDialog hides the recall button for
            // this type.
            textOtherViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialog(v, MESSAGE_TYPE_TXT_OTHER, position, listdata.get(position).getContent());
                    return false;
                }
            });

            switch (listdata.get(position).getStyle()) {
                case 1:
                    textOtherViewHolder.username
                            .setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    textOtherViewHolder.username
                            .setVisibility(View.VISIBLE);
                    textOtherViewHolder.username
                            .setText(listdata.get(position).getFromname());
                    break;
            }

        } else if (holder instanceof PhotoOtherViewHolder) {
            //对方发送的图片消息
            PhotoOtherViewHolder photoOtherViewHolder = (PhotoOtherViewHolder) holder;
            // The picture's tag holds the content URL, which the preview listener and
            // saveImageOnclick read back from the view.
            photoOtherViewHolder.listItem_msg_picture.setTag(listdata.get(position).getContent());
            photoOtherViewHolder.photo_img.setOnClickListener(phoneOclick);
            photoOtherViewHolder.photo_img.setTag(listdata.get(position).getFromid());
            photoOtherViewHolder.listItem_msg_picture.setOnClickListener(showImageOnclick);
            // Only other people's photos get the save-to-storage long press; own photos get the
            // recall popup instead.
            photoOtherViewHolder.listItem_msg_picture.setOnLongClickListener(saveImageOnclick);
            // 判断是否有头像
            if (!TextUtils.isEmpty(listdata.get(position).getHead_pic())) {
                AppClient.getNetBitmapForChat(listdata.get(position)
                        .getHead_pic(), photoOtherViewHolder.photo_img);
                photoOtherViewHolder.photo_img.setText(null);
            } else {

                photoOtherViewHolder.photo_img.setImageResource(R.drawable.ic_launcher_head);
            }
            // An image wider than 360 gets a 360-wide view, and any other image a 300-wide view,
            // with the height scaled by the entity's height/width ratio; the download is always
            // requested 300 dp wide. For example, width 720 and height 480 give a ratio of 0.667,
            // so the view is 360 by 240 and the request is dp2px(300) by dp2px(200). Width 200 and
            // height 100 give a 300 by 150 view. Layout sizes here are raw pixels, while the
            // download size goes through dp2px.
            if (listdata.get(position).getWidth() > 360.0F) {
                //超宽以后
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoOtherViewHolder.listItem_msg_picture.getLayoutParams();
                lp.width = 360;
                lp.height = Math.round(360.0F * (listdata.get(position).getHeight() / listdata.get(position).getWidth()));
                photoOtherViewHolder.listItem_msg_picture.setLayoutParams(lp);
                AppClient.getNetBitmapCustomSize(listdata.get(position).getContent(), photoOtherViewHolder
                                .listItem_msg_picture,
                        dp2px(300.0F), dp2px(300.0F * listdata.get(position).getHeight() / listdata.get(position).getWidth()));
            } else {
                //未超宽以后
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoOtherViewHolder.listItem_msg_picture.getLayoutParams();
                lp.width = 300;
                lp.height = Math.round((listdata.get(position).getHeight() / listdata.get(position).getWidth()) * 300.0F);
                photoOtherViewHolder.listItem_msg_picture.setLayoutParams(lp);
                AppClient.getNetBitmapCustomSize(listdata.get(position).getContent(), photoOtherViewHolder
                                .listItem_msg_picture,
                        dp2px(300.0F), dp2px(300.0F * listdata.get(position).getHeight() / listdata.get(position).getWidth()));
            }


            switch (listdata.get(position).getStyle()) {
                case 1:
                    photoOtherViewHolder.username
                            .setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    photoOtherViewHolder.username
                            .setVisibility(View.VISIBLE);
                    photoOtherViewHolder.username
                            .setText(listdata.get(position).getFromname());
                    break;
            }
            if (position == 0) {
                photoOtherViewHolder.date.setVisibility(View.VISIBLE);
                photoOtherViewHolder.date.setText(PrettyTime.formatTime(listdata
                        .get(position).getCreated_at()));
            } else {
                long lastID = listdata.get(position - 1).getCreated_at();

                if (listdata.get(position).getCreated_at() - lastID > 60000L) {
                    photoOtherViewHolder.date.setVisibility(View.VISIBLE);
                    photoOtherViewHolder.date.setText(PrettyTime.formatTime(listdata
                            .get(position).getCreated_at()));
                } else {
                    photoOtherViewHolder.date.setVisibility(View.GONE);
                }

            }

        } else if (holder instanceof PhotoMyViewHolder) {

            //自己发送的图片消息
            PhotoMyViewHolder photoMyViewHolder = (PhotoMyViewHolder) holder;
            photoMyViewHolder.photo_img.setOnClickListener(phoneOclick);
            photoMyViewHolder.photo_img.setTag(listdata.get(position).getFromid());
            photoMyViewHolder.listItem_msg_picture.setTag(listdata.get(position).getContent());
            photoMyViewHolder.listItem_msg_picture.setOnClickListener(showImageOnclick);
            // Own photos open the popup with an empty copy string; showDialog hides the copy
            // button for MESSAGE_TYPE_PHOTO_MY.
            photoMyViewHolder.listItem_msg_picture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    removePosition = position;
                    showDialog(v, MESSAGE_TYPE_PHOTO_MY, position, "");
                    return false;
                }
            });

            switch (listdata.get(position).getSendType()) {
                case 0:
                    if (listItem_msg_loading_anim != null) {
                        listItem_msg_loading_anim.stop();
                        photoMyViewHolder.listItem_msg_loading.setVisibility(View.INVISIBLE);
                    }
                    photoMyViewHolder.listItem_msg_fail.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    if (listItem_msg_loading_anim != null) {
                        listItem_msg_loading_anim.stop();
                        photoMyViewHolder.listItem_msg_loading.setVisibility(View.INVISIBLE);
                    }
                    photoMyViewHolder.listItem_msg_fail.setVisibility(View.VISIBLE);
                    photoMyViewHolder.listItem_msg_fail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.sendAgain(position);
                        }
                    });
                    break;
                case 2:
                    photoMyViewHolder.listItem_msg_loading.setVisibility(View.VISIBLE);
                    listItem_msg_loading_anim = (AnimationDrawable) photoMyViewHolder.listItem_msg_loading.getDrawable();
                    listItem_msg_loading_anim.start();
                    break;
            }
            // 判断是否有头像
            if (!TextUtils.isEmpty(listdata.get(position).getHead_pic())) {
                AppClient.getNetBitmapForChat(listdata.get(position)
                        .getHead_pic(), photoMyViewHolder.photo_img);
                photoMyViewHolder.photo_img.setText(null);
            } else {
                // With no head_pic on the entity but a stored picture for the user, that picture
                // is loaded and the avatar is also given the sender name through setText with a
                // second argument of 2.
                if (!TextUtils.isEmpty(AppContext.getInstance().getHeadPic())) {
                    AppClient.getNetBitmapForChat(AppContext.getInstance()
                            .getHeadPic(), photoMyViewHolder.photo_img);
                    photoMyViewHolder.photo_img.setText(listdata.get(position).getFromname(), 2);
                } else {
                    photoMyViewHolder.photo_img.setImageResource(R.drawable.ic_launcher_head);
                }
            }
            // Same sizing rule as for other people's photos: 360 or 300 pixels wide in the layout,
            // the height taken from the height/width ratio, and a download request dp2px(300)
            // wide.
            if (listdata.get(position).getWidth() > 360.0F) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoMyViewHolder.listItem_msg_picture.getLayoutParams();
                lp.width = 360;
                lp.height = Math.round(360.0F * (listdata.get(position).getHeight() / listdata.get(position).getWidth()));
                photoMyViewHolder.listItem_msg_picture.setLayoutParams(lp);
                AppClient.getNetBitmapCustomSize(listdata.get(position).getContent(), photoMyViewHolder
                                .listItem_msg_picture,
                        dp2px(300.0F), dp2px(300.0F * listdata.get(position).getHeight() / listdata.get(position).getWidth()));
            } else {
                //未超宽以后
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoMyViewHolder.listItem_msg_picture.getLayoutParams();
                lp.width = 300;
                lp.height = Math.round((listdata.get(position).getHeight() / listdata.get(position).getWidth()) * 300.0F);
                Log.i("msg", "lp.width=" + lp.width + " lp.height=" + lp.height);
                photoMyViewHolder.listItem_msg_picture.setLayoutParams(lp);
                AppClient.getNetBitmapCustomSize(listdata.get(position).getContent(), photoMyViewHolder
                                .listItem_msg_picture,
                        dp2px(300.0F), dp2px(300.0F * listdata.get(position).getHeight() / listdata.get(position).getWidth()));
            }
            // 与上一条消息相隔超过一分钟时显示时间
            if (position == 0) {
                photoMyViewHolder.date.setVisibility(View.VISIBLE);
                photoMyViewHolder.date.setText(PrettyTime.formatTime(listdata
                        .get(position).getCreated_at()));
            } else {
                long lastID = listdata.get(position - 1).getCreated_at();

                if (listdata.get(position).getCreated_at() - lastID > 60000L) {
                    photoMyViewHolder.date.setVisibility(View.VISIBLE);
                    photoMyViewHolder.date.setText(PrettyTime.formatTime(listdata
                            .get(position).getCreated_at()));
                } else {
                    photoMyViewHolder.date.setVisibility(View.GONE);
                }

            }
            switch (listdata.get(position).getStyle()) {
                case 1:
                    photoMyViewHolder.username
                            .setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    photoMyViewHolder.username
                            .setVisibility(View.VISIBLE);
                    photoMyViewHolder.username
                            .setText(listdata.get(position).getFromname());
                    break;
            }
        } else if (holder instanceof SystemMsgViewHolder) {
            SystemMsgViewHolder systemMsgViewHolder = (SystemMsgViewHolder) holder;
            // System rows show only the content text; no avatar, time or listener is bound.
            systemMsgViewHolder.tv_item_chart_system_msg.setText(listdata.get(position).getContent());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the layout from getMine: 1 is text, 2 is photo, 10000, 9999 and 9998 are system
        // notices, and any other code is treated as text. For text and photo the sender id is
        // compared with the logged-in user id, so getMine 2 from the current user gives
        // MESSAGE_TYPE_PHOTO_MY. getFromid must be non-null in those cases, because equals is
        // called on it.
        SingleMsgEntity singleMsgEntity = listdata.get(position);
        String fromuid = AppContext.getInstance().getUser_id();
        switch (singleMsgEntity.getMine()) {
            case 1:
                if (singleMsgEntity.getFromid().equals(fromuid)) {
                    return MESSAGE_TYPE_TXT_MY;
                } else {
                    return MESSAGE_TYPE_TXT_OTHER;
                }
            case 2:
                if (singleMsgEntity.getFromid().equals(fromuid)) {
                    return MESSAGE_TYPE_PHOTO_MY;
                } else {
                    return MESSAGE_TYPE_PHOTO_OTHER;
                }
            case 10000:
            case 9999:
            case 9998:
                return MESSAGE_TYPE_SYSTEM;
            default:
                if (singleMsgEntity.getFromid().equals(fromuid)) {
                    return MESSAGE_TYPE_TXT_MY;
                } else {
                    return MESSAGE_TYPE_TXT_OTHER;
                }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reports zero rows when setData was given null.
        return listdata == null ? 0 : listdata.size();
    }

    /**
     * 获取指定位置上的Item对应的Entity
     */
    public SingleMsgEntity getMineOrderEntity(int position) {

        // position must lie between 0 and size minus 1, as List.get throws otherwise.
        return (SingleMsgEntity) listdata.get(position);
    }

    public int getNumOfList() {
        return listdata.size();
    }

    public List<SingleMsgEntity> getAllData() {
        // Returns the live backing list, not a copy, so changes made through it reach the view
        // only after an adapter notification is issued.
        return listdata;
    }

    /**
     * Opens the profile screen for the sender id stored as the avatar tag; a blank tag does
     * nothing. FLAG_ACTIVITY_NEW_TASK lets the start succeed when the adapter was built with a
     * non-Activity context.
     */
    private View.OnClickListener phoneOclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //个人 点击事件
            String tag = (String) v.getTag();
            if (StringUtils.isNotBlank(tag)) {
                Intent intent = new Intent(context,
                        PersonDataActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("user_id", tag);
                context.startActivity(intent);
            }
        }
    };
    /**
     * Passes the tapped picture view, whose tag is the image URL, to the listener's showImageView.
     */
    private View.OnClickListener showImageOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mListener.showImageView(v);
        }
    };
    /**
     * The path is built by appending the file name of the tag's URL to the camera directory. If a bitmap already exists
     * at that path it is re-saved there; otherwise the image is downloaded to it. Returning true
     * consumes the long press.
     */
    private View.OnLongClickListener saveImageOnclick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            String tag = (String) v.getTag();
            // The target folder is DCIM/camera on external storage; mkdir creates only that last
            // level, so the DCIM folder must already exist for the call to succeed.
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + "DCIM" + File.separator + "camera";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            path = path + File.separator + FileUtils.getFileName(tag);
            Bitmap bitmap = ImageUtils.getBitmapByPath(path);
            if (bitmap != null) {
                if (ImageUtils.saveBitmapTOSd(path, bitmap)) {
                    Toast.makeText(context, "图片保存在" + path, Toast.LENGTH_LONG).show();
                }
            } else {
                ImageUtils.downLoadImagToSd(context, tag, path);
            }
            return true;
        }
    };


    /**
     * Converts density-independent pixels to physical pixels using the current display metrics,
     * and the int cast truncates toward zero. For example, at a density of 2.0, dp2px(29.4f) gives
     * 58.8, which is cut to 58.
     */
    protected int dp2px(float dp) {

        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Popup child views cached when the popup is built; they are replaced each time the popup is
     * rebuilt after a copy.
     */
    TextView tv_copy = null;

    TextView tv_revocation = null;

    ImageView iv_separator = null;
    /**
     * removePosition is written only by the long presses on own text and own photos, and read by
     * the recall button. popPosition and popCopyMsg are written on every showDialog call, so the
     * shared button listeners act on the most recently pressed row.
     */
    int removePosition = 0;
    int popPosition = 0;
    // 当前弹窗对应的可复制文本
    String popCopyMsg = null;

    /**
     * 显示 dialog
     */
    private void showDialog(View view, final int type, final int position, final String copyMsg) {
        // The button listeners are created once together with the popup, so they read these fields
        // rather than the parameters in order to act on the current row.
        popPosition = position;
        popCopyMsg = copyMsg;
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_long_click_dialog, null);
            rl_pop = (LinearLayout) inflate.findViewById(R.id.rl_pop);
            tv_copy = (TextView) inflate.findViewById(R.id.tv_copy);
            tv_revocation = (TextView) inflate.findViewById(R.id.tv_revocation);
            iv_separator = (ImageView) inflate.findViewById(R.id.iv_separator);
            tv_revocation.setOnClickListener(new View.OnClickListener() {     // 撤回
                @Override
                public void onClick(View v) {
                    getMineOrderEntity(popPosition);
                    Log.i("msg", "System.currentTimeMillis()" + System.currentTimeMillis() + "listdata.get(position).getCreated_at()" + getMineOrderEntity(popPosition).getCreated_at());
                    // Recall is refused once more than 120000 ms (two minutes) have passed since
                    // created_at. A message created 90000 ms ago is passed to recallListener,
                    // while one created 150000 ms ago shows the refusal toast. Either way the
                    // popup is dismissed but kept for reuse.
                    if (System.currentTimeMillis() - getMineOrderEntity(popPosition).getCreated_at() > 1000 * 60 * 2) {
                        Toast.makeText(context, "超过两分钟，不允许撤回", Toast.LENGTH_LONG).show();
                    } else {
                        mListener.recallListener(removePosition);
                    }
                    popupWindow.dismiss();
                }
            });
            tv_copy.setOnClickListener(new View.OnClickListener() {      // 复制
                @Override
                public void onClick(View v) {
                    // Unlike recall, copy drops the popup instance after dismissing it, so the
                    // next showDialog inflates a fresh layout and attaches new listeners.
                    mListener.copyListener(popCopyMsg);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopAnimStyle);
            popupWindow.setOutsideTouchable(true);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // An already visible popup is dismissed first so that it can be shown again at the new
        // anchor.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Own text shows copy and recall with the separator, other people's text shows copy only,
        // and own photos show recall only; any other type keeps the button visibility from the
        // previous call.
        switch (type) {
            case MESSAGE_TYPE_TXT_MY:
                Log.i("MESSAGE_TYPE", "MESSAGE_TYPE_TXT_MY");
                tv_copy.setVisibility(View.VISIBLE);
                tv_revocation.setVisibility(View.VISIBLE);
                iv_separator.setVisibility(View.VISIBLE);
                break;
            case MESSAGE_TYPE_TXT_OTHER:
                Log.i("MESSAGE_TYPE", "MESSAGE_TYPE_TXT_OTHER");
                tv_copy.setVisibility(View.VISIBLE);
                tv_revocation.setVisibility(View.GONE);
                iv_separator.setVisibility(View.GONE);
                break;
            case MESSAGE_TYPE_PHOTO_MY:
                tv_revocation.setVisibility(View.VISIBLE);
                iv_separator.setVisibility(View.GONE);
                tv_copy.setVisibility(View.GONE);
                break;
        }
        /***
         * 适配问题
         * 如果获取的高度不对，可以给出固定的值
         * 先获取宽度，和高度
         */
        int pop_height = 0;
        // Before the popup has been laid out for the first time its root reports 0, so fixed sizes
        // of 29.4 dp by 120.9 dp are used instead; later calls reuse the measured size.
        if (rl_pop.getHeight() == 0) {
            pop_height = dp2px(29.4f);
        } else {
            pop_height = rl_pop.getHeight();
        }
        int pop_width = 0;
        if (rl_pop.getWidth() == 0) {
            pop_width = dp2px(120.9f);
        } else {
            pop_width = rl_pop.getWidth();
        }

        // 在指定控件上显示
        // 获取当前坐标，纵坐标小于300时显示在View的下方，否则在View的上方
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float y = location[1];
        // showAsDropDown places the popup below the anchor, so the y offset first moves back up by
        // the anchor's height. When the anchor is within 300 px of the window top, pop_height is
        // added, so a 40-px popup starts 40 px below the anchor's top; otherwise pop_height is
        // subtracted and the popup sits just above the anchor. The x offset centres the popup: a
        // 400-wide anchor and a 200-wide popup give 100.
        if (y < 300) {
            rl_pop.setBackgroundResource(R.drawable.icon_private_message_bg);
            popupWindow.showAsDropDown(view, (view.getWidth() - pop_width) / 2, -view.getHeight() + pop_height);
        } else {
            rl_pop.setBackgroundResource(R.drawable.icon_private_message_delete);
            popupWindow.showAsDropDown(view, (view.getWidth() - pop_width) / 2, -view.getHeight() - pop_height);
        }

    }

    /**
     * Callbacks for actions the adapter leaves to its host: showImageView receives the tapped
     * picture view, sendAgain and recallListener receive row positions, and copyListener receives
     * the message text.
     */
    public interface SingleMsgListener {

        void showImageView(View v);

        void sendAgain(int positon);

        void copyListener(String myContent);

        void recallListener(int positon);

    }
}
