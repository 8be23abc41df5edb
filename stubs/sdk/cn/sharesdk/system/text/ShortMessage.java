/*
 * Stand-in for ShareSDK's SMS target (a vendor sharing service that cannot be had here): hands the
 * address and text to the system's SMS app.
 */
package cn.sharesdk.system.text;

import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

import com.velrotia.yiguanai.BaseApplication;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return true;
    }

    @Override
    protected void doShare(ShareParams params) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (params.address == null ? "" : params.address)));
        intent.putExtra("sms_body", params.text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.BaseContext().startActivity(intent);
    }
}
