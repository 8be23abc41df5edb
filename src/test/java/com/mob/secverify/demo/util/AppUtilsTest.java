/*
 * Installs a fake package into Robolectric's package manager whose label resource id is the same
 * number as this app's name.
 */
package com.mob.secverify.demo.util;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.velrotia.yiguanai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void anotherAppsNameIsNotReadFromThisApp() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.tencent.mm";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.labelRes = R.string.app_name;
        shadowOf(app.getPackageManager()).installPackage(other);

        // Resolving that id against this app's own resources would give this app's name, which the
        // assert rules out.
        assertNotEquals(app.getString(R.string.app_name), AppUtils.getAppName(app, "com.tencent.mm"));
    }
}
