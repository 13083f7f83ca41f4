/*
 * Stores a single first-launch flag in the app's shared preferences file, the same named file the
 * other screens read.
 */
package com.sellanex.gladiolus.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellanex.gladiolus.R;

/**
 * Remembers whether the intro slides were shown (IntroSlider).
 */
public class PreferenceManager {
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private final SharedPreferences sPref;

    public PreferenceManager(Context context) {
        sPref = context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // commit writes synchronously, so the flag is stored when this returns.
        sPref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit();
    }

    public boolean isFirstTimeLaunch() {
        // A missing key reads as true, so a fresh install counts as a first launch.
        return sPref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
