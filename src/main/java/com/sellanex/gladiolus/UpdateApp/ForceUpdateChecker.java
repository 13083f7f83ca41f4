/*
 * Decides whether the installed app is older than a required version and, if so, passes the store
 * link to a listener. Callers chain with(context), then onUpdateNeeded(listener), then check().
 * check reads both settings through setting (the saved preference, else the default map, else ""),
 * reads the installed version name and compares the two with compareVersions.
 */
package com.sellanex.gladiolus.UpdateApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;

/**
 * Tells the listener to update when the installed version is older than the
 * required one. The settings live in the app's preferences (R.string.spref_name):
 * force_update_current_version (the required version name, e.g. "2.1") and
 * force_update_store_url; a missing one falls back to the defaults SchoolStuffApp sets.
 */
public class ForceUpdateChecker {

    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    /**
     * Returns this so the calls can be chained. Without a listener, check only logs.
     */
    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        SharedPreferences sPref = context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE);
        String requiredVersion = setting(sPref, KEY_CURRENT_VERSION);
        String updateUrl = setting(sPref, KEY_UPDATE_URL);
        String appVersion = getAppVersion();
        SchoolStuff.log("update", "installed " + appVersion + ", required " + requiredVersion);
        // An empty required version turns the check off. For example, installed "2.0.3" against
        // required "2.1" compares 2=2, then 0<1, giving -1, so the listener gets the URL.
        if (onUpdateNeededListener != null && requiredVersion.length() > 0 && compareVersions(appVersion, requiredVersion) < 0)
            onUpdateNeededListener.onUpdateNeeded(updateUrl);
    }

    private static String setting(SharedPreferences sPref, String key) {
        // The map is filled in SchoolStuffApp.onCreate; before that, get returns null and "" is
        // used.
        String fallback = SchoolStuffApp.updateDefaults.get(key);
        return sPref.getString(key, fallback == null ? "" : fallback).trim();
    }

    private String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // When versionName is null, versionCode is used instead, so code 14 compares as
            // version "14".
            return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            // Any lookup failure gives "0", which is older than every nonzero required version, so
            // an update is requested.
            return "0";
        }
    }

    /** Compares dotted version names number by number ("1.10" is newer than "1.9"). */
    private static int compareVersions(String a, String b) {
        // Splitting on runs of non-digits gives "1.2.0" as [1,2,0]. A leading letter adds an empty
        // first part, so "v1.2" compares like 0.1.2. Missing or empty parts count as 0, so "1.2"
        // equals "1.2.0". A part longer than 18 digits can overflow long and throw
        // NumberFormatException out of check.
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].length() > 0 ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].length() > 0 ? Long.parseLong(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }
}
