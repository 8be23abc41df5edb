/*
 * Reads and writes the app's persisted flags, counters and strings in one MMKV store opened under
 * the ID "app". Each value lives under one fixed key and is read by one method and written by one
 * or more, except the permission flags, whose key is built from a number. Getters supply a default
 * when the key is absent and a fallback when the store cannot be opened, and setters then do
 * nothing. Every public method reopens the store through getSP, so the class caches no values
 * itself.
 */
package com.velrotia.yiguanai.sp;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.velrotia.yiguanai.BaseApplication;

public class SPSaveUtils {
    private final String classname = "SPSaveUtils";
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static SPSaveUtils sp;
    private final Context context;
    private final String name;

    private SPSaveUtils(Context context, String name) {
        this.context = context;
        this.name = name;
    }
    /**
     * Double-checked locking on the class object builds the instance once, even if several threads
     * make the first call together.
     */
    public static SPSaveUtils getInstance() {
        if (null == sp) {
            synchronized (SPSaveUtils.class) {
                if (null == sp) {
                    sp = new SPSaveUtils(BaseApplication.BaseContext(), "app");
                }
            }
        }
        return sp;
    }
    /**
     * Locks the class object, the same lock getInstance takes, while opening the store by name
     * with mode value 4.
     */
    private MMKV getSP() {
        synchronized (this.getClass()) {
            return MMKV.mmkvWithID(name, 4);
        }
    }
    /**
     * Reads "isinstall", which stays true until setInstall stores false; the fallback without a
     * store is also true.
     */
    public boolean Install() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean("isinstall", true);
        }
        return true;
    }
    /**
     * Only ever writes false; nothing in this class sets "isinstall" back to true.
     */
    public void setInstall() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("isinstall", false);
        }
    }
    /**
     * Integer value stored under "isinstallnew", with 0 both when the key is unset and when no
     * store is available.
     */
    public int Installnew() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getInt("isinstallnew", 0);
        }
        return 0;
    }
    public void setInstallnew(int isinstallnew) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putInt("isinstallnew", isinstallnew);
        }
    }
    /**
     * Defaults to false, so a store without the key reads as logged out until login is called.
     */
    public boolean islogin() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean("islogin", false);
        }
        return false;
    }
    public void login() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("islogin", true);
        }
    }
    /**
     * Clears the same "islogin" key that login sets.
     */
    public void exit() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("islogin", false);
        }
    }


    /**
     * Returns the stored value or, if none was saved, a fixed built-in string; without a store it
     * returns an empty string instead.
     */
    public String eguanai() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getString("eguanai", "D5rEkCixrGOJcfW9DNZ1FuLvfZedr0rykFuxrKSjxWNMeqcM18JowxLIu9aHHjJf");
        }
        return "";
    }

    public void setEguanai(String input) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putString("eguanai", input);
        }
    }
    /**
     * Like the other string getters below, falls back to an empty string both when the key is
     * unset and when no store is available.
     */
    public String onlyid() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getString("onlyid", "");
        }
        return "";
    }
    public void setOnlyid(String onlyid) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putString("onlyid", onlyid);
        }
    }
    public String alipushid() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getString("alipushid", "");
        }
        return "";
    }

    public void setAlipushid(String alipushid) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putString("alipushid", alipushid);
        }
    }
    /**
     * Defaults to true until setShow stores a value.
     */
    public boolean isshow() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean("isshow", true);
        }
        return true;
    }

    public void setShow(boolean is) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("isshow", is);
        }
    }
    public String apptipscontent() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getString("apptipscontent", "");
        }
        return "";
    }

    /**
     * Setter overload that shares the "apptipscontent" key with the getter above.
     */
    public void apptipscontent(String apptipscontent) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putString("apptipscontent", apptipscontent);
        }
    }
    public String addfriendstipscontent() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getString("addfriendstipscontent", "");
        }
        return "";
    }

    /**
     * Writes the key "addfriendstipscontent" even though its parameter is named apptipscontent.
     */
    public void addfriendstipscontent(String apptipscontent) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putString("addfriendstipscontent", apptipscontent);
        }
    }

    /**
     * Defaults to true until firstguide(false) is stored.
     */
    public boolean firstguide() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean("firstguide", true);
        }
        return true;
    }

    public void firstguide(boolean firstguide) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("firstguide", firstguide);
        }
    }

    /**
     * Defaults to true until setup(false) is stored.
     */
    public boolean setup() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean("setup", true);
        }
        return true;
    }

    public void setup(boolean setup) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("setup", setup);
        }
    }
    public String notices() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getString("notices", "");
        }
        return "";
    }

    public void notices(String notices) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putString("notices", notices);
        }
    }
    /**
     * Defaults to 1 rather than 0, both for a missing key and for a missing store.
     */
    public int displayviptips() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getInt("displayviptips", 1);
        }
        return 1;
    }

    public void displayviptips(int displayviptips) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putInt("displayviptips", displayviptips);
        }
    }
    /**
     * Builds the key by appending "Permissions" to the number, so what = 3 reads "3Permissions";
     * each number has its own flag, defaulting to true.
     */
    public boolean requestPermissions(int what) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean(what + "Permissions", true);
        }
        return true;
    }

    /**
     * Writes the same per-number key the reader uses, e.g. what = 3 with is = false stores false
     * under "3Permissions".
     */
    public void requestPermissions(int what, boolean is) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean(what + "Permissions", is);
        }
    }
    public boolean um() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean("um", false);
        }
        return true;
    }

    public void um(boolean um) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("um", um);
        }
    }
    /**
     * Integer counters under "gxh" and, below, "zwts" both default to 0.
     */
    public int gxh() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getInt("gxh", 0);
        }
        return 0;
    }

    public void gxh(int gxh) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putInt("gxh", gxh);
        }
    }
    public int zwts() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getInt("zwts", 0);
        }
        return 0;
    }

    public void zwts(int zwts) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putInt("zwts", zwts);
        }
    }
    public int dwswitch() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getInt("dwswitch", 0);
        }
        return 1;
    }
    public void dwswitch(int dwswitch) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putInt("dwswitch", dwswitch);
        }
    }
    /**
     * Defaults to true until locationfirst(false) is stored.
     */
    public boolean locationfirst() {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.getBoolean("locationfirst", true);
        }
        return true;
    }
    public void locationfirst(boolean first) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.edit().putBoolean("locationfirst", first);
        }
    }
}
