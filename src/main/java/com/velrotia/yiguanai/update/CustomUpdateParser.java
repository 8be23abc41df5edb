package com.velrotia.yiguanai.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.velrotia.yiguanai.BaseApplication;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Reads the server's update JSON {versioncode, versionname, content, downloadurl}: there is an
 * update when its version code is above the installed one.
 */
public class CustomUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        JSONObject obj = JSONObject.parseObject(json);
        if (obj == null || !obj.containsKey("versioncode")) {
            return null;
        }
        Context context = BaseApplication.BaseContext();
        int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        return new UpdateEntity()
                .setHasUpdate(obj.getIntValue("versioncode") > installed)
                .setVersionName(obj.getString("versionname"))
                .setUpdateContent(obj.getString("content"))
                .setDownloadUrl(obj.getString("downloadurl"));
    }
}
