/*
 * Lets the user pick a location on a Baidu map and turn it into a province, city and district
 * string plus detail text. It works in one of two modes, chosen by whether the launching intent
 * carries a "shop" extra. onCreate runs processUI, which wires the views and, on API 23 and above,
 * starts the map only after a location, storage and phone-state permission check; it then runs
 * processUIByNet, which shows a dialog in shop mode. initMap starts a LocationClient whose
 * listener keeps the device fix in latLng. Map taps, POI taps, finished pans and, in shop mode,
 * the first map load all go through inquireMap, whose reverse-geocode callback fills tvSite and
 * etSiteDetail and sets locationLatLng. In shop mode the confirm button returns those values to
 * the caller with result code 222; otherwise they are posted to a server and the returned URL
 * opens in ShowWebActivity.
 */
package com.evnolia.amss.juniorPage.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MapBean;
import com.evnolia.amss.net.bean.ShopDataBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.PermissionUtil;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * State shared across callbacks lives in fields: latLng is the device fix, locationLatLng the
 * geocoded point the confirm buttons send, and selectCity the city that limits forward geocoding.
 */
public class MyMapActivity extends BaseActivity {

    public ImageView ivBack;
    public TextView tvTitle, tvSite, tvSearch, tvLocation, tvQuery,tvProvincesClose;

