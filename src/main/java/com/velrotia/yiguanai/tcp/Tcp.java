/*
 * Initializes, restarts or starts the client from IMSClientBootstrap. Each time it hands over a
 * TcpServer bound to the current member and a JSON payload holding the push device ID, IMEI, user
 * ID and the ReadyFile.onlyid value under "sdid". init runs whether or not the user is logged in
 * and sends user ID 0 when logged out, while restart and start return at once unless the "islogin"
 * flag is set. Any failure is printed and swallowed, so none of the three methods throws to its
 * caller.
 */
package com.velrotia.yiguanai.tcp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.belletor.chat.im.IMSClientBootstrap;
import com.mob.secverify.demo.util.PhoneUtil;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.ReadyFile;
import com.velrotia.yiguanai.sp.SPSaveUtils;

public class Tcp {

    public static void init(Context context) {
        try {
            System.out.println("TCP  初始化");
            String alibaba = PushServiceFactory.getCloudPushService().getDeviceId();
            String onlyid = ReadyFile.onlyid();
            Member member = null;
            // Looks up the member only when logged in; otherwise it stays null and the payload
            // carries userid 0.
            if (SPSaveUtils.getInstance().islogin()) {
                // Takes the first value of the members map; if the map is empty, next() throws and
                // the outer catch ends init without calling the bootstrap.
                member = UNMember.getInstance().members().values().iterator().next();
            }

            JSONObject object = new JSONObject();
            // A separate catch means a failure while filling the payload, such as reading the
            // IMEI, does not skip the bootstrap call; fields put before the failure are still
            // sent.
            try {
                object.put("alibaba", alibaba);
                object.put("imei", PhoneUtil.getPhoneIMEI(context));
                object.put("userid", member == null ? 0 : member.getUserid());
                object.put("sdid", onlyid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passes the application context rather than the caller's, plus the value 1 and the
            // member-bound TcpServer whose getIp fetches server addresses.
            IMSClientBootstrap.getInstance().init(context.getApplicationContext(), new TcpServer(member), 1, object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void restart(Context context) {
        try {
            System.out.println("TCP  restart");
            // Unlike init, a logged-out state stops here and leaves the client untouched.
            boolean login = SPSaveUtils.getInstance().islogin();
            if (!login) {
                System.out.println("TCP  restart停止");
                return;
            }
            String alibaba = PushServiceFactory.getCloudPushService().getDeviceId();
            String onlyid = ReadyFile.onlyid();
            // Same first-member lookup as init; an empty map throws, the outer catch handles it,
            // and nothing is restarted.
            Member member = UNMember.getInstance().members().values().iterator().next();

            JSONObject object = new JSONObject();
            try {
                object.put("alibaba", alibaba);
                object.put("imei", PhoneUtil.getPhoneIMEI(context));
                object.put("userid", member == null ? 0 : member.getUserid());
                object.put("sdid", onlyid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hands over context as given, not its application context as init does.
            IMSClientBootstrap.getInstance().restart(context, new TcpServer(member), object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public static void start(Context context) {
        try {
            System.out.println("TCP  start");
            // Same login gate as restart: without "islogin" the client is not started.
            boolean login = SPSaveUtils.getInstance().islogin();
            if (!login) {
                System.out.println("TCP  start停止");
                return;
            }
            String alibaba = PushServiceFactory.getCloudPushService().getDeviceId();
            String onlyid = ReadyFile.onlyid();
            // An empty members map throws here and is caught below, so start is skipped.
            Member member = UNMember.getInstance().members().values().iterator().next();

            JSONObject object = new JSONObject();
            try {
                object.put("alibaba", alibaba);
                object.put("imei", PhoneUtil.getPhoneIMEI(context));
                object.put("userid", member == null ? 0 : member.getUserid());
                object.put("sdid", onlyid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            IMSClientBootstrap.getInstance().start(context, new TcpServer(member), object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
