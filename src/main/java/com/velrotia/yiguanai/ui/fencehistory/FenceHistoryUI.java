/*
 * Lists a friend's fence enter and leave records. On each resume it asks the server for the
 * records between the stored owner and the friend id from the intent, parses them into History
 * objects and hands them to HistoryAdapter. Tapping a row opens FenceHistoryDetailUI with that
 * record, and the setting view opens FenceEditUI. Both screens receive the same friend id.
 */
package com.velrotia.yiguanai.ui.fencehistory;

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
import com.velrotia.yiguanai.ui.fenceedit.FenceEditUI;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class FenceHistoryUI extends BaseUI implements HistoryAdapter.onItemClickListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private HistoryAdapter adapter;
    /**
     * This list is owned here and passed to the adapter by reference, so the adapter shows this
     * same instance. It is cleared and refilled on each successful response.
     */
    private List<History> points = new ArrayList<>();
    private Member owner;
    private int frienduserid;


    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onInitView(Bundle paramBundle) {

        setContentView(R.layout.fence_history_ui);
        ButterKnife.bind(this);

        // A missing extra reads as 0, and that value is still sent with the request and passed on
        // to the next screens.
        frienduserid= getIntent().getExtras().getInt("frienduserid");

        adapter = new HistoryAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each answer replaces the list, so repeated resumes do not add the same entries twice. The
        // request runs on every resume, so coming back from the editor or detail screen reloads
        // it.
        // The requester id comes from owner(), which throws when no member is stored.
        EtieNet.getInstance().getEnclosureListNoticeReocrd(context, owner().getUserid(), frienduserid, new IResponseListener() {
            @Override
            public void onResponse(String str) {
                System.out.println("------>"+str);
                com.alibaba.fastjson.JSONObject resultJson = com.alibaba.fastjson.JSONObject.parseObject(str);
                // Only code "10000" counts as success. A null parse result or any other code
                // leaves the current list and rows as they were.
                if (resultJson != null && resultJson.getString("code").equals("10000")) {
                    // The "data" field holds a URL-encoded JSON string. It is decoded, then
                    // parsed, and its "list" array is read.
                    JSONArray list = JSONObject.parseObject(URLDecoder.decode(resultJson.getString("data"))).getJSONArray("list");
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    points.clear();
                    for (int i=0;i<list.size();i++){
                        // Each element is written back to JSON text by fastjson and read by Gson
                        // into History, so the JSON keys must match the field names, for example
                        // "fenceradius". Gson fills the fields directly and does not call the
                        // constructor.
                        History history = gson.fromJson(list.getJSONObject(i).toJSONString(), History.class);
                        points.add(history);
                    }
                    // Passes the same list again, and the adapter refreshes every row.
                    adapter.updateFence(points);

                }
            }

            @Override
            public void onFail(HttpException e) {

            }
        });
    }

    @OnClick(R.id.settingView)
    public void settingView(){
        Intent intent = new Intent(activity, FenceEditUI.class);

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
    public void back(){
        finish();
    }

    /**
     * Caches the first entry of the stored member map as the requesting user. Later calls reuse it
     * even if the map changes.
     */
    private Member owner(){
        if (owner==null){
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public void onItemClick(History history, int i) {
        Intent intent = new Intent(activity, FenceHistoryDetailUI.class);

        Bundle bundle = new Bundle();
        bundle.putInt("frienduserid", frienduserid);
        // History implements Serializable, which lets it travel in the bundle. The detail screen
        // reads it back with the same "history" key.
        bundle.putSerializable("history", history);

        intent.putExtras(bundle);
        startActivity(intent);
    }

}
