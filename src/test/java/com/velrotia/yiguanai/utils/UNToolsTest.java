/*
 * Checks that logout with no screen still clears the login flag and the member store, and restarts
 * MainActivity in a fresh task from the application context.
 */
package com.velrotia.yiguanai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.sp.SPSaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UNToolsTest {

    @Test
    public void logoutWithNoScreenLeavesNobodyLoggedInAndRestarts() {
        // One login flag and one member make the clearing observable.
        SPSaveUtils.getInstance().login();
        UNMember.getInstance().addOrUpdateMember(new Member(7));

        // A server reply can log out while no screen is in front.
        UNTools.logout(null);

        assertFalse(SPSaveUtils.getInstance().islogin());
        assertTrue(UNMember.getInstance().members().isEmpty());
        // With a null screen, the start is recorded on the application rather than on an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags checks that both are set while allowing any others.
        assertEquals(flags, started.getFlags() & flags);
    }
}
