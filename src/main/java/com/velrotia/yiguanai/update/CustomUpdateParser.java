/*
 * Turns the update server's JSON reply into the UpdateEntity that the update library acts on.
 */
package com.velrotia.yiguanai.update;

import com.alibaba.fastjson.JSONObject;
import com.mob.secverify.demo.util.PhoneUtil;
import com.velrotia.yiguanai.BaseApplication;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Reads the server's update JSON {versioncode, versionname, content, downloadurl}: there is an
 * update when its version code is above the installed one.
 */
public class CustomUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) {
        JSONObject obj = JSONObject.parseObject(json);
        // A reply that does not parse, or has no versioncode key, gives null instead of an entity.
        if (obj == null || !obj.containsKey("versioncode")) {
            return null;
        }
        // Only hasUpdate compares anything: a versioncode of 12 against an installed 11 is an
        // update, and 11 against 11 is not. The name, notes and url are copied as they come.
        return new UpdateEntity()
                .setHasUpdate(obj.getIntValue("versioncode") > PhoneUtil.getVerCode(BaseApplication.BaseContext()))
                .setVersionName(obj.getString("versionname"))
                .setUpdateContent(obj.getString("content"))
                .setDownloadUrl(obj.getString("downloadurl"));
    }
}
