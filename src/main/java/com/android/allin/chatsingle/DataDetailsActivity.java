/*
 * Loads one index item from the server by the id passed in the starting intent, and shows it as a
 * list header above an expandable list of its item paths. initView inflates the header and
 * attaches it to the list. dealLogicBeforeInitView starts the request, and its callback parses the
 * result and hands it to setData, which fills the header and installs the adapter. Each header row
 * is HTML: changeTextColor wraps the value in a font tag and Html.fromHtml renders it. A separate
 * method builds a DataDetailsBean from literal values in memory.
 */
package com.android.allin.chatsingle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.chatsingle.adapter.DataDetailsAdapter;
import com.android.allin.chatsingle.bean.DataDetailsBean;
import com.android.allin.chatsingle.bean.DataDetailsItemPathBean;
import com.android.allin.chatsingle.bean.DataDetailsObjBean;
import com.android.allin.chatsingle.bean.DataDetailsPathBean;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 数据详情
 *
 */
public class DataDetailsActivity extends BaseMsgActivity{

    /**
     * Header rows; each shows a fixed label in the default color followed by the colored value set
     * in setData.
     */
    private TextView dataDetailsNumType, dataDetailsNumData, dataDetailsPerson, dataDetailsNumSymbol, dataDetailsNumElement,
	    dataDetailsNumBothersome, dataDetailsNumFormula, dataDetailsNumContent;
    /**
     * Header view inflated in initView and added to the expandable list; the text and image fields
     * above live inside it, not in the activity layout.
     */
    private View viewHeader;
    private ImageView dataDetailsNumImage;
    private ExpandableListView dataDetailsExpandableListView;
    private View dataDetailsNumFormulaLine;
    /**
     * Last bean parsed from the server response. The field shares its name with its type, but
     * DataDetailsObjBean.class in the callback still names the type, because a class literal can
     * only refer to a type.
     */
    DataDetailsObjBean DataDetailsObjBean;

    @Override
    public void setContentLayout() {
	setContentView(R.layout.activity_background_data_details);
	setBackFunction();
    }

    @Override
    public void initView() {
	// Inflated without a parent and attached only through addHeaderView below. It has to be added
	// before setData calls setAdapter, since older platform list views reject a header added after
	// an adapter is set.
	viewHeader = LayoutInflater.from(this).inflate(R.layout.list_header_data_details, null);
	dataDetailsNumType = (TextView) viewHeader.findViewById(R.id.dataDetailsNumType);
	dataDetailsNumData = (TextView) viewHeader.findViewById(R.id.dataDetailsNumData);
	dataDetailsPerson = (TextView) viewHeader.findViewById(R.id.dataDetailsPerson);
	dataDetailsNumSymbol = (TextView) viewHeader.findViewById(R.id.dataDetailsNumSymbol);
	dataDetailsNumElement = (TextView) viewHeader.findViewById(R.id.dataDetailsNumElement);
	dataDetailsNumBothersome = (TextView) viewHeader.findViewById(R.id.dataDetailsNumBothersome);
	dataDetailsNumFormula = (TextView) viewHeader.findViewById(R.id.dataDetailsNumFormula);
	dataDetailsNumFormulaLine = (View) viewHeader.findViewById(R.id.dataDetailsNumFormulaLine);
	dataDetailsNumContent = (TextView) viewHeader.findViewById(R.id.dataDetailsNumContent);
	dataDetailsNumImage = (ImageView) viewHeader.findViewById(R.id.dataDetailsNumImage);
	dataDetailsExpandableListView = (ExpandableListView) findViewById(R.id.dataDetailsExpandableListView);
	dataDetailsExpandableListView.addHeaderView(viewHeader);
	// Removes the default expand/collapse arrow from group rows.
	dataDetailsExpandableListView.setGroupIndicator(null);
    }

    @Override
    public void dealLogicBeforeInitView() {
	Bundle extras = getIntent().getExtras();
	// Precondition: the intent carries extras holding the itemid string, which is sent as the
	// request's item id.
	String itemid = extras.getString("itemid");
	getIndexData(itemid);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) throws Exception {

    }

