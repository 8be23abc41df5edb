/*
 * Stand-in for ShareSDK's Platform (a vendor sharing service that cannot be had here): one share
 * target with its parameters and result listener. Only the members the app calls.
 */
package cn.sharesdk.framework;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.velrotia.yiguanai.BaseApplication;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    protected PlatformActionListener listener;

    public abstract String getName();

    /** Whether the target's own client app can take a share. */
    public abstract boolean isClientValid();

    protected abstract void doShare(ShareParams params) throws Exception;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Hands the share on and reports the outcome to the listener. */
    public void share(ShareParams params) {
        try {
            doShare(params);
            if (listener != null) {
                // Here onComplete fires in the same call, as soon as the intent is started and
                // before the user has sent anything; ShareSDK reports only after the share
                // finishes.
                listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
        }
    }

    /** Whether the client app under packageName is installed on the phone. */
    protected static boolean installed(String packageName) {
        try {
            BaseApplication.BaseContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands the text and the link to the client app under packageName, when it is installed. */
    protected static void send(String packageName, ShareParams params) {
        if (!installed(packageName)) {
            throw new IllegalStateException(packageName + " not installed");
        }
        // Only the title, text and one link reach the client; imageUrl, site, siteUrl, address and
        // shareType are ignored here, though ShareSDK uses them.
        String link = params.url != null ? params.url : params.titleUrl;
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, params.text == null ? link : params.text + " " + link)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.BaseContext().startActivity(intent);
    }

    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String imageUrl;
        public String site;
        public String siteUrl;
        public String url;
        public String address;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
