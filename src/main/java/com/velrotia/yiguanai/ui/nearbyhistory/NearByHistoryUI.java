/*
 * Lists the proximity-reminder records for one friend, given by the "frienduserid" extra.
 * onInitView sets up a vertical RecyclerView with a HistoryAdapter and registers this activity for
 * row taps. Each onResume asks the server for the records for owner() and that friend and fills
 * the shared points list from the reply. The settings button opens NearByUI for the friend. A
 * tapped row opens NearByHistoryDetailUI with the friend id and the chosen History.
 */
package com.velrotia.yiguanai.ui.nearbyhistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.nearby.NearByUI;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class NearByHistoryUI extends BaseUI
        implements HistoryAdapter.onItemClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * This list is handed to the adapter itself, so the adapter shows whatever this field holds
     * after each refresh.
     */
    private List<History> points = new ArrayList<>();
    private Member owner;
    private int frienduserid;

    @Override
    public void onInitView(Bundle bundle) {
        setContentView(R.layout.fence_history_ui);
        ButterKnife.bind(this);

        frienduserid = getIntent().getExtras().getInt("frienduserid");

        adapter = new HistoryAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each answer replaces the rows, so returning from settings or detail does not duplicate
        // them.
        EtieNet.getInstance().getFriendNearRemindRecord(
                context, owner().getUserid(), frienduserid, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("------>" + response);
                        JSONObject responseJson  = JSONObject.parseObject(response);
                        if( responseJson!=null){
                            // Only code "10000" is handled. Its "data" field is URL-decoded text
                            // holding a JSON object whose "list" array has one record per element.
                            if(responseJson.getString("code").equals("10000")){
                            JSONObject json = JSONObject.parseObject(URLDecoder.decode(responseJson.getString("data")));
                            JSONArray list = json.getJSONArray("list");
                            // Each element is written back to JSON text and parsed by Gson into a
                            // History, so the fields map by Gson's name matching.
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            points.clear();
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject object = list.getJSONObject(i);
                                History history = gson.fromJson(object.toJSONString(),History.class);
                                points.add(history);
                            }
                            adapter.updateFence(points);
                            }

                        }
                    }

                    // A failed request changes nothing, and the rows from the last successful load
                    // stay on screen.
                    @Override
                    public void onFail(HttpException e) {
                    }
                });
    }

    @OnClick(R.id.settingView)
    public void settingView() {

        Intent intent = new Intent(activity, NearByUI.class);
        Bundle bundle = new Bundle();
        bundle.putInt("frienduserid", frienduserid);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }


    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * Lazily caches the first Member in UNMember.members(); an empty map makes next() throw.
     */
    private Member owner() {
        if (owner == null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public void onItemClick(History history, int pos) {

        Intent intent = new Intent(activity, NearByHistoryDetailUI.class);
        Bundle bundle = new Bundle();
        bundle.putInt("frienduserid", frienduserid);
        // Sent as a Serializable; NearByHistoryDetailUI reads it back under the same "history"
        // key.
        bundle.putSerializable("history", history);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