    /**
     * 赋值
     * 
     * @param bean
     */
    public void setData(DataDetailsObjBean bean) {
	// Fills every header row from the bean and then rebuilds the list. It runs from the response
	// callback, so the header views looked up in initView must already be set.
	setTitle(bean.getItem_name());

	// The numeric data source is turned into a label by toDataSource before coloring; item_value
	// is appended to an empty string so a numeric value becomes text.
	dataDetailsNumType.setText(Html.fromHtml("指数类型：" + changeTextColor(toDataSource(bean.getData_source()), "#444444")));
	dataDetailsNumData.setText(Html.fromHtml("指数数据：" + changeTextColor(bean.getItem_value() + "", "#444444")));
	dataDetailsPerson.setText(Html.fromHtml("创建人：" + changeTextColor(bean.getCreator(), "#444444")));
	dataDetailsNumSymbol.setText(Html.fromHtml("指数符号：" + changeTextColor(bean.getItem_sign(), "#444444")));
	dataDetailsNumElement.setText(Html.fromHtml("元素：" + changeTextColor(bean.getPname(), "#444444")));
	// auto_copy selects one of two fixed labels, one for true and one for false.
	dataDetailsNumBothersome.setText(Html.fromHtml("小极代劳：" + changeTextColor(bean.isAuto_copy() == true ? "是" : "否", "#444444")));
	// Only data source 2 carries a formula, so the formula row and its divider line are shown for
	// it and hidden for every other source.
	if (bean.getData_source() == 2) {
	    dataDetailsNumFormula.setText(Html.fromHtml("指数公式：" + changeTextColor(bean.getFormulaInfo(), "#444444")));
	    dataDetailsNumFormula.setVisibility(View.VISIBLE);
	    dataDetailsNumFormulaLine.setVisibility(View.VISIBLE);
	} else {
	    dataDetailsNumFormula.setVisibility(View.GONE);
	    dataDetailsNumFormulaLine.setVisibility(View.GONE);
	}
	// A null description hides the text row; otherwise the text is set as plain text, not HTML.
	if (bean.getItem_describe() == null) {
	    dataDetailsNumContent.setVisibility(View.GONE);
	} else {
	    dataDetailsNumContent.setText(bean.getItem_describe());
	}
	if (bean.getItem_describe_img() == null) {
	    dataDetailsNumImage.setVisibility(View.GONE);
	} else {
	    // The image loads asynchronously through xUtils with the ARGB_8888 and fade-in options
	    // from getImageOptions.
	    x.image().bind(dataDetailsNumImage, bean.getItem_describe_img(), getImageOptions());
	}

	// Each item path becomes one group of the adapter; every call installs a new adapter in place
	// of the previous one.
	dataDetailsExpandableListView.setAdapter(new DataDetailsAdapter(this, bean.getItemPath()));

	// Groups are expanded only after the adapter is set, because expandGroup works on the
	// adapter's group positions; with four paths, groups 0 to 3 are opened.
	for (int i = 0; i < bean.getItemPath().size(); i++) {
	    dataDetailsExpandableListView.expandGroup(i);
	}

	// groups stay expanded: swallow group clicks
	dataDetailsExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	    @Override
	    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	    }
	});
    }

    /**
     * Builds a full response bean from literal values in memory: four path entries, and four item
     * entries that all share that same path list.
     */
    private DataDetailsBean getDataDetailsBean() {
	List<DataDetailsPathBean> list = new ArrayList<DataDetailsPathBean>();
	list.add(new DataDetailsPathBean("as643fg5a3f43d4fgs3d5fgdfd34f3f5g", "定制容器测试", "6543d1fh35d4hth351f35h3f5yhas6545d", 0));
	list.add(new DataDetailsPathBean("f65h4mn3f5g3r54h35t4h35rth35fg13h", "指标组-巴拉巴-巴拉巴拉", "6543d1fh35d4hth351f35h3f5yhas6545d", 2));
	list.add(new DataDetailsPathBean("6fg46h4ft6df5g46d4fh654gh6f4ghdf6", "你猜啊！哈哈哈哈哈哈哈", "6d6fh54dg1dfg51d6fhdfg6h5", 6));
	list.add(new DataDetailsPathBean("64dfh321e3h135h3d5g3df1g32df1g3dr", "小计", "6543d1fh35d4hth351f35h3f5yhas6545d", 10));

	List<DataDetailsItemPathBean> list1 = new ArrayList<DataDetailsItemPathBean>();
	list1.add(new DataDetailsItemPathBean("http://diy.qqjay.com/u2/2012/0924/7032b10ffcdfc9b096ac46bde0d2925b.jpg", "谢娜",
		"a6g4s3f5464fg6d4fg", list));
	list1.add(new DataDetailsItemPathBean("http://v1.qzone.cc/avatar/201408/05/10/31/53e0420388e33574.jpg", "王尼美",
		"68d435c1b34dfg335df", list));
	list1.add(new DataDetailsItemPathBean("http://v1.qzone.cc/avatar/201504/19/10/29/553312f2259e5031.png", "张馨予",
		"jg54nd354fgs54g35s4", list));
	list1.add(new DataDetailsItemPathBean("http://v1.qzone.cc/avatar/201503/21/14/16/550d0cb61c56a710.JPG", "胡一菲",
		"65gh46fg4h6fd4g6df5", list));

	DataDetailsBean detailsBean = new DataDetailsBean("查询成功", 1481774502787l, true, new DataDetailsObjBean(600, "小计", 2, "丙烯",
		false, "http://www.qq1234.org/uploads/allimg/150709/8_150709170804_7.jpg", "奥巴马议员的议员的他爹的妹的妈的女儿的父亲的他爹的妹的妈的女儿的父亲的他爹的妹的妈的女儿的父亲", "v86554", "8a68df4h6d4h54d643d4h3dg4h6d84tg6",
		"设计顺利的话", "demo_user", list1));
	return detailsBean;
    }

    /**
     * Returns the item list of that in-memory bean, building a new bean on each call.
     */
    private List<DataDetailsItemPathBean> getListData() {
	return getDataDetailsBean().getObj().getItemPath();
    }

    /**
     * Wraps s in a font tag; for example, ("600", "#444444") gives <font
     * color="#444444">600</font>. s is inserted as is, so any markup in it is also parsed by
     * Html.fromHtml, and a null s becomes the text null.
     */
    public String changeTextColor(String s, String color) {
	return "<font color=\"" + color + "\">" + s + "</font>";
    }

    private ImageOptions getImageOptions() {
	ImageOptions.Builder builder = new ImageOptions.Builder();
	builder.setConfig(Bitmap.Config.ARGB_8888);
	builder.setFadeIn(true);
	ImageOptions options = builder.build();
	return options;
    }

    /**
     * Sends userid, method and itemid as a string map to JSONObjectAsyncTasker. The callback acts
     * only on a non-null packet whose status is true: it parses the packet's obj with fastjson
     * into the field and passes it to setData. Any other packet leaves the screen unchanged.
     */
    private void getIndexData(final String itemid) {
	JSONObjectAsyncTasker asyncTasker =
		new JSONObjectAsyncTasker(DataDetailsActivity.this, true, new ExcuteJSONObjectUpdate() {

		    @Override
		    public void excute(ResultPacket rp) {
			if (rp != null && rp.getStatus()) {
			    if (rp.getStatus()) {
				DataDetailsObjBean = JSON.parseObject(rp.getObj(), DataDetailsObjBean.class);
				setData(DataDetailsObjBean);
			    } else {
				Toast.makeText(DataDetailsActivity.this, rp.getMsg(), Toast.LENGTH_SHORT);
			    }
			}
		    }
		});
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("userid", AppContext.getInstance().getUser_id());
	param.put("method", UrlListV2.Index_details);
	param.put("itemid", itemid);
	asyncTasker.execute(param);
    }

    /**
     * Maps source codes 0 to 6 to fixed labels; any other code, such as -1 or 7, keeps the initial
     * placeholder label.
     */
    private String toDataSource(int type) {
	String item_type = "暂无";
	switch (type) {
	case 0:
	    item_type = "手工录入";
	    break;
	case 1:
	    item_type = "共享池";
	    break;
	case 2:
	    item_type = "公式计算";
	    break;
	case 3:
	    item_type = "汇率";
	    break;
	case 4:
	    item_type = "采集";
	    break;
	case 5:
	    item_type = "麦霸";
	    break;
	case 6:
	    item_type = "HNC";
	    break;
	default:
	    break;
	}
	return item_type;
    }
}
