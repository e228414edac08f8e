/*
 * Shows a company directory as a drill-down: a horizontal breadcrumb bar
 * (listCompanyMemberTitleBean) holds the path from the root entry to the current level, and a list
 * (listDepartment) shows the departments or members under that level. Every move changes the path
 * first and then calls loadData, which fetches the level from the server, drops private entries,
 * replaces the list and picks the adapter layout from the reply. Tapping a department row appends
 * a crumb, tapping a crumb cuts off everything after it, and a search result rebuilds the whole
 * path. Rows can also have their alias edited through an inline overlay, or be called by phone
 * through a confirm popup and a CALL_PHONE permission check that share the currPhone field.
 */
package com.android.allin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.CompanyMemberAdapter;
import com.android.allin.adapter.NewCompanyMemberTitleAdapter;
import com.android.allin.bean.CompanyMemberTitleBean;
import com.android.allin.bean.Department;
import com.android.allin.bean.DepartmentSearchBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.module.CompanyMemberSearchActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlListV2;
import com.android.allin.widget.AutoPollRecyclerView;
import com.android.allin.widget.ScrollSpeedLinearLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both lists are handed to their adapters in initView and then changed in place, so each change
 * here is followed by the matching adapter notify call before the screen reflects it.
 */
public class MainCompanyMemberFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult to pick up the chosen search result.
     */
    private static final int REQUEST_SEARCH = 101;
    /**
     * 顶部公司名称标题
     */
    private AutoPollRecyclerView titleListView;
    private ScrollSpeedLinearLayoutManger linearLayoutManager;
    /**
     * Ordered breadcrumb path: index 0 is the root entry with id "" named after the stored
     * switchboard name, and the last entry is the level currently loaded.
     */
    private List<CompanyMemberTitleBean> listCompanyMemberTitleBean = new ArrayList<CompanyMemberTitleBean>();
    private NewCompanyMemberTitleAdapter companyMemberTitleAdapter;
    /**
     * Crumb to reload when the view is built with a path longer than one entry; the empty-view
     * retry reloads it when set and otherwise seeds the root again.
     */
    private CompanyMemberTitleBean bean;//部门信息
    /**
     * Kept across onCreateView calls, so the path and list survive when the fragment's view is
     * requested again.
     */
    private View view;
    private ListView listview = null;
    /**
     * Rows of the current level; loadData clears it and refills it from each successful reply.
     */
    private List<Department> listDepartment = new ArrayList<Department>();
    private CompanyMemberAdapter companyMemberAdapter;
    private LinearLayout ll_empty;
    /**
     * Host cast to HomeActivity in initView; its switch_type picks the empty-state texts.
     */
    private HomeActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and starts a load; later calls reuse the cached view and
        // detach it from its old parent, since a view attached to one parent cannot be added to
        // another.
        if (view == null) {
            view = inflater.inflate(R.layout.main_fragment_maillistforgroup, null);
            initView();
            // A path longer than one entry means a deeper level was already open, so its last
            // crumb is reloaded; otherwise a root crumb with id "" is added and loadData sends no
            // parent_id.
            if (listCompanyMemberTitleBean.size() > 1) {//不是根部门
                bean = listCompanyMemberTitleBean.get(listCompanyMemberTitleBean.size() - 1);
                loadData(bean.getId(), bean.getType());
            } else {
                // Root crumb label comes from the stored switchboard name; the same property also
                // sets the title text in initView.
                String name = AppContext.getInstance().getProperty(null, KeyValue.user_switchboard_name);
                CompanyMemberTitleBean bean1 = new CompanyMemberTitleBean();
                bean1.setId("");
                bean1.setName(name);
                bean1.setType(Department.TYPE_DEPARTMENT);
                listCompanyMemberTitleBean.add(bean1);
                companyMemberTitleAdapter.notiAdapter();
                loadData("", Department.TYPE_DEPARTMENT);//加载根部门
            }
        } else {
            // Parent may be null when the view is not attached, in which case nothing is removed.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        // The host must be a HomeActivity, or this cast throws; the fields below are bound here
        // before any click can reach them.
        activity = (HomeActivity) getActivity();
        // Pads the title bar by the status bar height.
        AppUtils.setStatusBarHeightByView(view.findViewById(R.id.view_titlebar), getActivity());
        vs_remake = (RelativeLayout) view.findViewById(R.id.vs_remake);
        et_remark = (EditText) view.findViewById(R.id.tv_remark);
        mLlTitlebar = (LinearLayout) view.findViewById(R.id.ll_titlebar);
        RelativeLayout rl_hlistview = (RelativeLayout) view.findViewById(R.id.rl_hlistview);
        mIvMainMenu = (ImageView) view.findViewById(R.id.iv_main_menu);
        mIvMainMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Menu tap is forwarded to the host only when it is a HomeActivity.
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).clickMenuBtn();//点击左侧菜单图标
                }
            }
        });
        // Breadcrumb bar: a horizontal auto-polling recycler whose adapter reports taps through
        // itemClick.
        titleListView = (AutoPollRecyclerView) view.findViewById(R.id.lv_horlistview);
        linearLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleListView.setLayoutManager(linearLayoutManager);
        companyMemberTitleAdapter = new NewCompanyMemberTitleAdapter(getActivity(), listCompanyMemberTitleBean, itemClick);
        titleListView.setAdapter(companyMemberTitleAdapter);

        listview = (ListView) view.findViewById(R.id.listview);
        // Row adapter gets the alias-edit and phone listeners used by buttons inside each row.
        companyMemberAdapter = new CompanyMemberAdapter(getActivity(), listDepartment, editRemarkClick, phoneClick);
        listview.setAdapter(companyMemberAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's current layout type, set by loadData, decides what a row tap
                // means; only department layout drills down through addViewPager.
                if (companyMemberAdapter.getCurrType() == CompanyMemberAdapter.LAYOUT_TYPE_DEPARMENT) {//部门
                    Department department = listDepartment.get(position);
                    addViewPager(department);
                } else if (companyMemberAdapter.getCurrType() == CompanyMemberAdapter.LAYOUT_TYPE_PERSONAL) {
                }

            }
        });

        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Empty view doubles as a retry button: it reloads the remembered crumb, or seeds the root
        // crumb and loads the top level.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    loadData(bean.getId(), bean.getType());
                } else {
                    String name = AppContext.getInstance().getProperty(null, KeyValue.user_switchboard_name);
                    CompanyMemberTitleBean bean1 = new CompanyMemberTitleBean();
                    bean1.setId("");
                    bean1.setName(name);
                    bean1.setType(Department.TYPE_DEPARTMENT);
                    listCompanyMemberTitleBean.add(bean1);
                    companyMemberTitleAdapter.notiAdapter();
                    loadData("", Department.TYPE_DEPARTMENT);
                }

            }
        });
        TextView tv_empty_title1 = (TextView) view.findViewById(R.id.tv_empty_title1);
        TextView tv_empty_title2 = (TextView) view.findViewById(R.id.tv_empty_title2);
        // Both switch_type values set the same empty-state texts; other values leave the layout
        // defaults.
        if (activity.switch_type.equals("CHANGEOTHER")) {
            StringUtils.initTextClick(getActivity(), tv_empty_title1, "1.登录", ";", null);
            tv_empty_title2.setText("2.在公司设置中添加部门与职位");
        } else if (activity.switch_type.equals("CHANGECOMPANY")) {
            StringUtils.initTextClick(getActivity(), tv_empty_title1, "1.登录", ";", null);
            tv_empty_title2.setText("2.在公司设置中添加部门与职位");
        }

        // Search icon and cancel text both route to this fragment's onClick.
        ImageView tv_right = (ImageView) view.findViewById(R.id.iv_search);
        tv_right.setOnClickListener(this);

        mIvEditSearch = (ImageView) view.findViewById(R.id.iv_edit_search);
        mEtSearchText = (EditText) view.findViewById(R.id.et_search_text);
        mRlEditSearch = (RelativeLayout) view.findViewById(R.id.rl_edit_search);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mRlEditSearchLayout = (LinearLayout) view.findViewById(R.id.rl_edit_search_layout);
        mTvTitleText = (TextView) view.findViewById(R.id.tv_titleText);
        String name = AppContext.getInstance().getProperty(null, KeyValue.user_switchboard_name);
        // Title is left at its layout text when no switchboard name is stored.
        if (name != null) {
            mTvTitleText.setText(name);
        }
        // Starts the breadcrumb bar's automatic scrolling once adapter and layout manager are in
        // place.
        titleListView.start();
    }

    public void startScroll(boolean startAnim) {
    }

    /**
     * Breadcrumb tap handler: the bean is tagged either on the tapped LinearLayout itself or on
     * its child ll_layout.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CompanyMemberTitleBean bean;
            if (v instanceof LinearLayout) {
                bean = (CompanyMemberTitleBean) v.getTag();
            } else {
                bean = (CompanyMemberTitleBean) v.findViewById(R.id.ll_layout).getTag();
            }
            if (null == bean) {
                return;
            }
            // A member crumb is always the last one and its details are already shown, so tapping
            // it only shows a toast.
            if (Department.TYPE_SWITCHBOARDIDENTITY.equals(bean.getType())) {
                Myutils.toshow(getActivity(), bean.getName() + "的详情已经展示");
                return;
            }
            // Looks up the tapped crumb by id, taking the first match; a crumb no longer in the
            // path is ignored.
            int position = -1;
            for (int i = 0; i < listCompanyMemberTitleBean.size(); i++) {
                CompanyMemberTitleBean vpBean = listCompanyMemberTitleBean.get(i);
                if (bean.getId().equals(vpBean.getId())) {//id相同
                    position = i;
                    break;
                }
            }

            if (-1 == position) {
                return;
            }
            // The index is never increased, because each remove shifts the next crumb into
            // position+1; the loop stops when size equals position+1. Example: path [root "", A
            // "12", B "34"], tapping A gives position 1, B is removed, and loadData("12",
            // department) runs.
            for (int i = position + 1; i < listCompanyMemberTitleBean.size(); ) {
                listCompanyMemberTitleBean.remove(i);//删除点击的部门列表后面的数据
            }
            companyMemberTitleAdapter.notiAdapter();
            // Always reloads as a department level; tapping the root passes id "", so no parent_id
            // is sent.
            loadData(bean.getId(), Department.TYPE_DEPARTMENT);
        }
    };
    private EditText et_remark;
    private RelativeLayout vs_remake;

    /**
     * Inserts a placeholder crumb with id "-1" at the front of the path, ahead of the root.
     */
    private void initEmptyData() {
        CompanyMemberTitleBean bean = new CompanyMemberTitleBean();
        bean.setId("-1");
        listCompanyMemberTitleBean.add(0, bean);
    }

    /**
     * 编辑备注
     */
    private View.OnClickListener editRemarkClick = new View.OnClickListener() {
        // Tag is read from the tapped ImageView itself, or from its child iv_edit_name when the
        // click comes from a wrapper view.
        @Override
        public void onClick(View v) {
            Department department;
            if (v instanceof ImageView) {
                department = (Department) v.getTag();
            } else {
                department = (Department) v.findViewById(R.id.iv_edit_name).getTag();
            }
            if (null == department) {
                return;
            }
            showRemark(department);
        }
    };

    /**
     * Shows the alias overlay and raises the keyboard; both button listeners are set again on each
     * call so they capture the department just tapped.
     */
    private void showRemark(final Department department) {
        vs_remake.setVisibility(View.VISIBLE);
        AppUtils.setKeybord(getActivity(), et_remark, true);
        et_remark.setFocusable(true);
        et_remark.requestFocus();
        et_remark.setFocusableInTouchMode(true);
        view.findViewById(R.id.tv_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard and the overlay without sending anything.
                AppUtils.setKeybord(getActivity(), et_remark, false);
                vs_remake.setVisibility(View.GONE);

            }
        });
        view.findViewById(R.id.tv_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setKeybord(getActivity(), et_remark, false);
                // Blank input shows a toast instead of a request; the overlay closes in both
                // cases.
                if (StringUtils.isNotBlank(et_remark.getText().toString())) {
                    updataRemark(et_remark.getText().toString(), department.getId());
                } else {
                    ToastUtils.showTopPicToast(getActivity(), "请输入备注", 0);
                }
                vs_remake.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sends the alias update for one identity and, on success, patches the alias of the matching
     * row locally instead of reloading the level; a null packet is ignored and a failed one shows
     * its message.
     */
    public void updataRemark(final String alias, final String switchboard_identity_id) {
        if (StringUtils.isBlank(alias)) return;
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(getActivity(), true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket resultPacket) {
                if (resultPacket != null) {
                    if (resultPacket.getStatus() != null && resultPacket.getStatus()) {
                        if (listDepartment != null) {
                            for (Department department : listDepartment) {
                                // Only the first row with that id is updated, and notifying the
                                // adapter once is enough since the loop returns right after.
                                if (switchboard_identity_id.equals(department.getId())) {
                                    department.setAlias(alias);
                                    companyMemberAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    } else {
                        Myutils.toshow(getActivity(), resultPacket.getMsg());
                    }
                }
            }
        });
        // The caller's own user and switchboard identity go with the target identity and the new
        // alias.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "V4.SwitchboardIdentityAlias.updateAlias");
        map.put("user_id", AppContext.getInstance().getUser_id());
        map.put("creator_identity_id", AppContext.getInstance().getSwitchboardIdentityId());
        map.put("switchboard_identity_id", switchboard_identity_id);
        map.put("alias", alias);
        tasker.execute(map);
    }

    /**
     * 拨打电话
     */
    private View.OnClickListener phoneClick = new View.OnClickListener() {
        // Call handler: the row is tagged on the tapped TextView, or on its child tv_per_phone.
        @Override
        public void onClick(View v) {
            Department department;
            if (v instanceof TextView) {
                department = (Department) v.getTag();
            } else {
                department = (Department) v.findViewById(R.id.tv_per_phone).getTag();
            }
            if (null == department) {
                return;
            }
            // Rows without a mobile number do nothing.
            if (department.getMobile() == null) {
                return;
            }
            // Privacy "1" blocks calling with a toast, while loadData only drops rows whose
            // privacy is "true", so rows with "1" stay listed but cannot be called.
            if ("1".equals(department.getPrivacy())) {//隐私
                Myutils.toshow(getActivity(), department.getName() + "开启了隐私权限，不能直接打电话");
                return;
            }
            // A final copy is needed for the popup's anonymous callback, since department is
            // assigned in two branches.
            final Department department1 = department;
            MsgShowPopuWindow msgShowPopuWindow = new MsgShowPopuWindow(getActivity(), "呼叫" + department.getMobile());
            msgShowPopuWindow.showCallPhone(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onLeftClick(PopupWindow popupWindow) {
                    popupWindow.dismiss();
                }

                @Override
                public void onRightClick(PopupWindow popupWindow) {
                    // The number is kept in a field because, when permission has to be requested,
                    // the call is placed later from onRequestPermissionsResult.
                    currPhone = department1.getMobile();
                    checkPhonePermission();
                    popupWindow.dismiss();
                }
            });
        }
    };
    /**
     * Number waiting to be dialled; set only by the popup's confirm button.
     */
    private String currPhone;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Three outcomes: with permission the call is placed at once; if a rationale is due, the app's
     * settings page opens and no call is made; otherwise permission is requested and the result
     * decides.
     */
    public void checkPhonePermission() {
        //检查是否有拨打电话的权限
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                //跳转到开启应用的详细界面
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(localIntent);
            } else {
                // 直接请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            // 已有权限，直接拨打
            callPhone(currPhone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the phone request code is handled; an empty grantResults array counts as refused
        // and shows a toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被用户同意
                    callPhone(currPhone);
                } else {
                    // 权限被用户拒绝
                    Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * ACTION_CALL dials at once without a confirm screen and needs CALL_PHONE; the number is
     * placed after "tel:" as it is.
     */
    private void callPhone(String phone) {
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        callIntent.setData(data);
        startActivity(callIntent);
    }

    /**
     * Drills into a tapped row: a row whose id is already in the path only shows a toast, a member
     * or a department is appended as a crumb of its own type, and rows of other types are ignored.
     */
    public void addViewPager(Department department) {
        for (CompanyMemberTitleBean vpBean : listCompanyMemberTitleBean) {
            if (department.getId().equals(vpBean.getId())) {
                Myutils.toshow(getActivity(), department.getName() + " 已经点击");
                return;
            }
        }
        if (Department.TYPE_SWITCHBOARDIDENTITY.equals(department.getType())) {
            //成员，添加到标题并加载成员详情
            CompanyMemberTitleBean bean = new CompanyMemberTitleBean();
            bean.setId(department.getId());
            bean.setName(department.getName());
            bean.setType(Department.TYPE_SWITCHBOARDIDENTITY);
            listCompanyMemberTitleBean.add(bean);
            companyMemberTitleAdapter.notiAdapter();
            // Scrolls after the notify call so the new last crumb is in view.
            titleListView.scrollToPosition(listCompanyMemberTitleBean.size() - 1);
            // Loads the member's level; whether the list switches to personal layout depends on
            // the reply's msg in loadData.
            loadData(department.getId(), Department.TYPE_SWITCHBOARDIDENTITY);
        } else if (Department.TYPE_DEPARTMENT.equals(department.getType())) {
            //部门，直接添加到队列，并加载二级部门列表
            CompanyMemberTitleBean bean = new CompanyMemberTitleBean();
            bean.setId(department.getId());
            bean.setName(department.getName());
            bean.setType(Department.TYPE_DEPARTMENT);
            listCompanyMemberTitleBean.add(bean);
            companyMemberTitleAdapter.notiAdapter();
            titleListView.scrollToPosition(listCompanyMemberTitleBean.size() - 1);
            loadData(department.getId(), bean.getType());
        }
    }

    /**
     * 添加搜索结果到标题
     */
    public void addViewPager(List<DepartmentSearchBean> findBackDepartment, DepartmentSearchBean departmentClickBean) {
        //清空标题
        listCompanyMemberTitleBean.clear();
        //添加根部门标题
        CompanyMemberTitleBean bean1 = new CompanyMemberTitleBean();
        bean1.setId("");
        bean1.setName(AppContext.getInstance().getProperty(null, KeyValue.user_switchboard_name));
        bean1.setType(Department.TYPE_DEPARTMENT);
        listCompanyMemberTitleBean.add(bean1);
        //搜索结果所在的各级部门
        for (DepartmentSearchBean department : findBackDepartment) {
            if (department.getType().equals(Department.TYPE_DEPARTMENT)) {
                CompanyMemberTitleBean bean = new CompanyMemberTitleBean();
                bean.setId(department.getId());
                bean.setName(department.getName());
                bean.setType(department.getType());
                listCompanyMemberTitleBean.add(bean);
            }
        }
        if (Department.TYPE_SWITCHBOARDIDENTITY.equals(departmentClickBean.getType())) {
            //用户字段类型
            companyMemberTitleAdapter.notiAdapter();
            titleListView.scrollToPosition(listCompanyMemberTitleBean.size() - 1);
            loadData(departmentClickBean.getId(), Department.TYPE_SWITCHBOARDIDENTITY);
        } else {
            //部门字段类型
            if (!departmentClickBean.getId().equals(listCompanyMemberTitleBean.get(listCompanyMemberTitleBean.size() - 1).getId())) {
                CompanyMemberTitleBean bean = new CompanyMemberTitleBean();
                bean.setId(departmentClickBean.getId());
                bean.setName(departmentClickBean.getName());
                bean.setType(Department.TYPE_DEPARTMENT);
                listCompanyMemberTitleBean.add(bean);
            }
            companyMemberTitleAdapter.notiAdapter();
            titleListView.scrollToPosition(listCompanyMemberTitleBean.size() - 1);
            loadData(departmentClickBean.getId(), Department.TYPE_DEPARTMENT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, such as when the search screen closes without a pick, is skipped;
        // resultCode itself is not examined.
        if (REQUEST_SEARCH == requestCode && data != null) {
            DepartmentSearchBean departmentClickBean = (DepartmentSearchBean) data.getSerializableExtra("departmentSearchBean");
            // The list must be non-null, because addViewPager loops over it without a check.
            List<DepartmentSearchBean> list = (ArrayList<DepartmentSearchBean>) data.getSerializableExtra("departmentList");
            addViewPager(list, departmentClickBean);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches one level: type is always sent and parent_id only when non-blank, so "" asks for the
     * top level.
     */
    private void loadData(String parentId, String type) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(getActivity(), true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket resultPacket) {
                // A null status leaves the list unchanged; false shows the server message.
                if (resultPacket.getStatus() != null) {
                    if (resultPacket.getStatus()) {//请求成功
                        // obj is parsed as a JSON array of Department with fastjson; private rows
                        // are removed before the list is replaced.
                        List<Department> list = JSON.parseArray(resultPacket.getObj(), Department.class);
                        list = handlePrivate(list);
                        listDepartment.clear();
                        listDepartment.addAll(list);
                        // msg "true" marks a member-detail reply shown in personal layout;
                        // anything else shows department rows.
                        if ("true".equals(resultPacket.getMsg())) {
                            companyMemberAdapter.setCurrType(CompanyMemberAdapter.LAYOUT_TYPE_PERSONAL);
                        } else {//公司或部门
                            companyMemberAdapter.setCurrType(CompanyMemberAdapter.LAYOUT_TYPE_DEPARMENT);
                        }
                        companyMemberAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), resultPacket.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                // The empty view is attached only while the path has no crumbs.
                if (listCompanyMemberTitleBean.size() == 0) {
                    listview.setEmptyView(ll_empty);
                }
            }
            /**
             * 处理隐私
             */
            private List<Department> handlePrivate(List<Department> list) {
                List<Department> temList=new ArrayList<Department>();
                for (Department department : list) {
                    if("true".equals(department.getPrivacy())){
                        //是隐私的不拿
                        continue;
                    }else {
                        temList.add(department);
                    }
                }
                return temList;
            }
        }, null);
        HashMap<String, String> pamMap = new HashMap<String, String>();
        // Request parameters mirror updataRemark: method name, user id and the caller's
        // switchboard identity.
        pamMap.put("method", UrlListV2.department_list);
        pamMap.put("user_id", AppContext.getInstance().getUser_id());
        pamMap.put("switchboard_identity_id", AppContext.getInstance().getSwitchboardIdentityId());
        pamMap.put("type", type);
        if (StringUtils.isNotBlank(parentId)) {//部门
            pamMap.put("parent_id", parentId);
        }
        tasker.execute(pamMap);
    }

    @Override
    public void onClick(View v) {
        // Only the search icon has a case; taps on tv_cancel arrive here too and match none.
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(getActivity(), CompanyMemberSearchActivity.class);
                // Result comes back in onActivityResult under REQUEST_SEARCH.
                startActivityForResult(intent, REQUEST_SEARCH);
                break;
        }
    }

    /**
     * Swaps the title and menu icon for the inline search layout, raising the keyboard on the
     * search field, or restores them.
     */
    private void updataSearchUi(boolean showSearch) {
        if (showSearch) {
            mTvTitleText.setVisibility(View.GONE);
            mRlEditSearchLayout.setVisibility(View.VISIBLE);
            mIvMainMenu.setVisibility(View.GONE);
            showSoftInputFromWindow(getActivity(), mEtSearchText);
        } else {
            mTvTitleText.setVisibility(View.VISIBLE);
            mRlEditSearchLayout.setVisibility(View.GONE);
            mIvMainMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBoard() {
        // Uses the search field's window token, so it hides the keyboard opened for that field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearchText.getWindowToken(), 0);
    }

    /**
     * Title-bar views bound in initView and used by the search toggle and keyboard helpers.
     */
    private TextView mTvTitleText;
    private ImageView mIvMainMenu;
    private LinearLayout mRlEditSearchLayout;
    private TextView mTvCancel;
    private RelativeLayout mRlEditSearch;
    private EditText mEtSearchText;
    private ImageView mIvEditSearch;
    private LinearLayout mLlTitlebar;


    /**
     * 显示键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focus must be gained before showSoftInput, which only opens the keyboard for the focused
        // view; SHOW_FORCED keeps it open until it is hidden explicitly.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
