/*
 * Feeds an expandable list in which each group row is a note from the caller's listData and each
 * child row is one of that note's comments. getGroupView fills a recycled or newly inflated row
 * through a ViewHolder kept in the view's tag. It picks a title-and-summary layout, a local image
 * grid, a single network image or a network image grid, and wires clipboard copy, delete and
 * praise actions. Delete and praise send requests through JSONObjectAsyncTasker and, on success,
 * change listData or the note's praise list in place, then refresh the row's views or call
 * notifyDataSetChanged. getChildView relies on getChildrenCount returning 0, so children are never
 * requested for a group whose comment list is null.
 */
package com.android.allin.item;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.adapter.ImageListGridViewAdapter;
import com.android.allin.adapter.LoadNetImagesForGridViewAdapter;
import com.android.allin.bean.ImageItem;
import com.android.allin.bean.ItemNoteComment;
import com.android.allin.bean.ItemNotePraise;
import com.android.allin.bean.ItemNotesList;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.diywidget.MyGridView;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.ImageViewPageActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.SeeHighDefinitionPictureActivity;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemNotesAdapter extends BaseExpandableListAdapter {
	/**
	 * The caller's list itself, not a copy, so a successful delete removes the note from the
	 * owner's list as well.
	 */
	private List<ItemNotesList> listData;
	private Activity context;
	/**
	 * One listener serves every comment button; each row sets its note as that button's tag, and
	 * that tag is the only row data that reaches the listener with the view.
	 */
	private View.OnClickListener replyToCommentListener;
	/**
	 * Attached only to the label of notes whose status is "1", with the note as the label's tag.
	 */
	private View.OnClickListener unSendNotetListener;
	/**
	 * The praise request's success message that means a praise was added; any other message on a
	 * successful result is handled as the praise being removed.
	 */
	private static final String SECCLICK = "点赞成功";
	/**
	 * Fetched once in the constructor and used by every content long press.
	 */
	private ClipboardManager mClipboard = null;
	private static final String TAG = "ItemNotesAdapter";

	public ItemNotesAdapter(Activity context, List<ItemNotesList> listData,
			View.OnClickListener unSendNotetListener,
			View.OnClickListener replyToCommentListener) {
		this.context = context;
		this.listData = listData;
		this.replyToCommentListener = replyToCommentListener;
		this.unSendNotetListener = unSendNotetListener;
		this.mClipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return listData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null note or a null comment list, so the list view never asks
		// getChildView about that group.
		ItemNotesList group = listData.get(groupPosition);
		if (group == null)
			return 0;
		if (group.getListNoteComment() == null)
			return 0;
		return group.getListNoteComment().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ItemNotesList group = listData.get(groupPosition);
		if (group == null)
			return 0;
		if (group.getListNoteComment() == null)
			return 0;
		// The child is the comment at childPosition in the note's own comment list.
		return group.getListNoteComment().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves: group 3 has id 3.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so the first comment of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ItemNotesList itemNotes = listData.get(groupPosition);
		ViewHolder holder;
		// A null convertView means there is no row to recycle: the layout is inflated, every view
		// is looked up once and kept in the holder, and later calls read the holder back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.expand_list_group,
					null);

			holder.item_note_first_line = convertView
					.findViewById(R.id.item_note_first_line);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.liketext = (TextView) convertView
					.findViewById(R.id.liketext);
			holder.rl_like = (RelativeLayout) convertView
					.findViewById(R.id.rl_like);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_single_image = (ImageView) convertView
					.findViewById(R.id.iv_single_image);
			holder.rv_note_image = (MyGridView) convertView
					.findViewById(R.id.rv_note_image);
			holder.rl_note_images = (RelativeLayout) convertView
					.findViewById(R.id.rl_note_images);
			holder.shanchu = (ImageView) convertView.findViewById(R.id.shanchu);
			holder.rl_xinde_line = (RelativeLayout) convertView
					.findViewById(R.id.rl_xinde_line);
			holder.iv_headpic = (CircleImageView) convertView
					.findViewById(R.id.iv_headpic);
			holder.zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.tv_uploading = (TextView) convertView
					.findViewById(R.id.tv_uploading);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_come_from = (TextView) convertView
					.findViewById(R.id.tv_come_from);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.pinglun = (ImageView) convertView.findViewById(R.id.pinglun);
			holder.iv_triangle = (ImageView) convertView
					.findViewById(R.id.iv_triangle);
			holder.parise_comment_line = (View) convertView
					.findViewById(R.id.parise_comment_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so every visibility below is set in both branches; here the divider
		// above the row is hidden only for groupPosition 0 and shown for 1 and up.
		if (groupPosition == 0) {
			holder.item_note_first_line.setVisibility(View.GONE);
		} else {
			holder.item_note_first_line.setVisibility(View.VISIBLE);
		}

		// 评论按钮的监听
		holder.pinglun.setTag(listData.get(groupPosition));
		holder.pinglun.setOnClickListener(replyToCommentListener);
		// 头像
		final String head_pics = itemNotes.getHead_pic();
		// A blank URL falls back to the default icon, so a recycled row never keeps another note's
		// avatar.
		if (StringUtils.isBlank(head_pics)) {
			holder.iv_headpic.setImageResource(R.drawable.icon_user);
		} else {
			AppClient.getNetBitmap(head_pics, holder.iv_headpic);
		}
		// 时间
		holder.tv_time.setText(Myutils.TimeToDate(itemNotes.getCreater_at()));
		// 昵称
		holder.tv_name.setText(itemNotes.getUser_name());

		// clearAnimation runs in both branches to stop any animation left on a recycled label
		// before its visibility is set.
		if ("1".equals(itemNotes.getStatus())) {
			// 上传失败的操作
			holder.tv_uploading.clearAnimation();
			holder.tv_uploading.setVisibility(View.VISIBLE);
			holder.tv_uploading.setTag(itemNotes); // 重新发布
			holder.tv_uploading.setOnClickListener(unSendNotetListener);
			holder.tv_time.setVisibility(View.GONE);
		} else {
			holder.tv_uploading.clearAnimation();
			holder.tv_uploading.setVisibility(View.GONE);
			holder.tv_time.setVisibility(View.VISIBLE);
		}
		// 来源
		String come_from = itemNotes.getCome_from();
		// A null source is turned into "" so the "pc" check below compares a string and the label
		// shows nothing.
		if (come_from == null) {
			come_from = "";
			holder.tv_come_from.setText("");
		} else {
			holder.tv_come_from.setText("来自" + come_from);
		}
		// Notes flagged by isshouldbreath get the highlight colour; white on the other branch
		// resets recycled rows.
		if (itemNotes.isshouldbreath()) {
			// 黄色
			holder.rl_xinde_line.setBackgroundColor(Color.parseColor("#FFE2AF"));
		} else {
			holder.rl_xinde_line.setBackgroundColor(Color.WHITE);
		}
		// 设置内容的监听
		holder.tv_content.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Copies whatever the content view shows at that moment, summary or content;
				// returning false leaves the long press unconsumed.
				mClipboard.setText(holder.tv_content.getText());
				return false;
			}
		});
		// Notes from "pc" show a title, the summary and at most one picture, the first element of
		// the img JSON array; for example ["a.jpg","b.jpg"] loads only a.jpg.
		if ("pc".equals(come_from)) {
			holder.rl_note_images.setVisibility(View.GONE);
			holder.tv_title.setVisibility(View.VISIBLE);
			// pc端笔记
			holder.tv_title.setText(itemNotes.getTitle());
			holder.tv_content.setText(itemNotes.getSummary());
			if (StringUtils.isNotBlank(itemNotes.getImg())
					&& !"[]".equals(itemNotes.getImg())) {
				holder.iv_img.setVisibility(View.VISIBLE);
				// img is a non-empty JSON array here, so get(0) finds a url.
				String imgpath = JSONArray.parseArray(itemNotes.getImg())
						.get(0).toString();
				AppClient.getNetBitmap(imgpath, holder.iv_img);
			} else {
				holder.iv_img.setVisibility(View.GONE);
			}

		} else {
			// Every other source shows content text, and its pictures come from the local list
			// when isIsloadlocalimages is true, otherwise from the img JSON array.
			holder.iv_img.setVisibility(View.GONE);
			holder.tv_title.setVisibility(View.GONE);
			holder.tv_content.setText(itemNotes.getContent());

			if (itemNotes.isIsloadlocalimages()) {
				holder.rl_note_images.setVisibility(View.VISIBLE);
				holder.iv_single_image.setVisibility(View.GONE);
				holder.rv_note_image.setVisibility(View.VISIBLE);

				// The local images are handed to ImageListGridViewAdapter, and the note goes into
				// the grid's tag.
				List<ImageItem> localimages = itemNotes.getLocalimages();
				ImageListGridViewAdapter imageListGridViewAdapter = new ImageListGridViewAdapter(
						context, localimages);
				holder.rv_note_image.setAdapter(imageListGridViewAdapter);
				holder.rv_note_image.setTag(itemNotes);

			} else {// 网络加载笔记图
				String img = itemNotes.getImg();
				// Null, blank or the literal "[]" all mean no pictures, and all three picture
				// views are hidden.
				if (StringUtils.isBlank(img) || "[]".equals(img)) {
					// 没有取到图片
					holder.rl_note_images.setVisibility(View.GONE);
					holder.iv_single_image.setVisibility(View.GONE);
					holder.rv_note_image.setVisibility(View.GONE);
				} else {
					holder.rl_note_images.setVisibility(View.VISIBLE);
					final JSONArray jsonArray = JSONArray.parseArray(img);
					// Exactly one URL uses the single image view; two or more use the grid.
					if (jsonArray.size() == 1) {
						holder.iv_single_image.setVisibility(View.VISIBLE);
						holder.rv_note_image.setVisibility(View.GONE);

						final String singleImageUrl = jsonArray.get(0)
								.toString();
						AppClient.getNetBitmap(singleImageUrl,
								holder.iv_single_image);
						holder.iv_single_image
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (StringUtils
												.isNotBlank(singleImageUrl)) {
											// The full-size URL is derived by replacing a path
											// segment; for example
											// ".../itemnote_picture_skeletonize/x.jpg" becomes
											// ".../itemnote_picture/x.jpg", and a URL without that
											// segment is passed on unchanged.
											String highDefinitionUrl = singleImageUrl
													.replace(
															"itemnote_picture_skeletonize",
															"itemnote_picture");
											Intent intent = new Intent(context,
													SeeHighDefinitionPictureActivity.class);
											intent.putExtra(
													"highDefinitionUrl",
													highDefinitionUrl);
											// FLAG_ACTIVITY_NEW_TASK is added to every picture
											// intent in this adapter before startActivity.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
										}
									}
								});
					} else {
						holder.rl_note_images.setVisibility(View.VISIBLE);
						holder.iv_single_image.setVisibility(View.GONE);
						holder.rv_note_image.setVisibility(View.VISIBLE);

						LoadNetImagesForGridViewAdapter loadNetImagesForGridViewAdapter = new LoadNetImagesForGridViewAdapter(
								context, jsonArray);
						holder.rv_note_image
								.setAdapter(loadNetImagesForGridViewAdapter);
						holder.rv_note_image
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (jsonArray != null) {
											// The viewer gets the tapped position and the whole
											// array serialised back to JSON, so tapping the third
											// picture sends position 2 with all URLs.
											Intent intent = new Intent(context,
													ImageViewPageActivity.class);
											intent.putExtra("position",
													position);
											intent.putExtra("jsonArray",
													jsonArray.toJSONString());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
										}
									}
								});
					}
				}
			}
		}
		// The note is set as the content view's tag.
		holder.tv_content.setTag(itemNotes);
		final String user_id = itemNotes.getUser_id();
		// The delete button appears only when the signed-in user's id equals the note's user_id; a
		// null user_id on the note gives false and hides it.
		if (AppContext.getInstance().getUser_id().equals(user_id)) {
			// 设置删除按钮
			holder.shanchu.setVisibility(View.VISIBLE);
			holder.shanchu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showpopuwin(itemNotes.getId());
				}

				private void showpopuwin(final String _id) {
					// Inflates a full-screen confirmation popup with a transparent background and
					// shows it centred in the window that holds the button.
					final View popupView = View.inflate(context,
							R.layout.item_popu_deleteitem, null);
					// 设置半透明
					final PopupWindow pop = new PopupWindow(popupView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					pop.setOutsideTouchable(true);
					pop.setBackgroundDrawable(new ColorDrawable(0));
					pop.showAtLocation(holder.shanchu, Gravity.CENTER, 0, 0);
					// 添加动画效果
					AlphaAnimation alpaAnim = new AlphaAnimation(0, 1);
					alpaAnim.setDuration(300);

					ScaleAnimation scaleAnim = new ScaleAnimation(0.3f, 1f,
							0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnim.setDuration(500);
					AnimationSet animationSet = new AnimationSet(true);
					animationSet.addAnimation(alpaAnim);
					animationSet.addAnimation(scaleAnim);
					popupView.startAnimation(animationSet);
					popupView.findViewById(R.id.iv_char_cancale)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									pop.dismiss();
								}
							});

					popupView.findViewById(R.id.iv_char_ok)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The delete request is sent and the popup is dismissed at
									// once, without waiting for the server's answer.
									deleteTheItem(_id);
									pop.dismiss();
								}
							});

				}

				private void deleteTheItem(final String _id) {
					// The delete request's callback gets the server result; a null or unsuccessful
					// result changes nothing and shows no message.
					JSONObjectAsyncTasker deleteItemNoteTask = new JSONObjectAsyncTasker(
							context, true, new ExcuteJSONObjectUpdate() {

								@Override
								public void excute(ResultPacket result) {
									if (result != null && result.getStatus()) {
										// 集合中删除这个东西
										for (int i = 0; i < listData.size(); i++) {
											if (listData.get(i).getId()
													.equals(_id)) {
												listData.remove(listData
														.get(i));
												notifyDataSetChanged();
												break;
											}
										}
										Myutils.toshow(context,
												result.getMsg());

									}
								}
							});

					// The delete request carries the note id, the signed-in user's id, the
					// switchboard identity and the method name.
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("id", _id);
					map1.put("user_id", AppContext.getInstance().getUser_id());
					map1.put("switchboard_identity_id", AppContext.getInstance()
							.getSwitchboardIdentityId());
					map1.put("method", "V2.ItemNoteAction.delItemNote");
					deleteItemNoteTask.execute(map1);
				}

			});
		} else {
			// 隐藏按钮
			holder.shanchu.setVisibility(View.GONE);
		}

		// A note without praises gets an empty list, so a praise added later stays on the note.
		if (itemNotes.getListNotePraise() == null) {
			itemNotes.setListNotePraise(new ArrayList<ItemNotePraise>());
		}
		// The list is non-null here and is the same object the praise listener below edits.
		final List<ItemNotePraise> listNotePraise = itemNotes
				.getListNotePraise();
		// The divider between praises and comments shows only when both exist; for example 2
		// praises and 0 comments hides it.
		if (listNotePraise != null && listNotePraise.size() > 0) {
			if (itemNotes.getListNoteComment() != null
					&& itemNotes.getListNoteComment().size() > 0) {
				holder.parise_comment_line.setVisibility(View.VISIBLE);
			} else {

				holder.parise_comment_line.setVisibility(View.GONE);
			}

		} else {
			holder.parise_comment_line.setVisibility(View.GONE);
		}

		// The triangle shows when there is at least one praise or one comment, and hides only when
		// both are empty.
		if (listNotePraise == null || listNotePraise.size() == 0) {
			if (itemNotes.getListNoteComment() == null
					|| itemNotes.getListNoteComment().size() == 0) {
				holder.iv_triangle.setVisibility(View.GONE);
			} else {
				holder.iv_triangle.setVisibility(View.VISIBLE);
			}
		} else {
			holder.iv_triangle.setVisibility(View.VISIBLE);
		}

		// 点赞
		String likename = ExtractName(listNotePraise, holder.rl_like);
		holder.liketext.setText(likename);

		// Boolean.TRUE.equals treats a null flag as not praised.
		Boolean myPraised = itemNotes.isMyPraise();
		// 点赞状态
		if (Boolean.TRUE.equals(myPraised)) {
			holder.zan.setImageResource(R.drawable.zan_red);
		} else {
			holder.zan.setImageResource(R.drawable.zan_hollow);
		}
		// 设置点击方法
		holder.zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toClickLike(itemNotes.getId());
			}

			private void toClickLike(final String itemId) {
				// One request both adds and removes a praise; the client tells which happened only
				// from the returned message.
				JSONObjectAsyncTasker clickLikeTask = new JSONObjectAsyncTasker(
						context, true, new ExcuteJSONObjectUpdate() {

							@Override
							public void excute(ResultPacket result) {
								if (result != null && result.getStatus()) {
									final String user_id = AppContext
											.getInstance().getUser_id();
									// Appending "" turns a null message into "null", which goes to
									// the removal branch instead of failing.
									if (!SECCLICK.equals(result.getMsg() + "")) {
										holder.zan
												.setImageResource(R.drawable.zan_hollow);
										// 做减法
										for (ItemNotePraise itemNotePraise : listNotePraise) {
											if (itemNotePraise.getUser_id()
													.equals(user_id)) {
												listNotePraise
														.remove(itemNotePraise);
												break;
											}
										}
										itemNotes.setMyPraise(false);

										// After the removal, the names, triangle and divider are
										// worked out again with the same rules as the first bind.
										String likename = ExtractName(
												listNotePraise, holder.rl_like);
										holder.liketext.setText(likename);

										if (listNotePraise == null
												|| listNotePraise.size() == 0) {
											if (itemNotes
													.getListNoteComment() == null
													|| itemNotes
															.getListNoteComment()
															.size() == 0) {
												holder.iv_triangle
														.setVisibility(View.GONE);
											} else {
												holder.iv_triangle
														.setVisibility(View.VISIBLE);
											}
										} else {
											holder.iv_triangle
													.setVisibility(View.VISIBLE);
										}
										if (listNotePraise != null
												&& listNotePraise.size() > 0) {
											if (itemNotes
													.getListNoteComment() != null
													&& itemNotes
															.getListNoteComment()
															.size() > 0) {
												holder.parise_comment_line
														.setVisibility(View.VISIBLE);
											} else {
												holder.parise_comment_line
														.setVisibility(View.GONE);
											}
										} else {
											holder.parise_comment_line
													.setVisibility(View.GONE);
										}
									} else {
										// 点赞成功，设置点赞状态
										holder.zan
												.setImageResource(R.drawable.zan_red);
										// 做加法

										ItemNotePraise praise = new ItemNotePraise();
										final String headPic = AppContext
												.getInstance().getHeadPic();

										praise.setHead_url(headPic);
										praise.setUser_id(user_id);
										praise.setUserName(AppContext
												.getInstance().getUser_name());
										listNotePraise.add(praise);
										// 标记点赞状态
										itemNotes.setMyPraise(true);

										String likename = ExtractName(
												listNotePraise, holder.rl_like);
										holder.liketext.setText(likename);

										// The triangle is shown unconditionally because the list
										// now holds at least the praise just added.
										holder.iv_triangle
												.setVisibility(View.VISIBLE);
										if (listNotePraise != null
												&& listNotePraise.size() > 0) {
											if (itemNotes
													.getListNoteComment() != null
													&& itemNotes
															.getListNoteComment()
															.size() > 0) {
												holder.parise_comment_line
														.setVisibility(View.VISIBLE);
											} else {
												holder.parise_comment_line
														.setVisibility(View.GONE);
											}
										} else {
											holder.parise_comment_line
													.setVisibility(View.GONE);
										}
									}
								} else if (result != null) {
									// A result that exists but failed shows its message; a null
									// result is ignored.
									Myutils.toshow(context, result.getMsg());
								}
							}
						});

				// The praise request carries the note id, the signed-in user's id, the switchboard
				// identity and the method from UrlListV2.ClickLike_list.
				HashMap<String, String> clickLikeParams = new HashMap<String, String>();

				clickLikeParams.put("item_note_id", itemId);
				clickLikeParams.put("user_id", AppContext.getInstance()
						.getUser_id());
				clickLikeParams.put("switchboard_identity_id", AppContext
						.getInstance().getSwitchboardIdentityId());
				clickLikeParams.put("method", UrlListV2.ClickLike_list);
				clickLikeTask.execute(clickLikeParams);
			}

		});
		return convertView;
	}

	/**
	 * 点赞信息
	 */
	private String ExtractName(List<ItemNotePraise> listNotePraise,
			RelativeLayout rl_like) {
		// Joins user names in list order with "、": A, B, C gives "A、B、C", a single praise gives
		// just that name, and a null or empty list gives "" and hides rl_like.
		String likename = "";
		for (int i = 0; listNotePraise != null && i < listNotePraise.size(); i++) {
			if (i == 0) {
				likename = listNotePraise.get(i).getUserName();
			} else {
				likename = likename + "、"
						+ listNotePraise.get(i).getUserName();
			}
		}
		if (listNotePraise == null || listNotePraise.size() == 0) {
			rl_like.setVisibility(View.GONE);
		} else {
			rl_like.setVisibility(View.VISIBLE);
		}
		return likename;
	}

	/**
	 * 评论
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// No null check is needed, because getChildrenCount reports 0 children for a group with a
		// null comment list.
		final ItemNoteComment itemNoteComment = listData.get(groupPosition)
				.getListNoteComment().get(childPosition);
		final String img = itemNoteComment.getImg();

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.item_expand_child, null);
			holder.tv_content_com = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_commentpic = (ImageView) convertView
					.findViewById(R.id.iv_commentpic);
			holder.item_note_comment_line = convertView
					.findViewById(R.id.item_note_comment_line);
			holder.iv_headpic_com = (CircleImageView) convertView
					.findViewById(R.id.iv_headpic_com);
			holder.tv_name_com = (TextView) convertView
					.findViewById(R.id.tv_name_com);
			holder.rl_item_note_comment = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_note_comment);
			holder.tv_date_com = (TextView) convertView
					.findViewById(R.id.tv_date_com);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The divider below a comment is hidden for the group's last comment.
		if (isLastChild) {
			holder.item_note_comment_line.setVisibility(View.GONE);
		} else {
			holder.item_note_comment_line.setVisibility(View.VISIBLE);
		}

		// A non-empty img makes this a picture comment: the text is hidden, and tapping opens the
		// full-size view using the same URL rewrite as single note pictures.
		if (img != null && !"".equals(img)) {
			holder.tv_content_com.setVisibility(View.GONE);
			holder.iv_commentpic.setVisibility(View.VISIBLE);
			AppClient.getNetBitmap(img, holder.iv_commentpic);
			holder.iv_commentpic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String highDefinitionUrl = img.replace(
							"itemnote_picture_skeletonize", "itemnote_picture");
					Intent intent = new Intent(context,
							SeeHighDefinitionPictureActivity.class);
					intent.putExtra("highDefinitionUrl", highDefinitionUrl);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				}
			});
		} else {
			holder.tv_content_com.setVisibility(View.VISIBLE);
			holder.iv_commentpic.setVisibility(View.GONE);
			// A comment without a reply name shows its plain content, and the text view is hidden
			// when that content is blank too.
			if (StringUtils.isBlank(itemNoteComment.getReply_name())) {

				if (StringUtils.isBlank(itemNoteComment.getContent())) {
					holder.tv_content_com.setVisibility(View.GONE);
				} else {
					holder.tv_content_com.setText(itemNoteComment.getContent());
				}
			} else {
				// A reply renders a black label, the reply name in blue after "@", a colon, then
				// the content, or nothing after the colon when the content is blank; the name and
				// content are inserted into the markup as they are.
				String replyContent = "";
				if (StringUtils.isNotBlank(itemNoteComment.getContent())) {
					replyContent = itemNoteComment.getContent();
				}
				String replyname = itemNoteComment.getReply_name();

				holder.tv_content_com
						.setText(Html
								.fromHtml("<font color=\"#000000\">回复</font>"
										+ "<font color=\"#32b1fd\">@"
										+ replyname + "</font>:" + replyContent));
			}

		}
		// A null user name becomes "" so a recycled row never keeps the previous name.
		holder.tv_name_com.setText(itemNoteComment.getUser_name() == null ? ""
				: itemNoteComment.getUser_name());

		if (itemNoteComment.isshouldbreath()) {
			holder.rl_item_note_comment.setBackgroundColor(Color
					.parseColor("#FFE2AF"));
		} else {
			holder.rl_item_note_comment.setBackgroundColor(Color
					.parseColor("#F2F2F2"));
		}
		// 头像
		AppClient.getNetBitmap(itemNoteComment.getHead_url(),
				holder.iv_headpic_com);
		String date = "";
		// A time of 0 or less shows the placeholder instead of a formatted date.
		long creater_at = itemNoteComment.getCreater_at();
		if (creater_at > 0) {
			date = Myutils.TimeToDate(creater_at);
		} else {
			date = "- -";
		}
		holder.tv_date_com.setText(date);
		// The comment is set as the name view's tag.
		holder.tv_name_com.setTag(itemNoteComment);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder class serves both row kinds: group rows fill only the first block of fields,
	 * child rows only the second.
	 */
	class ViewHolder {

		public TextView note_content;
		public View parise_comment_line;
		public ImageView iv_triangle;
		public TextView tv_content;
		public TextView tv_time;
		public TextView tv_come_from;
		public TextView tv_name;
		public TextView tv_uploading;
		public ImageView zan;
		public CircleImageView iv_headpic;
		public RelativeLayout rl_xinde_line;
		public MyGridView rv_note_image;
		public RelativeLayout rl_note_images;
		public ImageView iv_single_image;
		public ImageView shanchu;
		public RelativeLayout rl_like;
		public TextView liketext;
		public ImageView iv_img;
		public TextView tv_title;
		public ImageView pinglun;
		public View item_note_first_line;

		public TextView tv_content_com;
		public CircleImageView iv_headpic_com;
		public TextView tv_name_com;
		public TextView tv_date_com;
		public ImageView iv_commentpic;
		public RelativeLayout rl_item_note_comment;
		public View item_note_comment_line;

	}
}
