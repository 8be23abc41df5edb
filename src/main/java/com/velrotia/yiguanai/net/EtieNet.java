/*
 * Client for the app's HTTP API. Every public call but two builds a string map from name/value
 * pairs with params and hands it to post, which forms the URL from the manifest host and the
 * method name and leaves sending, common fields and reply delivery to NetManger. uploadheadimg
 * uses NetManger's file overload instead, and getTcpServerInfo signs its own sorted fields and
 * blocks on OKhttp, returning its JSON.
 */
package com.velrotia.yiguanai.net;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belletor.net.OKhttp;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.demo.util.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import xj.network.IResponseListener;
import xj.network.NetManger;

/**
 * The app's server calls. Each posts its fields to API_HOST (manifest meta-data) + "/api/" + the
 * method's name through NetManger.getRequest(), which adds the common fields and the sign; the
 * listener gets the reply on the main thread.
 */
public class EtieNet {
    /**
     * Created lazily on the first getInstance; the lock makes concurrent first calls share one
     * instance.
     */
    private static EtieNet instance;

    public static synchronized EtieNet getInstance() {
        if (instance == null) {
            instance = new EtieNet();
        }
        return instance;
    }

    private EtieNet() {
    }

    static String host(Context context) {
        // Read from the manifest meta-data on every call rather than cached.
        return AppUtils.getMetadata(context, "API_HOST");
    }

    /**
     * keyValues: name, value, name, value... The map stays mutable: the request adds to it.
     */
    private static Map<String, String> params(Object... keyValues) {
        // Keys must be Strings and come in pairs, since an odd count throws out of bounds. Values
        // go through String.valueOf and null becomes an empty string, e.g. ("userid", 7, "page",
        // null) gives {userid=7, page=}; a repeated key keeps its last value.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
        return params;
    }

    private void post(Context context, String method, IResponseListener listener, Object... keyValues) {
        // Example: method "userstate" with host H posts to H/api/userstate; the listener is passed
        // on untouched.
        NetManger.getRequest().doPost(host(context) + "/api/" + method, params(keyValues), listener);
    }

    public void getserverconfiguration(Context context, int type, IResponseListener listener) {
        // type is sent as its decimal text, like every number passed through params.
        post(context, "getserverconfiguration", listener, "type", type);
    }

    /**
     * type 0: one-tap login with the SDK's token; type 1: phone number and SMS code.
     */
    public void isregisterorlogin(Context context, VerifyResult result, String phonenumber, String code, int type,
                                  IResponseListener listener) {
        // Only type 0 reads result, which must then be non-null; every other type, not just 1,
        // sends the phone number and code instead.
        if (type == 0) {
            post(context, "isregisterorlogin", listener, "type", type, "token", result.getToken(),
                    "opToken", result.getOpToken(), "operator", result.getOperator());
        } else {
            post(context, "isregisterorlogin", listener, "type", type, "phonenumber", phonenumber, "code", code);
        }
    }

    public void sendlogincode(Context context, String phonenumber, String type, IResponseListener listener) {
        post(context, "sendlogincode", listener, "phonenumber", phonenumber, "type", type);
    }

    /**
     * flag 0: the feedback page was opened; 1: the user confirmed the log upload.
     */
    public void UserFeedBack(Context context, int userid, String phonenumber, int flag, IResponseListener listener) {
        // A null phonenumber goes as an empty value rather than being left out.
        post(context, "UserFeedBack", listener, "userid", userid, "phonenumber", phonenumber, "flag", flag);
    }

    public void deleteByuser(Context context, int userid, String sharelocationnewsid, IResponseListener listener) {
        post(context, "deleteByuser", listener, "userid", userid, "sharelocationnewsid", sharelocationnewsid);
    }

    public void userloginout(Context context, int userid, IResponseListener listener) {
        post(context, "userloginout", listener, "userid", userid);
    }

    /**
     * Multipart: the file at filePath goes as the part "headdata".
     */
    public void uploadheadimg(Context context, int userid, String filePath, IResponseListener listener) {
        // Same URL scheme as post, but through the doPost overload that takes a file path.
        NetManger.getRequest().doPost(host(context) + "/api/uploadheadimg", params("userid", userid), filePath, listener);
    }

    public void userstate(Context context, int userid, IResponseListener listener) {
        post(context, "userstate", listener, "userid", userid);
    }

    public void userfriendslist(Context context, int userid, IResponseListener listener) {
        post(context, "userfriendslist", listener, "userid", userid);
    }

    public void deletefriend(Context context, int userid, int frienduserid, IResponseListener listener) {
        post(context, "deletefriend", listener, "userid", userid, "frienduserid", frienduserid);
    }

    /**
     * field: "userremark" (the nickname) or "canioperate" ("0"/"1").
     */
    public void updateuserinfo(Context context, int userid, String field, String value, IResponseListener listener) {
        // The field name and its new value are both sent as plain strings, so this one call covers
        // each field the caller names.
        post(context, "updateuserinfo", listener, "userid", userid, "field", field, "value", value);
    }

