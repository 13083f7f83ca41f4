package com.sellanex.gladiolus;

import android.app.Application;
import android.util.Log;

/**
 * The application class named in the manifest; holds the app-wide log helper.
 */
public class SchoolStuff extends Application {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
