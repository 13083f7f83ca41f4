/*
 * Static wrapper around a Google Analytics Tracker kept in a shared public field, through which
 * sendException reports exception hits.
 */
package com.sellanex.gladiolus.ga;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellanex.gladiolus.SchoolStuff;

public class GoogleAnalytics {
    private static SchoolStuff nesismApplication;
    public static Tracker mTracker;

    public static void initGoogleAnalytics(Activity context) {
    }
    public static void sendScreenView(String screenName){
    }

    public static void sendEvent(String eventCategory, String eventAction){
    }


    public static void sendException(String description, boolean isFatal) {
        // With no tracker set, the exception is dropped silently instead of throwing, so callers
        // need no null check of their own.
        if (mTracker == null) {
            return;
        }
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(description)
                .setFatal(isFatal).build());
    }

}
