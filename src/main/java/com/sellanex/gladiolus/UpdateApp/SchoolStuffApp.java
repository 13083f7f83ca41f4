package com.sellanex.gladiolus.UpdateApp;

import android.app.Application;

import com.sellanex.gladiolus.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the defaults of the update settings ForceUpdateChecker reads: no required
 * version (so no update is asked for) and the app's Play Store page as the store
 * link. The dashboards call onCreate before they check.
 */
public class SchoolStuffApp extends Application {

    static final Map<String, String> updateDefaults = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        updateDefaults.put(ForceUpdateChecker.KEY_CURRENT_VERSION, "");
        updateDefaults.put(ForceUpdateChecker.KEY_UPDATE_URL, "https://play.google.com/store/apps/details?id=" + R.class.getPackage().getName());
    }
}
