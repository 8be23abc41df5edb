/*
 * Shared constant values for the app: the external storage root path, ten integer handler codes,
 * notification names for switching to the map, notification and location-sharing pages, charset
 * names, a fence-edit key with its create and update codes, and page id codes.
 */
package com.velrotia.yiguanai.constant;

import android.os.Environment;

public interface AppConstants {
    /**
     * Computed once when the interface is initialized, with a trailing slash so file names can be
     * appended directly.
     */
    String Root = Environment.getExternalStorageDirectory() + "/";

    int HANDLER1 = 1;
    int HANDLER2 = 2;
    int HANDLER3 = 3;
    int HANDLER4 = 4;
    int HANDLER5 = 5;
    int HANDLER6 = 6;
    int HANDLER7 = 7;
    int HANDLER8 = 8;
    int HANDLER9 = 9;
    int HANDLER10 = 10;

    /**跳转到 地图 页面的通知*/
    String GotoMapViewVCNotification = "GotoMapViewVCNotification";
    /**跳转到 通知 页面的通知*/
    String GotoNotificationVCNotification = "GotoNotificationVCNotification";
    /**跳转到 位置共享 页面的通知*/
    String GotoShareLoactionVCNotification = "GotoShareLoactionVCNotification";

    final class Encode {
        public static final String UTF_8 = "UTF-8";
        public static final String GBK = "GBK";
    }

    final class FenceMAP {
        // 修改围栏 信息的 类型
        public static final String SERVER_FENCE_MODIFICATION_TYPE = "SERVER_FENCE_MODIFICATION_TYPE";
        /**
         * Values stored under the key above: 0 means create and 1 means update.
         */
        public static final int SERVER_FENCE_MODIFICATION_TYPE_CREATE = 0;
        public static final int SERVER_FENCE_MODIFICATION_TYPE_UPDATE = 1;
    }

    final class ActivityId {
        /**隐私*/
        public static final int Privacy = 35;
        /**协议*/
        public static final int Agreement = 36;
        public static final String ID = "ID";
    }
}
