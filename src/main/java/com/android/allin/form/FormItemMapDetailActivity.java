/*
 * Shows on a map the position passed by the launching intent and looks up its address. initView
 * gets the map, adds a red marker and creates the geocoder and the progress dialog, which initData
 * needs, so the two must run in that order. initData starts an asynchronous reverse-geocode
 * request and shows the dialog. onRegeocodeSearched closes the dialog; on success it moves the
 * camera and marker to the point and shows the address, and otherwise it shows a message chosen by
 * the result code.
 */
package com.android.allin.form;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.utils.AMapUtil;
import com.android.allin.utils.FileUtils;
import com.android.allin.utils.Myutils;

public class FormItemMapDetailActivity extends ProgressActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;
    private Marker regeoMarker;// 有关坐标的标记
    private GeocodeSearch geocoderSearch;
    private String addressName;
    private ProgressDialog progDialog = null;// 搜索时进度条
    private Double longitude;
    private Double latitude;
    /**
     * The queried point, kept so the callback can place the camera and marker on it.
     */
    private LatLonPoint p1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_geocoder_map);
        mapView = (MapView) findViewById(R.id.geocoder_map);
        mapView.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
        ((ImageView) findViewById(R.id.main_bt_goback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (aMap == null) {
            aMap = mapView.getMap();
            // The marker is added without a position here and is moved onto the point only after a
            // successful lookup.
            regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        progDialog = new ProgressDialog(this);
    }

    public void initData() {
        // Missing extras default to 0.0 for both coordinates; LatLonPoint takes latitude first.
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        p1 = new LatLonPoint(latitude, longitude);
        getAddress(p1);
    }

    /**
     * 响应地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        showDialog();
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        // The answer arrives later through onRegeocodeSearched on this listener.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The dialog closes before any result code is checked, so it also closes on failures.
        dismissDialog();
        // 1000 is the only code treated as success, and even then a formatted address must be
        // present.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                Myutils.toshow(this,result.getRegeocodeAddress().toString() + "||||" + result.getRegeocodeQuery().toString());
                // Records the formatted address, the city and the query's coordinate type through
                // FileUtils.saveErrorLog.
                FileUtils.saveErrorLog("reuslt定位", result.getRegeocodeAddress().getFormatAddress() + result.getRegeocodeAddress().getCity()+"||||"+result.getRegeocodeQuery().getLatLonType());
                addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // The camera goes to zoom 15 on the queried point itself, not on a position taken
                // from the result.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(p1), 15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(p1));
                Myutils.toshow(this,addressName);
            } else {
                Myutils.toshow(this,"对不起，没有搜索到相关数据");
            }
        } else if (rCode == 1802 || rCode == 1806) {
            Myutils.toshow(this,"搜索失败，请检查网络连接");
        } else if (rCode == 1013 || rCode == 1002) {
            Myutils.toshow(this,"key验证无效");
        } else {
            Myutils.toshow(this,"未知错误，请稍后重试!错误码为" + rCode);
        }
    }

    /**
     * 显示进度条
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Cancelable, so the user can close the dialog while the lookup is still running.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
