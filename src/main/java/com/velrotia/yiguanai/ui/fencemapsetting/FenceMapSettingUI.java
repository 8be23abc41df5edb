/*
 * Lets the user place a circular fence on a Baidu map, then saves it through EtieNet as a create,
 * update or delete request. The user pans the map under a marker fixed at the screen centre and
 * sizes the radius with a vertical seek bar. onInitView takes the starting fence from the intent:
 * a new one at the cached position of frienduserid or at a fixed default point, or an existing
 * serialized fence to update. Once the map has loaded, the marker, circle and info window are
 * added and map-movement listening starts. From then on the circle, info window and radius label
 * are rebuilt from the map target and the seek bar progress. Saving reads the map target and the
 * seek bar rather than the fence object, so those are the values sent.
 */
package com.velrotia.yiguanai.ui.fencemapsetting;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.track.model.Location;
import com.baidu.track.view.FencePaopao;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.sp.SPPointCache;
import com.velrotia.yiguanai.ui.fenceedit.UNFence;
import com.velrotia.yiguanai.ui.fencemapsetting.verticalseekbar.view.VerticalSeekBar;
import com.velrotia.yiguanai.utils.StringUtils;
import com.velrotia.yiguanai.view.ClearEditText;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class FenceMapSettingUI extends BaseUI implements BaiduMap.OnMapStatusChangeListener, VerticalSeekBar.SlideChangeListener {
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.fencenameView)
    ClearEditText fencenameView;
    @BindView(R.id.delView)
    TextView delView;
    @BindView(R.id.radiusView)
    TextView radiusView;
    @BindView(R.id.verticalSeekBar)
    VerticalSeekBar verticalSeekBar;

    /**
     * Icon for the centre marker; its bitmap is recycled in onDestroy.
     */
    private BitmapDescriptor blueBD = BitmapDescriptorFactory.fromResource(R.drawable.gps_point);
    /**
     * Created in onMapLoaded and null until then, which navBtnPress checks before saving.
     */
    private Marker locationPointAnnotationView;
    /**
     * Info window shown on the marker; it is replaced each time map movement finishes.
     */
    private InfoWindow paopaoInfoWindow;
    /**
     * Circle overlay for the radius; it is removed when a drag starts or the progress changes, and
     * is null while no circle is drawn.
     */
    private Overlay mCircle;
    private BaiduMap mBaiduMap;

    private Member owner;

    private int frienduserid;
    /**
     * 0 selects the create path, and any other value the update path. The value also picks the
     * request fields: isopen 1, "create" and id 0 for 0, or else the fence's own isopen, "update"
     * and fenceid.
     */
    private int modificationType;
    /**
     * Supplies only the starting centre and radius, plus the isopen and fenceid sent on update and
     * delete.
     */
    private UNFence fence;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.fence_mapsetting_ui);
        ButterKnife.bind(this);

        mBaiduMap = mapView.getMap();
        mBaiduMap.setMaxAndMinZoomLevel(19, 4);
        fencenameView.setBackgroundResource(R.drawable.bg_editview);

        // getExtras() is dereferenced directly, so the intent must carry extras.
        modificationType = getIntent().getExtras().getInt("SERVER_FENCE_MODIFICATION_TYPE");
        frienduserid = getIntent().getExtras().getInt("frienduserid");
        if (modificationType == 0) {
            //创建
            Location location = SPPointCache.getInstance().pointCache(frienduserid + "");
            if (location != null && location.getLatLng() != null) {
                //定位到用户的当前所在位置
                fence = new UNFence(0,0,"","",location.getLatLng().latitude,location.getLatLng().longitude,100);
            } else {
                //定位到默认位置
                LatLng yiguanai_location = new LatLng(40.05703723, 116.3078927);
                fence = new UNFence(0,0,"","",yiguanai_location.latitude,yiguanai_location.longitude,100);
            }
            // There is no stored fence to delete while creating.
            delView.setVisibility(View.GONE);
        } else {
            //更新

            fence = (UNFence) getIntent().getExtras().getSerializable("fence");
            fencenameView.setText(fence.getFencename());
        }

        //更新圆形范围大小
        verticalSeekBar.setProgress(fence.getRadius());
        radiusView.setText(fence.getRadius() + "m");
        verticalSeekBar.setOnSlideChangeListener(this);

        final LatLng centerCoordinate = new LatLng(fence.getLatitude(), fence.getLongitude());

        //中心位置
        // Zoom 19 is the upper limit set by setMaxAndMinZoomLevel above.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centerCoordinate).zoom(19).build()), 100);

        //当地图完全加载完成
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mBaiduMap.setOnMapStatusChangeListener(FenceMapSettingUI.this);

                //获取地图中心点的屏幕坐标
                Point centerPoint = mBaiduMap.getMapStatus().targetScreen;

                // fixedScreenPosition pins the marker to the centre screen point, so the map
                // target is always the point under the marker while panning.
                MarkerOptions ooA = new MarkerOptions()
                        .icon(blueBD)
                        .position(centerCoordinate)
                        .fixedScreenPosition(centerPoint)
                        .anchor(0.5F, 0.5F);
                locationPointAnnotationView = (Marker)mBaiduMap.addOverlay(ooA);

                OverlayOptions circleOptions = new CircleOptions().center(centerCoordinate).radius(fence
                        .getRadius()).fillColor(0x201A1AFF);
                mCircle = mBaiduMap.addOverlay(circleOptions);

                // navBtnPress later gets this kind of view back through getInfoWindow().getView()
                // to read its address.
                FencePaopao paopaoView = new FencePaopao(activity, null);
                paopaoView.setPosition(centerCoordinate);
                paopaoInfoWindow = new InfoWindow(paopaoView, centerCoordinate, -20);
                locationPointAnnotationView.showInfoWindow(paopaoInfoWindow);
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick(R.id.back_iv)
    public void back(){
        //返回键被点击
        finish();
    }

    /**
     * 导航按钮被点击
     */
    @OnClick(R.id.ok_tv)
    public void navBtnPress() {
        // An empty name shows a dialog and reopens the keyboard without sending anything.
        if (fencenameView.getText().toString().length() == 0) {
            new SpeedDialog(activity, 3).setTitle("提示").setMessage("请设置围栏的名称").show();
            showKeyboard(fencenameView);
            return;
        }
        if (!StringUtils.isRightName(fencenameView.getText().toString())) {
            fencenameView.requestFocus();
            new SpeedDialog(activity, 3).setTitle("提示").setMessage("围栏的名称不能有特殊字符").show();
            return;
        }
        hideKeyboard(fencenameView);
        // Until the map has loaded there is no centre marker with its address to save.
        if (locationPointAnnotationView == null) {
            return;
        }

        final SVProgressHUD mSVProgressHUD;
        mSVProgressHUD = new SVProgressHUD(activity);
        mSVProgressHUD.showWithStatus("加载中...");
        // The saved centre is wherever the map now points, not the fence's original coordinates.
        LatLng finalCenterCoordinate = mBaiduMap.getMapStatus().target;
        FencePaopao fencePaopao = (FencePaopao)locationPointAnnotationView.getInfoWindow().getView();
        EtieNet.getInstance().operationareaprotection(activity,owner().getUserid(),fencenameView.getText().toString().replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]",""),verticalSeekBar.getProgress(),finalCenterCoordinate.latitude,finalCenterCoordinate.longitude,frienduserid,fencePaopao.getAddress(),modificationType == 0 ? 1 : fence.getIsopen(),modificationType == 0 ? "create" : "update",modificationType == 0 ? 0 : fence.getFenceid(),new IResponseListener(){

            @Override
            public void onResponse(String s) {
                mSVProgressHUD.dismiss();

                // Only code "10000" closes the screen. Any other code or a failure just dismisses
                // the progress HUD and leaves the screen open for another try.
                JSONObject json = JSONObject.parseObject(s);
                if (json != null) {
                    String code = json.getString("code");
                    if (code.equals("10000")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFail(HttpException e) {
                mSVProgressHUD.dismiss();
            }
        });
    }

    @OnClick(R.id.delView)
    public void deleteFenceWithID() {
        final SVProgressHUD mSVProgressHUD;
        mSVProgressHUD = new SVProgressHUD(activity);
        mSVProgressHUD.showWithStatus("加载中...");
        // Delete identifies the fence by fenceid alone and sends a blank name and address, zero
        // radius, zero coordinates and isopen 0. The response handling matches save.
        EtieNet.getInstance().operationareaprotection(activity,owner().getUserid(),"",0,0.0D,0.0D,frienduserid,"",0,"delete",fence.getFenceid(),new IResponseListener(){

            @Override
            public void onResponse(String s) {
                mSVProgressHUD.dismiss();

                JSONObject json = JSONObject.parseObject(s);
                if (json != null) {
                    String code = json.getString("code");
                    if (code.equals("10000")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFail(HttpException e) {
                mSVProgressHUD.dismiss();
            }
        });

    }

    /**
     * Lazily caches the first member that the members() map's values yield, and reuses it for
     * later requests.
     */
    private Member owner() {
        if (owner == null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the marker bitmap and the map view after the base teardown.
        blueBD.recycle();
        mapView.onDestroy();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        System.out.println("onMapStatusChangeStart");
        if (mCircle != null) {
            mCircle.remove();
            mCircle = null;
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        System.out.println("onMapStatusChangeFinish");
        // Redraws the circle at the new target using the current seek bar radius.
        if (mCircle == null) {
            OverlayOptions circleOptions = new CircleOptions().center(mapStatus.target).radius(verticalSeekBar.getProgress()).fillColor(0x201A1AFF);
            mCircle = mBaiduMap.addOverlay(circleOptions);
        }
        // The old info window is hidden and a new FencePaopao is built at the new target, so the
        // address read on save follows the centre.
        if (paopaoInfoWindow != null) {
            mBaiduMap.hideInfoWindow(paopaoInfoWindow);
            paopaoInfoWindow = null;
        }

        FencePaopao paopaoView = new FencePaopao(activity, null);
        paopaoView.setPosition(mapStatus.target);
        paopaoInfoWindow = new InfoWindow(paopaoView, mapStatus.target, -20);
        locationPointAnnotationView.showInfoWindow(paopaoInfoWindow);
    }

    @Override
    public void onStart(VerticalSeekBar v, int progress) {

    }

    @Override
    public void onProgress(VerticalSeekBar v, int progress) {
        System.out.println("progress>>>>" + progress);
        // Each progress step replaces the circle at the current map target. The null check below
        // is always true after the removal.
        if (mCircle != null) {
            mCircle.remove();
            mCircle = null;
        }
        if (mCircle == null) {
            LatLng finalCenterCoordinate = mBaiduMap.getMapStatus().target;
            OverlayOptions circleOptions = new CircleOptions().center(finalCenterCoordinate).radius(progress).fillColor(0x201A1AFF);
            mCircle = mBaiduMap.addOverlay(circleOptions);
        }
        // Keeps the label in step with the radius, e.g. progress 250 shows "250m".
        radiusView.setText(progress + "m");
    }

    @Override
    public void onStop(VerticalSeekBar v, int progress) {
        // Only logs; the circle and label were already updated in onProgress.
        System.out.println("onStop>>>>" + progress);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * This two-argument overload does nothing; circle removal lives in the one-argument version.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }
}
