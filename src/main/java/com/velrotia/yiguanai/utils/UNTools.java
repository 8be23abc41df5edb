/*
 * Ends the local session and restarts the app at MainActivity.
 */
package com.velrotia.yiguanai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrotia.yiguanai.BaseApplication;
import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.sp.SPSaveUtils;

/**
 * Session helpers.
 */
public class UNTools {

    /**
     * Local logout: clears the login flag and the member store, then starts MainActivity in a new
     * task, which closes the screens open now and routes to login. activity may be null (a
     * server reply with no screen in front); the application starts MainActivity then.
     */
    public static void logout(Activity activity) {
        SPSaveUtils.getInstance().exit();
        // Both stores are cleared before MainActivity starts, so it finds no login when it opens.
        UNMember.getInstance().deleteAll();
        // The application context stands in when no activity is given.
        Context context = activity != null ? activity : BaseApplication.BaseContext();
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed when starting from the application context, and CLEAR_TASK then
        // removes every other activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
