/*
 * Shows a readable place name for one coordinate in an address label. setPosition stores the
 * coordinate, becoming visible starts a reverse-geocode request for it, and the result callback
 * writes the chosen name into addressView, which getAddress reads back. setPosition must therefore
 * come before the window becomes visible.
 */
package com.baidu.track.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.view.MarqueeText;

import java.util.List;

public class FencePaopao extends RelativeLayout implements OnGetGeoCoderResultListener{
    @BindView(R.id.addressView)
    MarqueeText addressView;

    private GeoCoder mGeoCoder = null; //逆地理位置管理

    private LatLng latLng;
    public FencePaopao(Context context) {
        super(context);
    }
    /**
     * Only this constructor inflates the layout and binds addressView; the other two leave it
     * unbound.
     */
    public FencePaopao(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.paopao_fence,this);
        ButterKnife.bind(this);
    }

    public FencePaopao(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A new request is sent each time the window becomes visible. The GeoCoder is created once
        // and reused, and the listener is set before the request so the result reaches this view.
        if (visibility==View.VISIBLE){
            if (mGeoCoder == null){
                mGeoCoder = GeoCoder.newInstance();
            }
            mGeoCoder.setOnGetGeoCodeResultListener(this);
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                    .location(latLng)
                    .newVersion(1);
            mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    public void setPosition(LatLng latLng){
        this.latLng = latLng;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
        ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
        // Name fallback order: the first nearby POI, then street, town, district and city, then
        // 未知位置 when all are empty or absent.
        String str = "未知位置";
        if(poiInfoList!=null&&poiInfoList.size()>0){
            str = poiInfoList.get(0).getName();
        }else if(addressComponent!=null&& !TextUtils.isEmpty(addressComponent.street)){
            str = addressComponent.street;
        }else if(addressComponent!=null&& !TextUtils.isEmpty(addressComponent.town)){
            str = addressComponent.town;
        }else if(addressComponent!=null&& !TextUtils.isEmpty(addressComponent.district)){
            str = addressComponent.district;
        }else if(addressComponent!=null&& !TextUtils.isEmpty(addressComponent.city)){
            str = addressComponent.city;
        }
        System.out.println("地理位置:" + str);
        addressView.setText(str);
    }
    public String getAddress(){
        // An empty label, as before any geocode result arrives, reads as 未知位置.
        return addressView.getText().toString().length()==0?"未知位置":addressView.getText().toString();
    }

}