    public void messagelogginglist(Context context, int userid, int page, IResponseListener listener) {
        post(context, "messagelogginglist", listener, "userid", userid, "page", page);
    }

    /**
     * result 1: agree, 2: reject.
     */
    public void friendsaddresults(Context context, int userid, int frienduserid, int result, IResponseListener listener) {
        // result is not checked here; values other than 1 and 2 are sent as they are.
        post(context, "friendsaddresults", listener, "userid", userid, "frienduserid", frienduserid, "result", result);
    }

    public void enclosurelist(Context context, int userid, int frienduserid, IResponseListener listener) {
        post(context, "enclosurelist", listener, "userid", userid, "frienduserid", frienduserid);
    }

    /**
     * type: "create", "update", "switch" or "delete"; fenceid is 0 on create.
     */
    public void operationareaprotection(Context context, int userid, String fencename, int radius, double latitude,
                                        double longitude, int frienduserid, String address, int isopen, String type,
                                        int fenceid, IResponseListener listener) {
        // All ten fields go on every type, whether or not that type uses them; latitude and
        // longitude travel as Double text, e.g. 31.23 stays "31.23".
        post(context, "operationareaprotection", listener, "userid", userid, "fencename", fencename, "radius", radius,
                "latitude", latitude, "longitude", longitude, "frienduserid", frienduserid, "address", address,
                "isopen", isopen, "type", type, "fenceid", fenceid);
    }

    public void getEnclosureListNoticeReocrd(Context context, int userid, int frienduserid, IResponseListener listener) {
        post(context, "getEnclosureListNoticeReocrd", listener, "userid", userid, "frienduserid", frienduserid);
    }

    public void updateFriendNearRemindSwitch(Context context, int userid, int frienduserid, int friendcareswitch,
                                             int friendcaredistance, IResponseListener listener) {
        // The switch and distance are sent as given; their ranges are not checked here.
        post(context, "updateFriendNearRemindSwitch", listener, "userid", userid, "frienduserid", frienduserid,
                "friendcareswitch", friendcareswitch, "friendcaredistance", friendcaredistance);
    }

    public void getFriendNearRemindRecord(Context context, int userid, int frienduserid, IResponseListener listener) {
        post(context, "getFriendNearRemindRecord", listener, "userid", userid, "frienduserid", frienduserid);
    }

    /**
     * The member's track points of the day that starts at starttime (ms).
     */
    public void getTrackHistory(Context context, int userid, int frienduserid, long starttime, IResponseListener listener) {
        // starttime is sent as decimal milliseconds, so the caller picks the day's start.
        post(context, "getTrackHistory", listener, "userid", userid, "frienduserid", frienduserid, "starttime", starttime);
    }

    /**
     * entitynames: member user ids, comma-separated.
     */
    public void getLocationList(Context context, int userid, String entitynames, IResponseListener listener) {
        // entitynames goes as one string, joined by the caller.
        post(context, "getLocationList", listener, "userid", userid, "entitynames", entitynames);
    }

    /**
     * Blocking, off the main thread: the IM servers for this user, or null when unreachable.
     * Sent through OKhttp with the sign over its own fields.
     */
    public JSONObject getTcpServerInfo(int userid) {
        // A TreeMap keeps the keys sorted, the order the signer joins them in; onlyid sorts before
        // userid, so for user 7 the signed text reads onlyid=<id>&userid=7. An unset onlyid goes
        // as an empty string.
        TreeMap<String, String> fields = new TreeMap<>(params("userid", userid, "onlyid", ReadyFile.onlyid()));
        // Computed before sign is added, so the signature covers only the other fields; the
        // TreeMap then places sign between onlyid and userid.
        fields.put("sign", HMAC_SHA1Util.createHmacSha1Sign(fields));
        // The sorted fields become name/value pairs in the same order for OKhttp.
        List<NameValuePair> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return OKhttp.httpPost(pairs);
    }

    /**
     * The user registered with phonenumber, as seen by userid: type 0 not registered, 1 can be
     * added, 2 already a friend; with the invite's title, content, url and icon.
     */
    public void searchfriend(Context context, int userid, String phonenumber, IResponseListener listener) {
        post(context, "searchfriend", listener, "userid", userid, "phonenumber", phonenumber);
    }

    /**
     * Asks frienduserid to become userid's friend; the request shows in their notifications.
     */
    public void addfriend(Context context, int userid, int frienduserid, IResponseListener listener) {
        post(context, "addfriend", listener, "userid", userid, "frienduserid", frienduserid);
    }

    /**
     * The member's stays and ways between them on the day that starts at starttime (ms).
     */
    public void getStayPoints(Context context, int userid, int frienduserid, long starttime, IResponseListener listener) {
        // Same fields as getTrackHistory, sent to a different endpoint.
        post(context, "getStayPoints", listener, "userid", userid, "frienduserid", frienduserid, "starttime", starttime);
    }
}
