/*
 * Reports whether Google Play services are available on the device, returning true only for
 * SUCCESS.
 */
package com.sellanex.gladiolus.fcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GCMHelper {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static boolean checkPlayServices(Context context) {
        int resultCode;
        GoogleApiAvailability gAPI = GoogleApiAvailability.getInstance();
        resultCode = gAPI.isGooglePlayServicesAvailable(context);
        if(resultCode ==  ConnectionResult.SUCCESS)
            return true;
        // Both branches return false, whether or not the user could resolve the error; only the
        // unresolvable case is logged.
        if(gAPI.isUserResolvableError(resultCode)){
            return false;
        }else{
            Log.i("","This device is not supported.");
            return false;
        }
    }
}
