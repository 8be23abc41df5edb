/*
 * Supplies TCP server addresses on demand by asking EtieNet for the owner's server info, using
 * user ID 0 when there is no owner.
 */
package com.velrotia.yiguanai.tcp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belletor.im.listener.TcpFactory;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.net.EtieNet;

import java.net.URLDecoder;

public class TcpServer implements TcpFactory {

    private Member owner;
    public TcpServer(Member owner) {
        this.owner = owner;
    }
    @Override
    public String getIp() {
        try {
            JSONObject object = EtieNet.getInstance().getTcpServerInfo(owner == null ? 0 : owner.getUserid());
            // The "data" field holds URL-encoded JSON, e.g. "%7B%22result%22%3A%5B%5D%7D" decodes
            // to {"result":[]}, which yields "[]".
            JSONObject data = JSONObject.parseObject(URLDecoder.decode(object.getString("data")));
            return data.getJSONArray("result").toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as a missing "data" field, leads here and yields an empty JSON array
        // "[]".
        return new JSONArray().toJSONString();
    }
}
