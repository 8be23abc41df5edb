/*
 * Screen that lists, toggles and edits the geofences kept for one friend, whose id arrives as the
 * frienduserid extra. onInitView sets up the adapter with its footer, and each onResume fetches
 * the fence list and fence limit from the server and hands them to the adapter. A row toggle is
 * sent to the server, and the switch flips back if the request fails or returns another code. Edit
 * taps open FenceMapSettingUI for that fence; footer taps open it for a new fence, but only while
 * fencelimit is 1.
 */
package com.velrotia.yiguanai.ui.fenceedit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.fencemapsetting.FenceMapSettingUI;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class FenceEditUI extends BaseUI implements FenceEditAdapter.onItemClickListener {

    private Member owner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter through updateFence, so clear, add and set here change what the
     * adapter reads.
     */
    private List<UNFence> points = new ArrayList<>();

    private FenceEditAdapter adapter;
    private int frienduserid;
    /**
     * Copied from the last successful list response; it stays 0 until one arrives, which blocks
     * adding.
     */
    private int fencelimit;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.fenceedit_ui);
        ButterKnife.bind(this);

        // getExtras() returns null when the intent carries no extras, so the screen must be
        // started with a Bundle holding frienduserid.
        frienduserid = getIntent().getExtras().getInt("frienduserid");

        adapter = new FenceEditAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The footer count is set before any data arrives, so the first layout shows only the
        // footer.
        adapter.addBottomView();
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including the return from the map editor; each
        // answer replaces its entries instead of appending.
        EtieNet.getInstance().enclosurelist(context, owner().getUserid(), frienduserid, new IResponseListener() {
            @Override
            public void onResponse(String json) {
                System.out.println("------>" + json);
                JSONObject jsonobject = JSONObject.parseObject(json);
                if (jsonobject == null) {
                    return;
                }
                // Only code "10000" is handled; the data field is URL-decoded before it is parsed
                // as JSON.
                if (jsonobject.getString("code").equals("10000")) {
                    JSONObject dataObject = JSONObject.parseObject(URLDecoder.decode(jsonobject.getString("data")));
                    fencelimit = dataObject.getIntValue("fencelimit");
                    JSONArray jsonArray = dataObject.getJSONArray("list");
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    points.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element is written back to JSON text by fastjson and read into a
                        // UNFence by Gson.
                        JSONObject object = jsonArray.getJSONObject(i);
                        UNFence fence = gson.fromJson(object.toJSONString(), UNFence.class);
                        points.add(fence);
                    }

                    // Passing the same list still triggers a full redraw through
                    // notifyDataSetChanged.
                    adapter.updateFence(points);
                }
            }

            @Override
            public void onFail(HttpException error) {

            }
        });
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }


    /**
     * Lazily takes the first entry in UNMember's members map, in its iteration order, and caches
     * it; next() throws NoSuchElementException if the map is empty.
     */
    private Member owner() {
        if (owner == null) {
            this.owner = UNMember.getInstance().members().values().iterator().next();
        }
        return this.owner;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onItemClick(int type, final UNFence fence, final int position, final SwitchCompat switchCompat) {
        if (type == 0) {
            // A non-null switch means a toggle; null means the edit icon was tapped.
            if (switchCompat != null) {
                final SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
                mSVProgressHUD.showWithStatus("加载中...");
                // Sends the switch's new state (1 on, 0 off) together with the fence's stored
                // fields and the "switch" action.
                EtieNet.getInstance().operationareaprotection(activity, owner().getUserid(), fence.getFencename(), fence.getRadius(), fence.getLatitude(), fence.getLongitude(), frienduserid, fence.getAddress(), switchCompat.isChecked() ? 1 : 0,
                        "switch", fence.getFenceid(), new IResponseListener() {
                            @Override
                            public void onResponse(String jsonstr) {
                                mSVProgressHUD.dismiss();
                                JSONObject jsonObject = JSONObject.parseObject(jsonstr);
                                if (jsonObject == null) {
                                    return;
                                }
                                if (jsonObject.getString("code").equals("10000")) {
                                    // On success the new state is written into the fence and the
                                    // shared list without a redraw, since the switch already shows
                                    // it.
                                    fence.setIsopen(switchCompat.isChecked() ? 1 : 0);
                                    points.set(position, fence);
                                } else {
                                    // Any other code flips the switch back so it matches the
                                    // server again.
                                    switchCompat.setChecked(!switchCompat.isChecked());
                                }
                            }

                            @Override
                            public void onFail(HttpException error) {
                                mSVProgressHUD.dismiss();
                                switchCompat.setChecked(!switchCompat.isChecked());
                            }
                        });
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fence", fence);
                bundle.putInt("frienduserid", frienduserid);
                // Type 1 asks FenceMapSettingUI to edit the fence passed here; the footer branch
                // below sends 0 to create a new one.
                bundle.putInt("SERVER_FENCE_MODIFICATION_TYPE", 1);

                openActivity(FenceMapSettingUI.class, bundle);
            }
        } else {
            // A fencelimit of 1 allows another fence; any other value shows a dialog instead.
            if (fencelimit == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("frienduserid", frienduserid);
                bundle.putInt("SERVER_FENCE_MODIFICATION_TYPE", 0);
                openActivity(FenceMapSettingUI.class, bundle);
            } else {
                new SpeedDialog(activity, 3).setTitle("提示").setMessage("无法添加更多围栏").show();
            }

        }
    }
}