    public RelativeLayout rlProvinces;//地址选择器
    public ImageView ivEmptySearch;//清除搜索栏
    public EditText etSiteDetail;//详细地址
    public MapView mMap;//地图
    public ImageView imLocation;
    Context mContext;
    /**
     * While true, the next location fix re-centres the map at zoom 18. That fix clears it, as do
     * processUIByNet in shop mode and onMapLoaded once it has a point; onMapLoaded sets it back to
     * true when it has none.
     */
    private boolean isFirstLoc = true;
    LocationClient mLocationClient;
    /**
     * The same instance is registered in initMap and unregistered in onDestroy, so both calls must
     * see this one object.
     */
    public BDAbstractLocationListener myListener = new MyLocationListener();//获取本子方位
    BaiduMap mBaiduMap;
    AddressPickerView apvAddress;
    /**
     * Set in processUI from whether the "shop" extra is present; every later choice between
     * store-location mode and store-query mode reads it.
     */
    boolean shop;//区分是否是店铺点击
    /**
     * Holds the last converted fix from MyLocationListener and stays null until the first fix
     * arrives, which is why the recenter controls return early.
     */
    LatLng latLng;//当前位置
    /**
     * Point of the last successful geocode or reverse geocode; both confirm buttons refuse to
     * continue while it is null.
     */
    LatLng locationLatLng;//经纬度
    boolean resumed = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mContext = this;
        // processUI must run first because it sets shop, which processUIByNet reads.
        processUI();
        processUIByNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient is created only in initMap, so it stays null if the map never started.
        // The listener is unregistered before the client is stopped.
        if (mLocationClient != null) {
            mLocationClient.unregisterLocationListener(myListener);
            mLocationClient.stop();
        }
        // The MapView is tied to the activity lifecycle: resume, pause and destroy are each
        // forwarded to it.
        mMap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), so the superclass handler never sees
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一步
     */
    private void back() {
        finish();
    }

    @Override
    public void processUI() {

        // A missing extra gives null, which selects the store-query mode; any present value
        // selects the store-location mode.
        store_info = (ShopDataBean.DataBean.StoreInfoBean) getIntent().getSerializableExtra("shop");
        if (store_info == null) {
            shop = false;
        } else {
            shop = true;
        }
        ivBack = findViewById(R.id.ivBack);
        imLocation = findViewById(R.id.imLocation);
        tvTitle = findViewById(R.id.tvTitle);
        mMap = findViewById(R.id.mMap);
        tvSite = findViewById(R.id.tvSite);
        etSiteDetail = findViewById(R.id.etSiteDetail);
        tvSearch = findViewById(R.id.tvSearch);
        tvLocation = findViewById(R.id.tvLocation);
        tvQuery = findViewById(R.id.tvQuery);
        rlProvinces = findViewById(R.id.rlProvinces);
        tvProvincesClose = findViewById(R.id.tvProvincesClose);
        apvAddress = findViewById(R.id.apvAddress);
        ivEmptySearch = findViewById(R.id.ivEmptySearch);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Confirming the picker writes the combined address into tvSite, darkens the text from its
        // prompt colour, keeps the city for forward geocoding and hides the picker panel.
        apvAddress.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String province, String city, String district) {
                tvSite.setText(address);
                tvSite.setTextColor(Color.parseColor("#333333"));
                selectCity= city;
                rlProvinces.setVisibility(View.GONE);
            }
        });
        // Runtime permission checks apply from API 23; on older devices the map starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            showContacts(mMap);
        } else {
            //低于 6.0的android
            initMap();
        }
        //清除搜索栏
        ivEmptySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSiteDetail.setText("");
            }
        });
        //重新定位
        imLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both recenter controls do nothing until a fix has arrived and initMap has set
                // mBaiduMap, since either field can still be null.
                if (latLng == null || mBaiduMap == null)
                    return;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
            }
        });
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latLng == null || mBaiduMap == null)
                    return;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
            }
        });
        initSelectAdress();
        tvSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlProvinces.setVisibility(View.VISIBLE);
            }
        });
        tvProvincesClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlProvinces.setVisibility(View.GONE);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked region and the detail text are joined without a separator into one
                // query, limited to selectCity; for example, region "A B C" with detail "D" is
                // sent as "A B CD".
                if (!tvSite.getText().toString().equals(""))
                    inquireMap(true, tvSite.getText().toString() + etSiteDetail.getText().toString(), selectCity, null);
                else
                    Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
            }
        });
        if (shop) {
            tvQuery.setText("确定");
            tvTitle.setText("获取门店位置");
            // An empty stored province keeps the default prompt in tvSite. Otherwise the three
            // parts are joined with single spaces, the same separator the confirm buttons split
            // on.
            if (!store_info.getProvince().equals("")) {
                tvSite.setText(store_info.getProvince() + " " + store_info.getCity() + " " + store_info.getCountry());
                etSiteDetail.setText(store_info.getDetail_address());
            }
            //门店地址确定
            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Splitting on single spaces recovers province, city and district: "X Y Z"
                    // gives three parts, while the prompt text has no spaces and gives one, so
                    // nothing is returned.
                    String[] address=tvSite.getText().toString().split(" ");
                    if (locationLatLng == null || address.length < 3) {
                        Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    /*latitude和longitude还有省市区和详细地址*/
                    Intent intent = new Intent();
                    // Coordinates are sent as strings built by concatenation, so 31.8 becomes
                    // "31.8". The caller receives all six extras under result code 222.
                    intent.putExtra("latitude", ""+locationLatLng.latitude);
                    intent.putExtra("longitude", ""+locationLatLng.longitude);
                    intent.putExtra("province", address[0]);
                    intent.putExtra("city", address[1]);
                    intent.putExtra("contry", address[2]);
                    intent.putExtra("deatilAdress", etSiteDetail.getText().toString());
                    setResult(222, intent);
                    finish();
                }
            });
        } else {
            tvQuery.setText("开店查询");
            tvTitle.setText("门店查询");
            //查询
            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text equal to the prompt means no address has been chosen yet. This check
                    // runs before the request parameters are built.
                    if(tvSite.getText().toString().equals("请输入所在的省、市、区")){
                        Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // map1 carries the g, m and a values that name the server action; map2 carries
                    // the coordinates and the three region fields. Both are passed to
                    // PostSubscribe.getData.
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("g", "Api");
                    map1.put("m", "User");
                    map1.put("a", "map_list");
                    String[] address=tvSite.getText().toString().split(" ");
                    if (locationLatLng == null || address.length < 3) {
                        Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("latitude", locationLatLng.latitude+"");
                    map2.put("longitude", locationLatLng.longitude+"");
                    map2.put("t_province", address[0]);
                    map2.put("t_city", address[1]);
                    map2.put("t_contry", address[2]);
                    PostSubscribe.getData(map1, map2, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // The response is parsed as MapBean, and its data string is passed to
                            // ShowWebActivity as the "url" extra.
                            MapBean mapBean = new Gson().fromJson(result, MapBean.class);
                            Intent intent = new Intent(mContext, ShowWebActivity.class);
                            intent.putExtra("url", mapBean.getData());
                            startActivity(intent);
                        }

                        @Override
                        public void onFault(String errorMsg) {

                        }
                    }, mContext, true));


                }
            });
        }

    }


    /**
     * Request code that links the permission request from the explanation dialog to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACTS = 1000;
    /**
     * The four permissions requested together when the user accepts the explanation dialog;
     * showContacts checks the same four one by one.
     */
    private static final String[] PERMISSIONS_CONTACT = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };
    ShopDataBean.DataBean.StoreInfoBean store_info;
    /**
     * City that limits forward geocoding. The address picker sets it, and the location listener
     * fills it from the first fix while it is still null.
     */
    String selectCity;

    /**
     * If any of the four permissions is missing, an explanation dialog appears whose buttons
     * either request them or finish the activity; if all are granted, the map starts immediately.
     */
    public void showContacts(View view) {

        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
        ) {
            // The same hint layout is used by the settings dialog; clearing the window background
            // leaves only the layout's own drawing visible.
            final Dialog dialog = new Dialog(mContext);
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
            dialog.setContentView(view1);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView content = view1.findViewById(R.id.tvContent);
            content.setText("此功能需要系统权限，请在稍后弹出页面点击【始终允许】授权！");
            TextView submit = view1.findViewById(R.id.tvSubmit);
            submit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
            submit.setText("去操作");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去申请开启
                    ActivityCompat.requestPermissions(MyMapActivity.this,
                            PERMISSIONS_CONTACT,
                            REQUEST_CONTACTS);
                    // The dialog closes right after the request is made; the result arrives later
                    // in onRequestPermissionsResult.
                    dialog.cancel();
                }
            });
            TextView cancel = view1.findViewById(R.id.tvCancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setText("放弃使用");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    finish();
                }
            });
            //设置点击dialog外部不可消失
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            initMap();
        }
    }


    //回调结果并处理

    /**
     * 回调结果
     * @param requestCode 当前请求码
     * @param permissions 当前需要开始的权限数组
     * @param grantResults 数组的开启状态
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any other request code are passed to the superclass.
        if (requestCode == REQUEST_CONTACTS)
        {

            // If the grant check passes, the map starts; otherwise the user is offered this app's
            // page in system settings.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                //同意了权限申请
               initMap();
            }else{
                //拒绝权限申请
                showSystemPermissionsSettingDialog(this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 再次提示用户该权限的重要性
     */
    private void showSystemPermissionsSettingDialog(final Activity context) {
        // The package name forms the "package:" URI that opens this app's details page in system
        // settings.
        final String mPackName =context.getPackageName();
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView content = view.findViewById(R.id.tvContent);
        content.setText("检测到位置权限、设备权限已被禁止，请手动授予权限");
        TextView submit = view.findViewById(R.id.tvSubmit);
        submit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
        submit.setText("去操作");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去申请开启
                final Uri packageURI = Uri.parse("package:" + mPackName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
                // The activity finishes after opening settings, so the permission check runs again
                // only when the activity is next created.
                context.finish();
                dialog.cancel();

            }
        });
        TextView cancel = view.findViewById(R.id.tvCancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText("放弃使用");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        //设置点击dialog外部不可消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 初始化地图
     */
    private void initMap() {

        // Must run before anything uses mBaiduMap or mLocationClient, because both are first
        // assigned here.
        mBaiduMap = mMap.getMap();
        //设置地图状态
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类

        // Options and map listeners are set before the listener is registered and the client
        // started, so the first fix and the first map event already use them.
        initLocation();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        mLocationClient.start();

        mLocationClient.requestLocation();

    }

    /**
     * 逆编码查询
     * latitude lontidute 例如34.2899,108.186200
     * isGeocode true 正编码 例如 安徽省 合肥市
     * isGeocode false 逆编码 例如 34.2899,108.186200
     */
    public void inquireMap(boolean isGeocode, String value, String city, LatLng latLng) {

        // A new GeoCoder is made for each call and destroyed in its result callback. isGeocode
        // chooses forward geocoding of value within city, or reverse geocoding of latLng; the
        // parameters the chosen branch does not use may be null.
        final GeoCoder mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            //地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                mSearch.destroy();
                // A null result or null location means nothing was found, and locationLatLng keeps
                // its previous value.
                if (result == null || result.getLocation() == null) {
                    Toast.makeText(mContext, "未找到该地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A forward hit becomes the point the confirm buttons send; the map moves there at
                // zoom 18 and its overlays are cleared.
                locationLatLng = result.getLocation();
                MapStatus.Builder builder=new MapStatus.Builder();
                builder.target(locationLatLng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                mBaiduMap.clear();
            }

            //反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                mSearch.destroy();
                // A reverse result rewrites tvSite in the space-separated province, city, district
                // form that the confirm buttons split. The first POI name, when there is one,
                // becomes the detail text.
                ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
                List<PoiInfo> poiInfo = result.getPoiList();
                if (address != null) {
                    tvSite.setText(address.province + " " + address.city + " " + address.district);
                    tvSite.setTextColor(Color.parseColor("#333333"));
                    // locationLatLng changes only when an address component came back with the
                    // result.
                    locationLatLng=result.getLocation();
                }
                if(poiInfo!=null&&poiInfo.size()>0&&poiInfo.get(0)!=null){
                    etSiteDetail.setText(poiInfo.get(0).name);
                }
            }
        };
        mSearch.setOnGetGeoCodeResultListener(listener);

        if (isGeocode) {
            GeoCodeOption op = new GeoCodeOption();
            op.city(city);
            op.address(value);
            mSearch.geocode(op);
        } else {
            ReverseGeoCodeOption op = new ReverseGeoCodeOption();
            op.location(latLng);
            mSearch.reverseGeoCode(op);
        }
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        // Besides the location options, this method attaches every map listener, and those
        // listeners are what send user actions on the map into reverse geocoding.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("gcj02");
        //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        option.setOpenGps(true);
        //可选，设置是否使用gps
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置描述信息

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要周边POI信息

        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.setOpenGps(true);
        //可选，设置是否使用gps

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(option);

        // Tapping empty map or a POI clears overlays, centres on the tapped point and reverse
        // geocodes it into the address fields.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.clear();
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(latLng).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                inquireMap(false, null, null, latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                mBaiduMap.clear();
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(mapPoi.getPosition()).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                inquireMap(false, null, null, mapPoi.getPosition());
                return false;
            }
        });

        BaiduMap.OnMapLoadedCallback callback = new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Only shop mode acts when the map finishes loading.
                if (!shop)
                    return;
                // The stored store coordinates are used when both strings are non-null and
                // non-empty; for example, "31.82" and "117.22" parse to LatLng(31.82, 117.22).
                // Otherwise the current fix is used.
                LatLng llre;
                mBaiduMap.clear();
                //门店有经纬度时使用门店位置，否则使用当前位置
                if ((store_info.getLatitude() != null && store_info.getLongitude() != null) &&(!store_info.getLongitude().equals("") && !store_info.getLatitude().equals("")))
                    llre = new LatLng(Double.parseDouble(store_info.getLatitude()), Double.parseDouble(store_info.getLongitude()));
                else
                    llre = latLng;
                // With no point yet, isFirstLoc is set back to true so the next fix re-centres the
                // map instead.
                if (llre == null) {
                    isFirstLoc = true;
                    return;
                }
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(llre).zoom(18f).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                inquireMap(false, null, null, llre);
                // After centring on a known point the flag stays false, so later fixes do not pull
                // the map away from the store.
                isFirstLoc = false;

            }
        };
        mBaiduMap.setOnMapLoadedCallback(callback);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // When a pan or zoom ends, overlays are cleared, the map is re-centred on the
                // final target and that target is reverse geocoded, so the address fields follow
                // the map centre.
                mBaiduMap.clear();
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(mapStatus.target).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                inquireMap(false, null, null, mapStatus.target);
            }
        });
    }


    /**
     * 实时定位
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Runs on every fix, about once a second given the 1000 ms scan span set in
            // initLocation; selectCity takes the located city only while no city has been set.
            if (selectCity == null)
                selectCity=bdLocation.getCity();
            // The raw fix is converted from the COMMON coordinate type before it is stored in
            // latLng and drawn as the location dot.
            CoordinateConverter converter = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.COMMON)
                    .coord(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            latLng = converter.convert();
            // Accuracy comes from the fix radius, while the heading is the constant 100 and not a
            // sensor reading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(latLng.latitude)
                    .longitude(latLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);
            //判断用户是否第一次进来
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    //获取地址的三级联动
    private void initSelectAdress() {
    }


    @Override
    public void processUIByNet() {
        // In shop mode the flag is cleared before any fix arrives, so the location listener leaves
        // the map alone unless onMapLoaded finds no point and resets it.
        if (shop) {
            isFirstLoc = false;
            impeach();

        }
    }

    //拒绝举报
    public void impeach() {
        //初始化弹窗
        final Dialog dialog = new Dialog(mContext);
        // The dialog cannot be dismissed with back or by tapping outside, so only its close icon
        // dismisses it.
        dialog.setCancelable(false);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_shop_impeach, null);
        // requireNonNull throws at once if the dialog has no window, rather than failing later on
        // a null dereference.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
