/*
 * Shows the signed-in user's friends and routes actions on them. onInitView reads the
 * userid-to-timestamp map handed over through WeakDataHolder, fills the adapter from the locally
 * stored members, adds the add-friend footer and asks the server for the user's viptype. Each
 * onResume downloads the friend list again, replaces the local store with it and refreshes the
 * adapter, so changes made on the add-friend screen appear on return. onItemClick turns adapter
 * taps into a delete confirmation, a map view of a friend's trace gated by viptype, or the
 * add-friend screen.
 */
package com.velrotia.yiguanai.ui.members;

import android.app.Dialog;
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
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.SpeedDialog.listener.OnSelectClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.addmember.AddMemberUI;
import com.velrotia.yiguanai.utils.WeakDataHolder;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class MembersUI extends BaseUI implements  MemberAdapter.onItemClickListener{

    @BindView(R.id.recyclerView)
    RecyclerView  recyclerView;

    /**
     * Cached view of the UNMember store's map, keyed by userid; filled lazily by members() and
     * replaced after each friend list download.
     */
    private Map<Integer, Member> members;
    private Member               owner;
    private MemberAdapter adapter;
    private Map<Integer, Long>   membersDic   = new HashMap<>();

    private boolean isshow;
    /**
     * -1 until the userstate response arrives; only 0 blocks viewing other friends' traces.
     */
    private int viptype = -1;

    @Override
    public void onInitView(Bundle bundle) {
        setContentView(R.layout.members_ui);
        ButterKnife.bind(this);

        // The timestamps must be placed under "members" before this screen starts; without them it
        // finishes.
        membersDic = (Map<Integer, Long>) WeakDataHolder.getInstance().getData("members");
        if(membersDic == null){
            finish();
        }
        // Passed to every updateMember call; when false the adapter drops the first value of the
        // members map, and owner() also takes the first value of the store's map.
        isshow = SPSaveUtils.getInstance().isshow();

        adapter = new MemberAdapter(activity,owner().getUserid());
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        Collection<Member> collection = members().values();
        List<Member> list = new ArrayList<>(collection);
        adapter.updateMember(list,membersDic,isshow);

        // Called after the first updateMember, so the footer shows once the list next refreshes.
        adapter.addBottomView();

        SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
        mSVProgressHUD.showWithStatus("加载中...");
        EtieNet.getInstance().userstate(activity,owner().getUserid(), new IResponseListener() {
            @Override
            public void onResponse(String s) {
                mSVProgressHUD.dismiss();
                JSONObject jsonObject = JSONObject.parseObject(s);
                if(jsonObject == null){
                    return;
                }
                // A code of "10000" marks success; the data field arrives URL-encoded and is
                // decoded before being parsed as JSON.
                if(jsonObject.getString("code").equals("10000")){
                    JSONObject data = JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data")));
                    viptype = data.getIntValue("viptype");
                }
            }

            @Override
            public void onFail(HttpException e) {
                mSVProgressHUD.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs after onInitView and again each time the screen returns to the front.
        EtieNet.getInstance().userfriendslist(activity,owner().getUserid(), new IResponseListener() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                if(jsonObject == null){
                    return;
                }
                if(jsonObject.getString("code").equals("10000")){
                    JSONObject dataObject = JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data")));
                    JSONArray datalist = dataObject.getJSONArray("list");
                    // The store is emptied before the download is written back, so friends missing
                    // from the response disappear locally.
                    UNMember.getInstance().deleteAll();

                    // Each list entry is re-serialised with fastjson and read back through
                    // Member.MemberDeserializer.
                    Gson gson = new GsonBuilder().serializeNulls()
                            .registerTypeAdapter(Member.class, new Member.MemberDeserializer())
                            .create();
                    for (int i = 0; i < datalist.size(); i++) {
                        JSONObject jsonObj = datalist.getJSONObject(i);
                        Member member = gson.fromJson(jsonObj.toJSONString(), Member.class);
                        UNMember.getInstance().addOrUpdateMember(member);
                        System.out.println("member>>"+member.toString());
                    }
                    // Reloads the cache from the store so members() returns the fresh map.
                    members = UNMember.getInstance().members();
                    Collection collection = members().values();
                    List<Member> list = new ArrayList<>(collection);
                    adapter.updateMember(list,membersDic,isshow);
                }

            }

            @Override
            public void onFail(HttpException e) {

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
     * Falls back to the store only while the cache is null.
     */
    private Map<Integer, Member> members() {
        if ( members == null ) {
            members = UNMember.getInstance().members();
        }
        return members;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onItemClick(int type, Member member, int position, int typeBtn) {
        System.out.println("type "+type +" postion "+position + " typeBtn "+typeBtn);
        if(type==0){
            // typeBtn 0 comes only from the delete button, which the adapter hides for the
            // signed-in user's row.
            if(typeBtn == 0){
                System.out.println("删除好友");

                SpeedDialog dialog = new SpeedDialog(this);
                dialog.setTitle("提示")
                        .setSureText("确定")
                        .setMessage("确定要解除好友吗？")
                        .setSureClickListener(new OnSelectClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
                                mSVProgressHUD.showWithStatus("删除中...");
                                // The delete request is sent first; only a success code removes
                                // the member captured by the click from the store and the cached
                                // map.
                                EtieNet.getInstance().deletefriend(context,owner().getUserid(), member.getUserid(), new IResponseListener() {
                                    @Override
                                    public void onResponse(String s) {
                                        mSVProgressHUD.dismiss();
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        if(jsonObject == null){
                                            return;
                                        }
                                        if(jsonObject.getString("code").equals("10000")){
                                            UNMember.getInstance().delMember(member.getUserid());
                                            members.remove(member.getUserid());
                                            Collection collection = members().values();
                                            List<Member> list = new ArrayList<>(collection);
                                            // membersDic is passed again unchanged; the adapter
                                            // keeps referring to the same timestamp map.
                                            adapter.updateMember(list,membersDic,isshow);
                                        }
                                    }

                                    @Override
                                    public void onFail(HttpException e) {
                                        mSVProgressHUD.dismiss();
                                    }
                                });
                            }
                        })
                        .show();



            } else {

                // With viptype 0 only the signed-in user's own trace opens; other rows show the
                // VIP dialog and stop. While viptype is still -1 or any other value, every trace
                // opens.
                if(viptype==0){//未开通vip 不能点击

                    if(owner().getUserid() == member.getUserid()){
                        //可以点击

                    }else{
                        HLXibAlertVipDialog alert = new HLXibAlertVipDialog(activity);
                        alert.show();
                        return;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putInt("userid", member.getUserid());
                // The timestamp falls back to 0 when the friend has no entry in membersDic.
                bundle.putLong("timestamp", membersDic.get(member.getUserid() ) == null ? 0: membersDic.get(member.getUserid() ));
                bundle.putString("type", "GotoMapViewVCNotification");
                System.out.println("好友列表查看足迹"+bundle);
                openActivity(MainStoryBoard.class, bundle);
            }

        }else{
            System.out.println("添加好友");
            // type 1 comes only from the footer row.
            openActivity(AddMemberUI.class);
        }
    }

    private Member owner() {
        if ( owner == null ) {
            // The owner is whichever member the store's map yields first; with an empty store
            // next() throws NoSuchElementException.
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public void onWidgetClick(View view) {

    }
}
