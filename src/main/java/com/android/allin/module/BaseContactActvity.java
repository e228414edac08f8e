/*
 * Turns server contact beans into GuessFriend rows grouped under sticky letter headers, and lets
 * the user pick contacts for a selection strip. getCarBrandList builds the rows and gives each one
 * a header letter taken from its alias. CountryListWithHeadersAdapter displays the rows, and its
 * selection icon moves a row into or out of listSelected, the list handed to headDataAdapter.
 * After every toggle the header adapter is notified and changeHeadData runs; that method is empty
 * here, so a subclass reacts by overriding it.
 */
package com.android.allin.module;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.ContactHeadDataAdapter;
import com.android.allin.chatsingle.bean.GuessFriendBean;
import com.android.allin.chatsingle.guessfriend.CarModeListAdapter;
import com.android.allin.chatsingle.guessfriend.GuessFriend;
import com.android.allin.chatsingle.guessfriend.countryutils.PinyinComparatorGuessFriend;
import com.android.allin.net.AppClient;
import com.android.allin.searchutils.PinyinComparator;
import com.android.allin.utils.CharacterParser;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.StringUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseContactActvity extends BaseActivity {
    protected CharacterParser characterParser = CharacterParser.getInstance();
    protected PinyinComparatorGuessFriend pinyinComparator = new PinyinComparatorGuessFriend();
    protected PinyinComparator comparator = new PinyinComparator();
    public CountryListWithHeadersAdapter adapter = new CountryListWithHeadersAdapter();

    /**
     * Contacts currently chosen with the selection icon. It is passed to headDataAdapter at
     * construction, and the row click handler adds to or removes from it before notifying that
     * adapter.
     */
    protected List<GuessFriend> listSelected = new ArrayList<>();
    protected ContactHeadDataAdapter headDataAdapter = new ContactHeadDataAdapter(this, listSelected, new LinearLayoutHelper());

    /**
     * 转换
     *
     * @param carBrandList
     * @return
     */
    public List<GuessFriend> getCarBrandList(List<GuessFriendBean> carBrandList) {
        List<GuessFriend> list = new ArrayList<>();
        for (GuessFriendBean carBrandBean : carBrandList) {
            GuessFriend carBrand = new GuessFriend();
            carBrand.setCarName(carBrandBean.getName());
            carBrand.setCarId(carBrandBean.getUser_id() + "");
            // The bean's shared flag becomes the row's disable flag, and onBindViewHolder then
            // shows such rows with a locked icon and no click handler.
            carBrand.setDisable(carBrandBean.getShared());
            carBrand.setHead_pic(carBrandBean.getHead_pic());
            carBrand.setAlias(carBrandBean.getAlias());
            // The header letter comes from the alias only, never from the name. A missing or empty
            // alias leaves pinyins empty, which fails the [A-Z] test and files the row under "#".
            // If getSelling returns text starting with "z", the row is filed under "Z".
            String pinyins = "";
            if (carBrand.getAlias() != null && carBrand.getAlias().length() > 0) {
                pinyins = characterParser.getSelling(carBrand.getAlias()).substring(0, 1).toUpperCase();
            }
            if (pinyins.matches("[A-Z]")) { // 正则表达式,判断首字母是否是英文字母
                carBrand.setFirstLetter(pinyins.toUpperCase());
            } else {
                carBrand.setFirstLetter("#");
            }
            list.add(carBrand);
        }
        return list;
    }

    /**
     * Called after each selection toggle in the adapter. It has no body here, so overriding it is
     * how a subclass updates its own views when listSelected changes.
     */
    public void changeHeadData() {
    }

    public class CountryListWithHeadersAdapter extends CarModeListAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess_friend2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_data_name);
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_head_pic);
            final GuessFriend carBrand = getItem(position);
            if (carBrand.getHead_pic() != null) {
                AppClient.getNetBitmap(carBrand.getHead_pic(), imageView);
            } else {
                // Rows without head_pic get the launcher icon, so a recycled view does not keep
                // the previous row's picture.
                imageView.setImageResource(R.drawable.ic_launcher);
            }
            textView.setText(carBrand.getCarName());
            // The name is kept as the view's tag so that a tap can show it in full through
            // showContent.
            textView.setTag(carBrand.getCarName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        showContent(v.getTag().toString());
                    }
                }
            });
            TextView tv_alias = (TextView) holder.itemView.findViewById(R.id.tv_data_alias);

            // Both branches below set the text, tag and listener, because a recycled view may
            // still carry another contact's alias and handler.
            tv_alias.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(carBrand.getAlias())) {
                tv_alias.setText(carBrand.getAlias());
                tv_alias.setTag(carBrand.getAlias());
                tv_alias.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            showContent(v.getTag().toString());
                        }
                    }
                });
            } else {
                tv_alias.setText("");
                tv_alias.setTag(null);
                tv_alias.setOnClickListener(null);
            }

            ImageView iv_change = (ImageView) holder.itemView.findViewById(R.id.iv_change);
            iv_change.setTag(carBrand);
            // Disabled rows show the disabled icon and lose the listener. Other rows show the
            // unselected icon for changType 0 and the selected icon for any other value.
            if (carBrand.getDisable() != null && carBrand.getDisable()) {
                iv_change.setImageResource(R.drawable.icon_change_data_disable);
                iv_change.setOnClickListener(null);
            } else {
                if (carBrand.getChangType() == 0) {
                    iv_change.setImageResource(R.drawable.icon_unchange_data);
                } else {
                    iv_change.setImageResource(R.drawable.icon_change_data);
                }

                iv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GuessFriend guessFriend = (GuessFriend) v.getTag();
                        // changType 0 becomes 1 and the contact is appended to listSelected; any
                        // other value is reset to 0 and the contact is removed.
                        if (guessFriend.getChangType() == 0) {
                            ((GuessFriend) v.getTag()).setChangType(1);
                            listSelected.add((GuessFriend) v.getTag());
                            headDataAdapter.notifyDataSetChanged();
                            changeHeadData();
                        } else {
                            ((GuessFriend) v.getTag()).setChangType(0);
                            listSelected.remove((GuessFriend) v.getTag());
                            headDataAdapter.notifyDataSetChanged();
                            changeHeadData();
                        }
                        // Rebinding this position redraws the icon for the new changType.
                        notifyItemChanged(position);
                    }
                });
            }

        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the character code of the first letter, so rows with the same
            // letter share a header: "A" gives 65 and "#" gives 35.
            return getItem(position).getFirstLetter().charAt(0);
        }

        private void showContent(String content) {
            if (StringUtils.isBlank(content)) {
                return;
            }
            MsgShowPopuWindow msgShowPopuWindow = new MsgShowPopuWindow(BaseContactActvity.this, content, 1);
            msgShowPopuWindow.showPopuWin(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onLeftClick(final PopupWindow popupWindow) {
                    popupWindow.dismiss();
                }

                @Override
                public void onRightClick(PopupWindow popupWindow) {
                    popupWindow.dismiss();
                }
            });
        }

        /**
         * Linear scan that returns the first row whose upper-cased letter equals the section
         * character, or -1 when none matches. With letters "A","A","B", section 'B' gives 2.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = getItem(i).getFirstLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess_friend_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(String.valueOf(getItem(position).getFirstLetter()));
        }
    }

}
