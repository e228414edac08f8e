/*
 * Lets the user confirm their current position and returns it to the caller. The map view is
 * created first and then configured with this activity as its location source, so the map calls
 * activate to start a repeating location client and deactivate to stop it. Each successful fix
 * updates the stored coordinates and address, recentres the map and updates the status text. The
 * confirm button returns whatever was stored last. After layout, a GPS check offers to open the
 * system location settings, and returning from them tears down the client.
 */
package com.android.allin.form;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.StringUtils;

public class FormItemMapActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private TextView tv_map_loading;
    private TextView tv_sure_maplocation;
    /**
     * Boxed, so they stay null until the first successful fix; confirming before then puts null
     * extras in the result.
     */
    private Double latitude;
    private Double longitude;
    private String address;
    private String itemid;
    private String markingcopygroup;

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.amap_loaction);
        AppUtils.setTitle(this);
        mapView = (MapView) findViewById(R.id.map_gaode);
        // mapView.onCreate runs before init, which reads the map from this view.
        mapView.onCreate(bundle);

        init();
        super.onCreate(bundle);
        initView();
        initData();
    }

    private void init() {
        // Guarded so the map is fetched and styled only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the location source, enabling the location layer two lines below
        // leads the map to call activate, which starts the client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
    }

    public void initView() {
        ((ImageView) findViewById(R.id.main_bt_goback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 赋值
        tv_sure_maplocation = (TextView) findViewById(R.id.tv_sure_maplocation);
        tv_map_loading = (TextView) findViewById(R.id.tv_map_loading);
        tv_sure_maplocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the last stored fix; itemid is passed back unchanged so the caller can
                // match the result to its field.
                Intent intent = new Intent();
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("address", address);
                intent.putExtra("itemid", itemid);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Posting defers the GPS check until the queued runnable runs, after onCreate has
        // finished.
        tv_sure_maplocation.post(new Runnable() {
            @Override
            public void run() {
                initGPS();
            }
        });
    }

    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; other location providers being on does not skip the
        // prompt.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gps) {
            Toast.makeText(this, "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
            MsgShowPopuWindow mMsgShowPopuWindow = new MsgShowPopuWindow(this);
            // The left button only closes the popup; the right one opens the system location
            // settings for a result with request code 1315 and then closes the popup.
            mMsgShowPopuWindow.showPermissionPopu(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onLeftClick(PopupWindow window) {
                    window.dismiss();
                }

                @Override
                public void onRightClick(PopupWindow window) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1315);
                    window.dismiss();
                }
            }, "需要开启GPS服务");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from location settings, the client is stopped, destroyed and set to null while the
        // map view is paused and resumed, so a later activate call builds a new client.
        if (requestCode == 1315) {
            mapView.onPause();
            deactivate();
            mapView.onResume();
        }
    }

    public void initData() {
        itemid = getIntent().getStringExtra("itemid");
        markingcopygroup = getIntent().getStringExtra("markingcopygroup");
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
        // Location stops whenever the screen leaves the foreground; the client is destroyed, not
        // just paused.
        super.onPause();
        mapView.onPause();
        deactivate();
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

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored unless activate has supplied a listener that deactivate has not yet
        // cleared.
        if (mListener != null && amapLocation != null) {
            // Error code 0 is handled as success; any other code is shown together with its
            // message.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                longitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
                // Moves the camera to the fix at zoom 17 on every successful fix, which repeats
                // every 3000 ms while active.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude.doubleValue(), longitude.doubleValue()), 17));
                address = amapLocation.getAddress();
                // When the fix has no address, the status shows longitude and then latitude
                // instead.
                if (StringUtils.isBlank(address)) {
                    tv_map_loading.setText("定位成功啦" + "  " + longitude + "," + latitude);
                } else {
                    tv_map_loading.setText("定位成功" + "  " + address);
                }

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                tv_map_loading.setText(errText + "请重新定位");
            }
        }
    }

    /**
     * 定位激活回调函数
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is created only when none exists,
        // so repeated activation does not start a second client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setInterval(3000);
            // Addresses are requested so each fix can fill the returned address; fixes repeat
            // every 3000 ms until stopLocation.
            mLocationOption.setNeedAddress(true);
            mlocationClient.setLocationOption(mLocationOption);
            // 每隔固定时间发起一次定位请求
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener makes any later callback a no-op, and nulling the client lets
        // activate create a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private static final int BAIDU_READ_PHONE_STATE = 100;
    private static final int PRIVATE_CODE = 1315;//开启GPS权限
}
