/*
 * Shows module data nodes in a list where each node's numeric type picks one of six row layouts,
 * each with its own set of child views. getItemViewType maps the bean type to a view type and
 * createViewByMessage inflates the layout for it. getView looks up only the views that layout has
 * and stores them in a ViewHolder kept as the row tag. Each bind then sets a background by row
 * position, the name and creator text, a first-letter placeholder when the node has no image, and
 * last the per-type content: an image loaded through AppClient, a value and unit, or four counts.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.diywidget.CircularImageView;
import com.android.allin.net.AppClient;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class ModuleNodeNewAdapter extends BaseAdapter {

	private Activity context;
	private List<MyDiyDataBean> listModuleData;
	private LayoutInflater inflater;

	public ModuleNodeNewAdapter(List<MyDiyDataBean> listModuleData, Activity context) {
		this.context = context;
		this.listModuleData = listModuleData;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * View type codes run from 0 to 6, within the count of 7 from getViewTypeCount, so every type
	 * gets its own recycle pool in the list.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_ITEM_TEXT = 1;	//文本
	private static final int TYPE_SHOUBIAO = 2;	//手表
	private static final int TYPE_PINTU = 3;    //拼图
	private static final int TYPE_CUSTOM = 4;    //定制
	private static final int TYPE_ITEM_GROUP = 5;
	private static final int TYPE_UNKNOWN = 6;

	/**
	 * Maps a bean type to a view type: 1 gives the group type, 12 to 14 the plain item, 11 text, 0
	 * custom and 3 pintu. The values 5, 6, 8, 9, 20 and 21 give TYPE_SHOUBIAO, and every other
	 * value gives TYPE_UNKNOWN. For example, bean type 20 gives 2.
	 */
	public int getItemViewType(MyDiyDataBean item) {
		int viewType = TYPE_UNKNOWN;

		switch (item.getType()) {
		case 1:	//指数组
			viewType = TYPE_ITEM_GROUP;
			break;
		case 12:
		case 13:
		case 14:
			viewType = TYPE_ITEM;
			break;
		case 11:	//文本
			viewType = TYPE_ITEM_TEXT;
			break;
		case 0:	//定制
			viewType = TYPE_CUSTOM;
			break;
		case 5:
		case 6:
		case 8:
		case 9:
		case 20:
		case 21:
			viewType = TYPE_SHOUBIAO;  //手表
			break;
		case 3:	//拼图
			viewType = TYPE_PINTU;
			break;
		default:
			break;
		}
		return viewType;
	}

	@Override
	public int getItemViewType(int position) {
		MyDiyDataBean item = (MyDiyDataBean) getItem(position);
		if( null == item){
			return -1;
		}
		
		return getItemViewType(item);
	}

	/**
	 * Inflates the layout for the bean's view type, with TYPE_UNKNOWN reusing the plain item
	 * layout. The default branch is not reached for a non-null bean, because getItemViewType only
	 * returns codes 0 to 6 and all seven are handled.
	 */
	private View createViewByMessage(MyDiyDataBean item) {
		View v = null;
		int viewType = getItemViewType(item);
		switch (viewType) {
		case TYPE_ITEM:
			v = (View) inflater.inflate(R.layout.new_recursion_item, null);
			break;
		case TYPE_ITEM_TEXT:  //文本
			v = (View) inflater.inflate(R.layout.new_recursion_textitem, null);
			break;
		case TYPE_SHOUBIAO:  //手表
			v = (View) inflater.inflate(R.layout.new_recursion_shoubiao, null);
			break;
		case TYPE_PINTU:	//拼图
			v = (View) inflater.inflate(R.layout.new_recursion_pintu, null);
			break;
		case TYPE_CUSTOM:	//定制
			v = (View) inflater.inflate(R.layout.new_recursion_custom, null);
			break;
		case TYPE_ITEM_GROUP:	//指数组
			v = (View) inflater.inflate(R.layout.new_recursion_itemgroup, null);
			break;
		case TYPE_UNKNOWN:
			v = (View) inflater.inflate(R.layout.new_recursion_item, null);
			break;
		default:
			break;
		}
		return v;
	}

	@Override
	public int getCount() {
		return listModuleData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an index at or past the end instead of throwing.
		if (null != listModuleData && position < listModuleData.size()) {
			return listModuleData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The bean is read before the recycled-view check, because both inflating and binding
		// depend on its type.
		final MyDiyDataBean myDiyDataBean = listModuleData.get(position);

		// Because getItemViewType is overridden, a recycled view comes from a row of the same view
		// type, so the holder in its tag matches its layout.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = createViewByMessage(myDiyDataBean);	//创建视图
			int viewType = getItemViewType(myDiyDataBean);	//获取type的类型
			// Each branch fills only the holder fields its layout has, and the fields it does not
			// look up stay null for that row.
			if (viewType== TYPE_ITEM) {
				viewHolder.tv_icon_num = (TextView) convertView.findViewById(R.id.tv_icon_num);
				viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
				viewHolder.tv_icon_unit = (TextView) convertView.findViewById(R.id.tv_icon_unit);
				viewHolder.tv_icon_sign_img = (CircularImageView) convertView.findViewById(R.id.tv_icon_sign_img); 
			} else if (TYPE_ITEM_TEXT == viewType) {	//文本类型

				viewHolder.tv_icon_num = (TextView) convertView.findViewById(R.id.tv_icon_num);
				viewHolder.tv_icon_sign_img = (CircularImageView) convertView.findViewById(R.id.tv_icon_sign_img); 
				viewHolder.tv_icon_sign_img2= (ImageView) convertView.findViewById(R.id.tv_icon_sign_img2); 
			} else if (TYPE_SHOUBIAO == viewType) {	//手表类型
				
				viewHolder.tv_icon_sign_img = (CircularImageView) convertView.findViewById(R.id.tv_icon_sign_img); 
				viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			} else if (TYPE_PINTU == viewType) {	//拼图
				viewHolder.tv_icon_sign_img = (CircularImageView) convertView.findViewById(R.id.tv_icon_sign_img); 
				viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
				
			} else if (TYPE_CUSTOM == viewType) {	//定制
				
				viewHolder.tv_itemcount = (TextView) convertView.findViewById(R.id.tv_itemcount);
				viewHolder.tv_moudlecount = (TextView) convertView.findViewById(R.id.tv_moudlecount);
				viewHolder.tv_tablecount = (TextView) convertView.findViewById(R.id.tv_tablecount);
				viewHolder.tv_pintucount = (TextView) convertView.findViewById(R.id.tv_pintucount);
				viewHolder.tv_icon_sign_img = (CircularImageView) convertView.findViewById(R.id.tv_icon_sign_img); 
				viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			}else if (TYPE_ITEM_GROUP == viewType) {	//指数组
				
				viewHolder.tv_icon_num = (TextView) convertView.findViewById(R.id.tv_icon_num);
				viewHolder.tv_icon_sign_img = (CircularImageView) convertView.findViewById(R.id.tv_icon_sign_img); 
				viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			}
			// These four views are looked up for every view type, after the type-specific ones.
			viewHolder.rl_background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_yuanchaung = (TextView) convertView.findViewById(R.id.tv_yuanchaung);
			viewHolder.tv_biaozhi= (TextView) convertView.findViewById(R.id.tv_biaozhi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Position 0 gets the top background, the last position its own, and every row in between
		// the middle one. With a single row, position 0 is also the last and takes the top
		// background, because that test comes first.
		if (position == 0) {	//顶部ui
			viewHolder.rl_background.setBackgroundResource(R.drawable.dingbu_);
		} else if ( position == listModuleData.size() - 1) {
			viewHolder.rl_background.setBackgroundResource(R.drawable.dingbu_bg);
		} else {	//中间ui
			viewHolder.rl_background.setBackgroundResource(R.drawable.zhongbu_bg);
		}

		viewHolder.tv_content.setText(myDiyDataBean.getName());	//设置名称

		viewHolder.tv_content.setTag(myDiyDataBean);

		// A null user name is appended by string concatenation as the text null after the label.
		viewHolder.tv_yuanchaung.setText("原创人： "+ myDiyDataBean.getUser_name());
		//-----------------------------------------------如果是文字显示背景颜色 . 如果是图像则显示则不显示
		switch (myDiyDataBean.getType())
        {
        // For a blank image, each listed bean type shows the letter view, hides the image view,
        // sets its own background and shows the first character of a non-blank name. Type 11 and
        // unlisted types skip this step.
        case 0:
        {
            // isBlank here and isNotBlank in the second switch are complementary, so for a type
            // handled in both, only one of them toggles the letter and image views. For example, a
            // type 0 node named "Sales" with no image shows "S" on the t_0 background.
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_0);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
            break;
        }
        // Types 21 and 20 fall into case 8 and share its t_8 background.
        case 21:
        case 20:
        case 8:
        {
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_8);

            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
            break;
        }
        case 9:
        {
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_9);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
            break;
        }
        case 1:
        {
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_1);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
            break;
        }
        case 3:
        {
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_3);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
            break;
        }
        case 5:
        {
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_5);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
            break;
        }
        case 6:
        {
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_6);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
            break;
        }
        
        
        // Types 12 to 14 map to TYPE_ITEM rows, whose layout has the letter view looked up; these
        // three blocks differ only in background.
        case 12:
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_12);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
        	break;
        case 13:
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_13);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
        	break;
        case 14:
            if (StringUtils.isBlank(myDiyDataBean.getImg()))
            {
            	viewHolder.tv_word.setVisibility(View.VISIBLE);
            	viewHolder.tv_icon_sign_img.setVisibility(View.INVISIBLE);
            	viewHolder.tv_word.setBackgroundResource(R.drawable.t_14);
            	if (StringUtils.isNotBlank(myDiyDataBean.getName())) {
            		viewHolder.tv_word.setText(myDiyDataBean.getName().substring(0,1));
            	}
            }
        	break;
        }
		//-------------------------- 赋值头像
		switch (getItemViewType(myDiyDataBean)) {
		// The second switch is keyed on view type rather than bean type. For every type except
		// text, a non-blank image hides the letter view, shows the circular image and loads the
		// image through AppClient.getNetBitmapForCenter. TYPE_ITEM rows also show the value and
		// unit.
		case TYPE_ITEM:
			viewHolder.tv_icon_num.setText(myDiyDataBean.getValue());
			viewHolder.tv_icon_unit.setText(myDiyDataBean.getUnit());
			if (StringUtils.isNotBlank(myDiyDataBean.getImg())) {
				viewHolder.tv_word.setVisibility(View.INVISIBLE);
				viewHolder.tv_icon_sign_img.setVisibility(View.VISIBLE);
				AppClient.getNetBitmapForCenter(myDiyDataBean.getImg(), viewHolder.tv_icon_sign_img);
			}

			break;
		// Text rows use the image as a banner. Row 0 gets the dingbu_title background and passes
		// 18 as the last argument of getNetBitmapForTextItem, while other rows get dingbu_title2
		// and pass 0. Without an image, a fixed drawable is shown instead: wutu_banner at the top
		// and wutu_banner2 elsewhere.
		case TYPE_ITEM_TEXT:
			//文本标题
			if ( position == 0) {
				
				viewHolder.tv_content.setBackgroundResource(R.drawable.dingbu_title);
				if (StringUtils.isNotBlank(myDiyDataBean.getImg())) {
					AppClient.getNetBitmapForTextItem(myDiyDataBean.getImg(),viewHolder.tv_icon_sign_img2,18);
				} else {
					viewHolder.tv_icon_sign_img2.setImageResource(R.drawable.wutu_banner);
				}
			} else {
				viewHolder.tv_content.setBackgroundResource(R.drawable.dingbu_title2);
				if (StringUtils.isNotBlank(myDiyDataBean.getImg())) {
					AppClient.getNetBitmapForTextItem(myDiyDataBean.getImg(),viewHolder.tv_icon_sign_img2,0);
				}else {
					viewHolder.tv_icon_sign_img2.setImageResource(R.drawable.wutu_banner2);
				}
			}

			break;
		case TYPE_SHOUBIAO:
			//手表
			if (StringUtils.isNotBlank(myDiyDataBean.getImg())) {
				viewHolder.tv_word.setVisibility(View.INVISIBLE);
				viewHolder.tv_icon_sign_img.setVisibility(View.VISIBLE);
				AppClient.getNetBitmapForCenter(myDiyDataBean.getImg(), viewHolder.tv_icon_sign_img);
			}
			break;
		case TYPE_PINTU:
			//拼图
			if (StringUtils.isNotBlank(myDiyDataBean.getImg())) {
				viewHolder.tv_word.setVisibility(View.INVISIBLE);
				viewHolder.tv_icon_sign_img.setVisibility(View.VISIBLE);
				AppClient.getNetBitmapForCenter(myDiyDataBean.getImg(), viewHolder.tv_icon_sign_img);
			}
			break;
		// Custom rows also write four counts, each as a fixed label with the count in parentheses;
		// for example, getItemgroup() returning 4 gives "指数组(4)".
		case TYPE_CUSTOM:
			if (StringUtils.isNotBlank(myDiyDataBean.getImg())) {
				viewHolder.tv_word.setVisibility(View.INVISIBLE);
				viewHolder.tv_icon_sign_img.setVisibility(View.VISIBLE);
				AppClient.getNetBitmapForCenter(myDiyDataBean.getImg(), viewHolder.tv_icon_sign_img);
			}
			viewHolder.tv_itemcount.setText("指数组("+myDiyDataBean.getItemgroup()+")");
			viewHolder.tv_moudlecount.setText("定制("+myDiyDataBean.getRecurseioncount()+")");
			viewHolder.tv_tablecount.setText("手表("+myDiyDataBean.getExcelcount()+")");
			viewHolder.tv_pintucount.setText("拼图("+myDiyDataBean.getChartcount()+")");
			break;
		case TYPE_ITEM_GROUP:
			//指数组
			if (StringUtils.isNotBlank(myDiyDataBean.getImg())) {
				viewHolder.tv_word.setVisibility(View.INVISIBLE);
				viewHolder.tv_icon_sign_img.setVisibility(View.VISIBLE);
				AppClient.getNetBitmapForCenter(myDiyDataBean.getImg(), viewHolder.tv_icon_sign_img);
			}
			// Group rows put the bean's content string in the number view.
			viewHolder.tv_icon_num.setText((myDiyDataBean.getContent()) );
			break;
		// TYPE_UNKNOWN rows get no type-specific content beyond the shared background, name and
		// creator text.
		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * 布局参数
	 *
	 */
	class ViewHolder{
		/**
		 * Name text, which also carries the bound bean as its tag.
		 */
		TextView tv_content;
		/** 原创人 */
		TextView tv_yuanchaung;
		TextView tv_biaozhi;
		RelativeLayout rl_background;
		/**
		 * Letter placeholder, shown when a node has no image.
		 */
		TextView tv_word;
		TextView tv_icon_num;
		TextView tv_itemcount;
		TextView tv_moudlecount;
		TextView tv_tablecount;
		TextView tv_pintucount;
		TextView tv_icon_unit;
		TextView tv_icon_sign;
		TextView tv_icon_sign2;
		/**
		 * Circular image for the node's picture, hidden while the letter placeholder shows.
		 */
		CircularImageView tv_icon_sign_img;
		/**
		 * Banner image, looked up only for text rows.
		 */
		ImageView tv_icon_sign_img2;
	}

	/**
	 * Seven view types, codes 0 to 6, one per constant above including TYPE_UNKNOWN.
	 */
	@Override
	public int getViewTypeCount() {
		//视图类型的数量
		return 7;
	}

}
