package com.velrotia.yiguanai.ui.notification;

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
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewHeader;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.WebUI;

import java.net.URLDecoder;
import java.util.List;

import xj.network.HttpException;
import xj.network.IResponseListener;

/**
 * Notification list screen with pull-down refresh, manual pull-up paging and agree, reject or
 * detail actions per row.
 */
public class NotificationUI extends BaseUI implements NotificationAdapter.onItemClickListener, XRefreshView.XRefreshViewListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;

    private NotificationAdapter adapter;
    private Member owner;
    /**
     * Page sent with the next request. Refresh resets it to 1, and each successful response
     * advances it.
     */
    private int page=1;
    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.nofitication_ui);
        // Binding looks views up in the window, so the content view has to be set first.
        ButterKnife.bind(this);

        adapter = new NotificationAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // 设置是否可以上拉加载
        xrefreshview.setPullLoadEnable(true);
        // 设置是否可以下拉刷新
        xrefreshview.setPullRefreshEnable(true);
        // 设置上拉加载是否自动加载
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setXRefreshViewListener(this);
        // Pull-up loads on release instead of automatically, in line with setAutoLoadMore(false).
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        // 设置自定义底部视图
        xrefreshview.setCustomFooterView(new CustomerFooter(this));
        // 设置自定义头部视图
        xrefreshview.setCustomHeaderView(new XRefreshViewHeader(this));

        // Starts the first load through the refresh path once the view is set up.
        xrefreshview.startRefresh();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick(R.id.back_iv) public void back() {
        finish();
    }

    private Member owner() {
        // Caches the first entry of the member map. An empty map makes next() throw
        // NoSuchElementException.
        if (owner == null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        System.out.println("刷新");
        // Refresh always restarts at page 1.
        page = 1;
        EtieNet.getInstance().messagelogginglist(activity, owner().getUserid(), page, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                JSONObject json = JSONObject.parseObject(response);
                xrefreshview.stopRefresh();
                // Only a response whose code is "10000" touches the list.
                if (json != null && json.getString("code").equals("10000")) {
                    page += 1;
                    // The data field holds URL-encoded JSON, so it is decoded before the second
                    // parse.
                    json = JSONObject.parseObject(URLDecoder.decode(json.getString("data")));
                    JSONArray arr = json.getJSONArray("list");
                    // An empty list keeps the rows already shown.
                    if (arr.size() > 0) {
                        List<UNRecord> prs = new GsonBuilder().serializeNulls().create().fromJson(arr.toJSONString(), new TypeToken<List<UNRecord>>(){}.getType());
                        adapter.refresh(prs);
                    }
                }
            }

            @Override
            public void onFail(HttpException e) {
                xrefreshview.stopRefresh();
            }
        });
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        System.out.println("加载");
        EtieNet.getInstance().messagelogginglist(activity, owner().getUserid(), page, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                JSONObject json = JSONObject.parseObject(response);
                xrefreshview.stopLoadMore();
                if (json != null && json.getString("code").equals("10000")) {
                    // page advances even when the returned list is empty. A failed call leaves it
                    // unchanged, so the next pull asks for the same page.
                    page += 1;
                    json = JSONObject.parseObject(URLDecoder.decode(json.getString("data")));
                    JSONArray arr = json.getJSONArray("list");
                    if (arr.size() > 0) {
                        List<UNRecord> prs = new GsonBuilder().serializeNulls().create().fromJson(arr.toJSONString(), new TypeToken<List<UNRecord>>(){}.getType());
                        // New rows are appended after the existing ones.
                        adapter.load(prs);
                    }
                }
            }

            @Override
            public void onFail(HttpException e) {
                xrefreshview.stopLoadMore();
            }
        });
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onItemClick(int action, UNRecord model, int position) {
        if (action == 0) {
            System.out.println("同意");
            final SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
            mSVProgressHUD.showWithStatus("请等待...");
            // Agree sends result 1 and reloads the whole list on success.
            EtieNet.getInstance().friendsaddresults(activity, owner().getUserid(), model.getFrienduserid(), 1, new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    mSVProgressHUD.dismiss();
                    JSONObject json = JSONObject.parseObject(response);
                    if (json != null && json.getString("code").equals("10000")) {
                        xrefreshview.startRefresh();
                    }
                }

                @Override
                public void onFail(HttpException e) {
                    mSVProgressHUD.dismiss();
                }
            });
        }else if (action == 1) {
            System.out.println("忽略");
            final SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
            mSVProgressHUD.showWithStatus("请等待...");
            // Reject sends result 2 and updates only this row. istype 2 with isdetails 0 gives
            // view type 2, so the row stays expanded and shows the rejected label.
            EtieNet.getInstance().friendsaddresults(activity, owner().getUserid(), model.getFrienduserid(), 2, new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    mSVProgressHUD.dismiss();
                    JSONObject json = JSONObject.parseObject(response);
                    if (json != null && json.getString("code").equals("10000")) {
                        model.setIstype(2);
                        model.setIsdetails(0);
                        adapter.update(model, position);
                    }
                }

                @Override
                public void onFail(HttpException e) {
                    mSVProgressHUD.dismiss();
                }
            });
        }else{
            System.out.println("详情");
            int isdetails = model.getIsdetails();
            // isdetails 1 returns the friend id to the caller and closes this screen, and 2 opens
            // the feedback page in WebUI. Other values do nothing.
            if (isdetails == 1) {
                Intent intent = new Intent(activity, MainStoryBoard.class);
                intent.putExtra("frienduserid", model.getFrienduserid());
                setResult(RESULT_OK, intent);
                finish();
            }else if (isdetails == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("name", model.getFeedtitle());
                bundle.putString("url", model.getFeedbackurl());
                Intent intent = new Intent(activity, WebUI.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
}
