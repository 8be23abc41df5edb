/*
 * Part of the stand-in for the app's API server (see ApiServer): one entry per EtieNet call,
 * each computing its reply from the server's state. Add an endpoint with on(name, handler).
 */
package replacement;

import static replacement.ApiServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mob.secverify.SecVerify;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Endpoints {

    static void on(String method, Endpoint endpoint) {
        ENDPOINTS.put("/api/" + method, endpoint);
    }

    private static int i(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    private static double d(Map<String, String> p, String key) {
        return Double.parseDouble(p.get(key));
    }

    private static JSONObject list(List<JSONObject> items, String key, Object value, String key2, Object value2) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (String.valueOf(value).equals(item.getString(key)) && (key2 == null || String.valueOf(value2).equals(item.getString(key2)))) {
                found.add(item);
            }
        }
        return new JSONObject().fluentPut("list", newestFirst(found));
    }

    private static final JSONObject NOT_FRIEND = fail("对方不是你的好友", "dialog");

    static void register() {
        ENDPOINTS.put(TCP_PATH, (p, f) -> ok(new JSONObject().fluentPut("result", tcpServers)));

        // Not encoded: the login screens parse data as it comes.
        on("getserverconfiguration", (p, f) -> reply("10000", "", "", null).fluentPut("data", config));

        on("sendlogincode", (p, f) -> {
            String phone = p.get("phonenumber");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("手机号码格式不正确", "toast");
            }
            smsCodes.put(phone, newSmsCode());
            return reply("10000", "验证码已发送", "toast", null);
        });

        on("isregisterorlogin", (p, f) -> {
            String phone;
            if ("0".equals(p.get("type"))) {
                phone = SecVerify.takeToken(p.get("token"));
                if (phone == null) {
                    return fail("一键登录失败，请使用验证码登录", "toast");
                }
            } else {
                phone = p.get("phonenumber");
                if (phone == null || smsCodes.get(phone) == null || !smsCodes.get(phone).equals(p.get("code"))) {
                    return fail("验证码错误", "toast");
                }
            }
            User u = null;
            for (User each : users.values()) {
                if (each.phonenumber.equals(phone)) {
                    u = each;
                }
            }
            if (u == null) {
                u = users.get(addUser(phone, ""));
            }
            u.loggedIn = true;
            return ok(new JSONObject().fluentPut("owner", u.json()).fluentPut("onlyid", newOnlyid()));
        });

        on("UserFeedBack", (p, f) -> {
            feedbacks.add(new JSONObject().fluentPut("userid", i(p, "userid")).fluentPut("phonenumber", p.get("phonenumber"))
                    .fluentPut("flag", i(p, "flag")).fluentPut("time", time(System.currentTimeMillis())));
            return "1".equals(p.get("flag")) ? reply("10000", "日志已上传", "toast", null) : ok(null);
        });

        on("deleteByuser", (p, f) -> {
            Integer owner = shareNews.get(p.get("sharelocationnewsid"));
            if (owner == null || owner != i(p, "userid")) {
                return fail("该记录不存在", "toast");
            }
            shareNews.remove(p.get("sharelocationnewsid"));
            return ok(null);
        });

        on("userloginout", (p, f) -> {
            users.get(i(p, "userid")).loggedIn = false;
            return ok(null);
        });

        on("uploadheadimg", (p, f) -> {
            if (f == null || f.length == 0) {
                return fail("请选择图片", "toast");
            }
            User u = users.get(i(p, "userid"));
            String path = "/avatar/" + u.userid + "-" + nextId++ + ".jpg";
            avatars.put(path, f);
            u.headurl = u.realheadurl = BASE + path;
            return ok(new JSONObject().fluentPut("headurl", u.realheadurl));
        });

        on("userstate", (p, f) -> ok(users.get(i(p, "userid")).json()));

        on("userfriendslist", (p, f) -> {
            int userid = i(p, "userid");
            JSONArray list = new JSONArray();
            list.add(users.get(userid).json().fluentPut("friendcareswitch", 0).fluentPut("friendcaredistance", 0));
            for (int friend : friendsOf(userid)) {
                int[] setting = care.getOrDefault(userid + ":" + friend, new int[]{0, 0});
                list.add(users.get(friend).json().fluentPut("friendcareswitch", setting[0]).fluentPut("friendcaredistance", setting[1]));
            }
            return ok(new JSONObject().fluentPut("list", list));
        });

        on("deletefriend", (p, f) -> {
            int userid = i(p, "userid"), friend = i(p, "frienduserid");
            if (!friendsOf(userid).remove(friend)) {
                return NOT_FRIEND;
            }
            friendsOf(friend).remove(userid);
            care.remove(userid + ":" + friend);
            care.remove(friend + ":" + userid);
            return ok(null);
        });

        on("updateuserinfo", (p, f) -> {
            User u = users.get(i(p, "userid"));
            if ("userremark".equals(p.get("field"))) {
                u.nikename = p.get("value");
            } else if ("canioperate".equals(p.get("field"))) {
                u.canioperate = i(p, "value");
            } else {
                return fail("不支持修改该资料", "toast");
            }
            return ok(null);
        });

        on("messagelogginglist", (p, f) -> {
            JSONArray all = list(messages, "touserid", p.get("userid"), null, null).getJSONArray("list");
            int from = Math.min(all.size(), (Math.max(i(p, "page"), 1) - 1) * PAGE_SIZE);
            return ok(new JSONObject().fluentPut("list", new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)))));
        });

        on("friendsaddresults", (p, f) -> {
            int userid = i(p, "userid"), friend = i(p, "frienduserid");
            for (JSONObject m : messages) {
                if (m.getIntValue("touserid") == userid && m.getIntValue("frienduserid") == friend && m.getIntValue("istype") == 3) {
                    m.put("istype", i(p, "result") == 1 ? 1 : 2);
                    if (i(p, "result") == 1) {
                        addFriend(userid, friend);
                        message(friend, userid, 0, 1, "好友请求已通过", users.get(userid).nikename + "同意了你的好友请求");
                    }
                    return ok(null);
                }
            }
            return fail("该请求已失效", "dialog");
        });

        on("enclosurelist", (p, f) -> {
            if (!related(i(p, "userid"), i(p, "frienduserid"))) {
                return NOT_FRIEND;
            }
            JSONArray list = new JSONArray();
            for (JSONObject fence : fences.values()) {
                if (fence.getIntValue("userid") == i(p, "userid") && fence.getIntValue("frienduserid") == i(p, "frienduserid")) {
                    list.add(fence);
                }
            }
            return ok(new JSONObject().fluentPut("fencelimit", list.size() < FENCE_LIMIT ? 1 : 0).fluentPut("list", list));
        });

        on("operationareaprotection", (p, f) -> {
            int userid = i(p, "userid"), friend = i(p, "frienduserid");
            String type = p.get("type");
            JSONObject fence = fences.get(i(p, "fenceid"));
            if ("create".equals(type)) {
                if (!related(userid, friend)) {
                    return NOT_FRIEND;
                }
                int count = 0;
                for (JSONObject each : fences.values()) {
                    count += each.getIntValue("userid") == userid && each.getIntValue("frienduserid") == friend ? 1 : 0;
                }
                if (count >= FENCE_LIMIT) {
                    return fail("无法添加更多围栏", "dialog");
                }
                fence = new JSONObject().fluentPut("fenceid", nextId++).fluentPut("userid", userid).fluentPut("frienduserid", friend);
                fences.put(fence.getIntValue("fenceid"), fence);
            }
            if (fence == null || fence.getIntValue("userid") != userid) {
                return fail("围栏不存在", "dialog");
            }
            if ("delete".equals(type)) {
                fences.remove(fence.getIntValue("fenceid"));
            } else if ("switch".equals(type)) {
                fence.put("isopen", i(p, "isopen"));
            } else if ("create".equals(type) || "update".equals(type)) {
                fence.fluentPut("fencename", p.get("fencename")).fluentPut("radius", i(p, "radius"))
                        .fluentPut("latitude", d(p, "latitude")).fluentPut("longitude", d(p, "longitude"))
                        .fluentPut("address", p.get("address")).fluentPut("isopen", i(p, "isopen"));
                inside.remove(fence.getIntValue("fenceid"));
            } else {
                return fail("不支持的操作", "toast");
            }
            return ok(null);
        });

        on("getEnclosureListNoticeReocrd", (p, f) -> ok(list(fenceNotices, "userid", p.get("userid"), "frienduserid", p.get("frienduserid"))));

        on("updateFriendNearRemindSwitch", (p, f) -> {
            if (!friendsOf(i(p, "userid")).contains(i(p, "frienduserid"))) {
                return NOT_FRIEND;
            }
            care.put(p.get("userid") + ":" + p.get("frienduserid"), new int[]{i(p, "friendcareswitch"), i(p, "friendcaredistance")});
            return ok(null);
        });

        on("getFriendNearRemindRecord", (p, f) -> ok(list(nearRecords, "key", p.get("userid") + ":" + p.get("frienduserid"), null, null)));

        // A friend's track is for VIP members; others get the VIP prompt (20040).
        on("getTrackHistory", (p, f) -> {
            int userid = i(p, "userid"), friend = i(p, "frienduserid");
            if (!related(userid, friend)) {
                return NOT_FRIEND;
            }
            if (userid != friend && users.get(userid).viptype == 0) {
                return reply("20040", "", "", null);
            }
            long start = Long.parseLong(p.get("starttime")) / 1000;
            List<double[]> day = new ArrayList<>(tracks.getOrDefault(friend, new ArrayList<>()));
            day.sort((a, b) -> Double.compare(a[2], b[2]));
            JSONArray points = new JSONArray();
            for (double[] point : day) {
                if (point[2] >= start && point[2] < start + 86400) {
                    points.add(new JSONObject().fluentPut("latitude", point[0]).fluentPut("longitude", point[1]).fluentPut("loc_time", (long) point[2]));
                }
            }
            return ok(new JSONObject().fluentPut("points", points));
        });

        on("getLocationList", (p, f) -> {
            JSONArray entities = new JSONArray();
            for (String name : p.get("entitynames").split(",")) {
                name = name.trim();
                double[] at = name.matches("\\d+") && related(i(p, "userid"), Integer.parseInt(name)) ? latest.get(Integer.parseInt(name)) : null;
                if (at != null) {
                    entities.add(new JSONObject().fluentPut("entity_name", name).fluentPut("latest_location", new JSONObject()
                            .fluentPut("latitude", at[0]).fluentPut("longitude", at[1]).fluentPut("loc_time", (long) at[2])));
                }
            }
            return ok(new JSONObject().fluentPut("entities", entities));
        });

        on("searchfriend", (p, f) -> {
            int userid = i(p, "userid");
            String phone = p.get("phonenumber");
            User found = null;
            for (User each : users.values()) {
                if (each.phonenumber.equals(phone)) {
                    found = each;
                }
            }
            JSONObject data = new JSONObject().fluentPut("friendnumber", phone)
                    .fluentPut("title", "邀请你加入家人定位").fluentPut("content", users.get(userid).nikename + "邀请你一起使用家人定位，互相关心位置与安全")
                    .fluentPut("url", BASE + "/download").fluentPut("icon", BASE + "/icon.png");
            if (found == null) {
                return ok(data.fluentPut("type", 0).fluentPut("frienduserid", 0).fluentPut("friendnikename", "").fluentPut("headurl", ""));
            }
            return ok(data.fluentPut("type", related(userid, found.userid) ? 2 : 1).fluentPut("frienduserid", found.userid)
                    .fluentPut("friendnikename", found.nikename).fluentPut("headurl", found.headurl));
        });

        on("addfriend", (p, f) -> {
            int userid = i(p, "userid"), friend = i(p, "frienduserid");
            if (!users.containsKey(friend)) {
                return fail("对方暂未注册", "toast");
            }
            if (related(userid, friend)) {
                return fail("对方已是你的好友", "toast");
            }
            boolean pending = false;
            for (JSONObject m : messages) {
                pending |= m.getIntValue("touserid") == friend && m.getIntValue("frienduserid") == userid && m.getIntValue("istype") == 3;
            }
            if (!pending) {
                addFriendRequest(userid, friend);
            }
            return reply("10000", "已发送好友请求，请等待对方同意", "toast", null);
        });

        // The day's stays (100 m for 10 minutes or longer) and the ways between them, newest first.
        on("getStayPoints", (p, f) -> {
            int userid = i(p, "userid"), friend = i(p, "frienduserid");
            if (!related(userid, friend)) {
                return NOT_FRIEND;
            }
            if (userid != friend && users.get(userid).viptype == 0) {
                return reply("20040", "", "", null);
            }
            long start = Long.parseLong(p.get("starttime")) / 1000;
            List<double[]> day = new ArrayList<>();
            for (double[] point : tracks.getOrDefault(friend, new ArrayList<>())) {
                if (point[2] >= start && point[2] < start + 86400) {
                    day.add(point);
                }
            }
            day.sort((a, b) -> Double.compare(a[2], b[2]));
            List<JSONObject> rows = new ArrayList<>();
            int from = 0;
            for (int k = 0; k < day.size(); ) {
                int end = k;
                while (end + 1 < day.size() && distance(day.get(k)[0], day.get(k)[1], day.get(end + 1)[0], day.get(end + 1)[1]) <= 100) {
                    end++;
                }
                if (day.get(end)[2] - day.get(k)[2] < 600) {
                    k++;
                    continue;
                }
                if (k > from || !rows.isEmpty()) {
                    rows.add(stayRow(2, day.get(from), day.get(k)));
                }
                rows.add(stayRow(1, day.get(k), day.get(end)));
                from = end;
                k = end + 1;
            }
            if (from < day.size() - 1) {
                rows.add(stayRow(2, day.get(from), day.get(day.size() - 1)));
            }
            return ok(new JSONObject().fluentPut("stays", newestFirst(rows)));
        });
    }

    /** A stay (state 1) at first, or a way (state 2) from first to last. */
    private static JSONObject stayRow(int state, double[] first, double[] last) {
        long minutes = ((long) last[2] - (long) first[2]) / 60;
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA);
        return new JSONObject().fluentPut("state", state).fluentPut("starttime", (long) first[2])
                .fluentPut("stay_latitude", first[0]).fluentPut("stay_longitude", first[1])
                .fluentPut("stay_address", address(first[0], first[1]))
                .fluentPut("duration_time_string", (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟")
                .fluentPut("starttime_string", hm.format(new java.util.Date((long) first[2] * 1000)))
                .fluentPut("endtime_string", hm.format(new java.util.Date((long) last[2] * 1000)))
                .fluentPut("iconurl", "").fluentPut("state_string", state == 1 ? "停留" : "出行")
                .fluentPut("color", state == 1 ? "#8E24AA" : "#4494F7");
    }
}
