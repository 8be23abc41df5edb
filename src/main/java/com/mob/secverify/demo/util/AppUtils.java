/*
 * Static helpers that query the Android package manager and system services about installed apps
 * and device state: labels, icons, manifest metadata, system-app status, battery optimization,
 * overlay, write-settings and location switches, process importance, and launching another app by
 * package name. No method keeps state, and each takes its Context or PackageManager from the
 * caller, so calls can be made in any order. Most lookups catch exceptions and return a fixed
 * fallback instead of throwing: null, the package name, an empty string, false or true, depending
 * on the method.
 */
package com.mob.secverify.demo.util;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AppUtils {

    /**
     * Loads the app's icon through its ApplicationInfo. Returns null when the package is not
     * installed or loading fails.
     */
    public static Drawable PackageNameToDrawable(String pkgName, PackageManager pm)

    {

        try {

            return pm.getApplicationInfo(pkgName, 0)

                    .loadIcon(pm);

        } catch (Exception e) {

        }

        return null;

    }

    /**
     * Falls back to the package name itself, so an uninstalled "com.example.x" yields
     * "com.example.x".
     */
    public static String PackageNameToName(String pkgName, PackageManager pm)

    {

        try {

            // getApplicationLabel returns a CharSequence, and the cast succeeds only for a plain
            // String. A failed cast is caught like a missing package.
            return (String) pm.getApplicationLabel(pm

                    .getApplicationInfo(pkgName, 0));

        } catch (Exception e) {

        }

        return pkgName;

    }

    /**
     * Same lookup as PackageNameToName, but an unknown package or a non-String label yields an
     * empty string rather than the package name.
     */
    public static String PackageNameToPrivacyName(String pkgName, PackageManager pm)

    {

        try {

            return (String) pm.getApplicationLabel(pm

                    .getApplicationInfo(pkgName, 0));

        } catch (Exception e) {

        }

        return "";

    }

    /**
     * Collects the usage events of the last minute (1000 * 60 = 60000 ms). It returns the newest
     * MOVE_TO_FOREGROUND event, or null when that window holds no events or none moved an app to
     * the foreground.
     */
    private static UsageEvents.Event getEvents(Context context) {
        ArrayList<UsageEvents.Event> eventArrayList = new ArrayList<UsageEvents.Event>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents usageEvents = manager.queryEvents(
                System.currentTimeMillis() - 1000 * 60,
                System.currentTimeMillis());
        while (usageEvents.hasNextEvent()) {
            // A new Event is needed on each pass because getNextEvent fills the given object in
            // place. Reusing one object would leave the list holding many references to the last
            // event.
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            eventArrayList.add(event);
        }

        if (eventArrayList.size() == 0) {
            return null;
        }

        // Scanning from the end finds the most recent foreground move first, because events arrive
        // in time order.
        for (int i = eventArrayList.size() - 1; i >= 0; i--) {
            if (eventArrayList.get(i).getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                return eventArrayList.get(i);
            }
        }
        return null;
    }

    /**
     * Resolves an implicit service intent to the single matching service. Returns null when zero
     * or several services match, or when the query returns null.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // The copy keeps the original action, data and extras; only the component is added.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Reads a string entry from this app's manifest meta-data. An absent key, an empty value, a
     * non-string value or a missing meta-data bundle all give an empty string.
     */
    public static String getMetadata(Context context, String key) {
        String result;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString(key);
            if (TextUtils.isEmpty(result)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    public static boolean hasIntent(Context context, Intent intent) {
        boolean result = false;
        try {
            // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones an
            // implicit startActivity could reach. Any failure counts as false.
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Label loaded from the given PackageInfo. A missing applicationInfo or any other failure
     * returns the fixed placeholder string.
     */
    public static String getName(PackageInfo packageInfo, PackageManager packageManager) {
        try {
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
        }
        return "未知";

    }

    public static boolean IsSystemApp(Context context, String packageName) {
        boolean result = false;
        try {
            // Masks the FLAG_SYSTEM bit. For example, flags 0x81 & 0x1 = 1, which is > 0, so the
            // result is true. An unknown package gives false.
            int i = context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM;
            if (i > 0) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * A system app whose sourceDir lies under /data/app/ is treated as an updated system app,
     * because Android installs updates there. Non-system and unknown packages give false.
     */
    public static boolean IsSystemUpdate(Context context, String packageName) {
        boolean result = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            boolean isSystem = false;
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                isSystem = true;
            }
            if (isSystem) {
                result = info.sourceDir.contains("/data/app/");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Unlike PackageNameToName, this reads the label only from the package's labelRes string
     * resource.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            // The label resource id is resolved against the target package's resources; a missing
            // id throws and yields "".
            int i = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.labelRes;
            return context.getPackageManager().getResourcesForApplication(packageName).getString(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Label of the calling app itself. The inner catch only logs, and the outer catch turns any
     * later failure into an empty string.
     */
    public static String getLocalAppName(Context context) {
        try {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * True when this app is exempt from battery optimizations. Any Throwable, such as an error
     * from calling this API where it is absent, yields true.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Decides overlay permission by platform level: true before KitKat, a reflective app-op check
     * from KitKat up to M, and Settings.canDrawOverlays from M on.
     */
    public static boolean OverlayEnable(Context context) {
        boolean isEnable = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            try {
                // The service name, MODE_ALLOWED and checkOp are all reached by reflection. Any
                // failure reports false.
                Class<?> contextClass = Class.forName("android.content.Context");
                Field serviceField = contextClass.getDeclaredField("APP_OPS_SERVICE");
                serviceField.setAccessible(true);
                // For static fields the target argument of Field.get is ignored, so passing the
                // class works.
                Object value = serviceField.get(contextClass);
                if (value instanceof String) {
                    String serviceName = (String) value;
                    Object appOps = contextClass.getMethod("getSystemService", new Class[]{String.class}).invoke(context, new Object[]{serviceName});
                    Class<?> appOpsClass = Class.forName("android.app.AppOpsManager");
                    Field allowedField = appOpsClass.getDeclaredField("MODE_ALLOWED");
                    allowedField.setAccessible(true);
                    Method method = appOpsClass.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
                    // Checks op code 24 for the calling uid and this package. The app may draw
                    // only when the returned mode equals MODE_ALLOWED.
                    int mode = ((Integer) method.invoke(appOps, new Object[]{24, Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue();
                    if (mode != allowedField.getInt(appOpsClass))
                        isEnable = false;
                    else
                        isEnable = true;
                }
            } catch (Exception exception) {
                isEnable = false;
            }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            isEnable = Settings.canDrawOverlays(context);
        return isEnable;
    }

    /**
     * From M on, write access to system settings is checked with Settings.System.canWrite; below M
     * it is assumed granted.
     */
    public static boolean SettingsEnable(Context context) {
        boolean isEnable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                isEnable = true;
            }
        } else {
            isEnable = true;
        }
        return isEnable;
    }


    /**
     * 检查定位设置是否开启
     */
    public static boolean checkLocationConfigEnabled(Context context) {
        // The GPS provider must be enabled first. The method then uses the overall location switch
        // on P and later, LOCATION_MODE from KitKat on, or the allowed-providers string on older
        // releases. Any Throwable results in true.
        try {
            LocationManager locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isProviderEnable = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isProviderEnable) {
                return false;
            }

            boolean isConfigEnabled;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isConfigEnabled = true;
                try {
                    // If the reflective isLocationEnabled call fails, the preset true stands.
                    isConfigEnabled = (boolean) locationService.getClass().getMethod("isLocationEnabled").invoke(locationService);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return isConfigEnabled;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A device lacking the setting reads as high accuracy, which counts as enabled.
                int code = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                isConfigEnabled = (code != Settings.Secure.LOCATION_MODE_OFF);
            } else {
                List<String> providers = locationService.getAllProviders();
                if (providers == null || providers.isEmpty()) {
                    return false;
                }
                String allowed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                isConfigEnabled = !allowed.isEmpty();
            }
            return isConfigEnabled;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only the process named exactly like the package counts, so a secondary process such as
     * "pkg:remote" is ignored. Any importance other than IMPORTANCE_FOREGROUND means background.
     * An unlisted process or an unreadable list gives false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a toast and returns if the package is not installed. Otherwise it queries
     * MAIN/LAUNCHER activities limited to that package and starts the first match. Nothing starts
     * when the app has no launcher activity.
     */
    public static void doStartApplicationWithPackageName(Context context,
                                                         String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等

        PackageInfo packageinfo = null;

        try {

            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        if (packageinfo == null) {

            Toast.makeText(context, "未安装指定应用", Toast.LENGTH_LONG).show();

            return;

        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);

        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历

        List<ResolveInfo> resolveinfoList = context.getPackageManager()

                .queryIntentActivities(resolveIntent, 0);

        // When the package declares several launcher activities, only the first result is used.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();

        if (resolveinfo != null) {

            // packagename = 参数packname

            String pkgName = resolveinfo.activityInfo.packageName;

            // 能够调用起的Activity的名字

            String className = resolveinfo.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径

            ComponentName cn = new ComponentName(pkgName, className);

            intent.setComponent(cn);

            context.startActivity(intent);

        }

    }

    /**
     * Sorts newest first, so a larger getLastTimeUsed comes earlier: 2000 vs 1000 returns -1.
     * Comparing explicitly avoids narrowing a long difference to int.
     */
    private static class RecentUseComparator implements Comparator<UsageStats> {
        @Override
        public int compare(UsageStats lhs, UsageStats rhs) {
            return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1 : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
        }
    }

}
