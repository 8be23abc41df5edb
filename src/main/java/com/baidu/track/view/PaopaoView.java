/*
 * Shows a map info bubble for one location: setPosition stores a point, and each time the window
 * becomes visible a reverse geocode starts for it, and its result fills the scrolling address
 * line. setTimestamp fills the time line. The fence button forwards to an optional listener. The
 * navigation button offers two map apps: one gets the point after bd09_To_Gcj02 conversion, the
 * other gets it unchanged. setPosition must run before the view becomes visible, because the query
 * reads latLng at that moment. Only the two-argument constructor inflates the layout and binds
 * views; the other constructors leave the bound fields null.
 */
package com.baidu.track.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.track.utils.CommonUtil;
import com.example.SpeedDialog.listener.OnMenuItemClickListener;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.utils.ToastUtils;
import com.velrotia.yiguanai.view.MarqueeText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaopaoView extends RelativeLayout implements OnGetGeoCoderResultListener {
    @BindView(R.id.addressView)
    MarqueeText addressView;
    @BindView(R.id.timeView) TextView timeView;

    /**
     * Created on the first visibility and reused for later lookups, with this view registered as
     * its result listener.
     */
    private GeoCoder mGeoCoder = null;
    private LatLng latLng;

    public PaopaoView(Context context){
        super(context);
    }
    public PaopaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.paopao, this);
        ButterKnife.bind(this);
    }
    public PaopaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each transition to visible issues a fresh lookup, so the address refreshes whenever the
        // window is shown again.
        if (visibility == View.VISIBLE) {
            if (mGeoCoder == null)
                mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(this);
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latLng).newVersion(1);
            mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
        }else{
            EventBus.getDefault().unregister(this);
        }
    }


    public void setPosition(LatLng latlng){
        this.latLng = latlng;
    }
    public void setTimestamp(long time){
        timeView.setText(CommonUtil.getHM(time));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
        ReverseGeoCodeResult.AddressComponent adressDetail = reverseGeoCodeResult.getAddressDetail();
        String name = "";
        // Picks the most specific non-empty name in this order: first POI, street, town, district,
        // city, then a fixed fallback label. For example, no POIs, an empty street and town "X"
        // gives "X". A null POI list or address detail falls through to the next check.
        if (poiList != null && poiList.size() > 0){
            name = poiList.get(0).getName();
        }else if (adressDetail != null && !android.text.TextUtils.isEmpty(adressDetail.street)){
            name = adressDetail.street;
        }else if (adressDetail != null && !android.text.TextUtils.isEmpty(adressDetail.town)){
            name = adressDetail.town;
        }else if (adressDetail != null && !android.text.TextUtils.isEmpty(adressDetail.district)){
            name = adressDetail.district;
        }else if (adressDetail != null && !android.text.TextUtils.isEmpty(adressDetail.city)){
            name = adressDetail.city;
        }else{
            name = "未知位置";
        }

        System.out.println("地理位置:"+name);
        addressView.setText(name);
    }

    //电子围栏点击
    @OnClick(R.id.fenceView)
    public void fenceBtnClicked(){
        System.out.println("电子围栏点击"+onItemClickListener);
        if(onItemClickListener != null)
            onItemClickListener.onItemClick();
    }

    /**
     * Equals pi * 3000 / 180, about 52.36; bd09_To_Gcj02 uses it to scale its sine and cosine
     * corrections.
     */
    public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    public static double pi = 3.14159265358979324;
    public static double a = 6378245.0;
    public static double ee = 0.00669342162296594323;

    //导航按钮点击
    @OnClick(R.id.navigationView)
    public void navigationBtnClicked() {
        List<String> nameList = new ArrayList<>();
        nameList.add("高德地图");
        nameList.add("百度地图");
        new SpeedDialog(getContext(),4).setMenuNameList(nameList).setMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                // Position 0 is the first name added to nameList; it gets converted coordinates,
                // while the other branch passes latLng as stored.
                if(position == 0){
                    // Any exception while building or starting the intent, such as the target
                    // package not being installed, is caught and shown as a toast.
                    try {
                        double[] gps = bd09_To_Gcj02(latLng.latitude, latLng.longitude);
                        // gps[0] is latitude and gps[1] is longitude, matching dlat and dlon in
                        // the URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("amapuri://route/plan/?sid=&slat=&slon=&sname=我的位置&did=&dlat="+gps[0]+"&dlon="+gps[1]+"&dname=对方位置&dev=0&t=0"));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setPackage("com.autonavi.minimap");
                        // NEW_TASK lets startActivity succeed even when the view's context is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showLong(getContext(), "未安装高德地图");
                    }
                }else{
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,android.net.Uri.parse("bdapp://map/direction?destination=name:对方位置|latlng:"+latLng.latitude+","+latLng.longitude+"&mode=walking&src="+getContext().getPackageName()));
                        getContext().startActivity(intent); //启动调用
                    } catch (Exception e) {
                        ToastUtils.showLong(getContext(), "未安装百度地图");
                    }
                }
            }
        }).show();
    }


    /**
     * Subtracts fixed offsets, converts to polar form, applies small sine and cosine corrections
     * to radius and angle, and converts back, returning {lat, lon}. Trace: input (0.006, 0.0065)
     * gives x = y = 0, so z = 0 and theta = -0.000003, and the result is {0, 0}.
     */
    public static double[] bd09_To_Gcj02(double bd_lat, double bd_lon) {
        double gcj02[] = new double[2];
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gcj02[0] = z * Math.sin(theta);
        gcj02[1] = z * Math.cos(theta);
        return gcj02;
    }

    /**
     * Null until setOnItemClickListener is called; fenceBtnClicked checks for null before using
     * it.
     */
    private onItemClickListener onItemClickListener;
    //选择监听对象
    public interface onItemClickListener{
        void onItemClick();
    }

    public void setOnItemClickListener(PaopaoView.onItemClickListener listener){
        this.onItemClickListener = listener;
    }

}
