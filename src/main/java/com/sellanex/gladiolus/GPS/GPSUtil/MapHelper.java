/*
 * Static helpers for a GoogleMap screen: they animate the camera to a point or to fit several
 * points, turn a point into a short address string, compute bearings between points, check network
 * and Play Services availability, and style view backgrounds. Most methods are static and receive
 * the map or context as an argument. Only isLocationUpdating reads the context field set by the
 * constructor, and vectorToBitmap uses the activity's own resources. Every camera move here
 * animates over 1000 ms and passes no completion callback.
 */
package com.sellanex.gladiolus.GPS.GPSUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sellanex.gladiolus.R;

import java.io.IOException;
import java.util.List;

public class MapHelper extends AppCompatActivity {
    Context context;
    GoogleMap mMap;
    
    public MapHelper(GoogleMap gMap, Context context) {
        mMap = gMap;
        this.context = context;
        
    }
    
    public static void setZoomLevel(GoogleMap mMap, List<LatLng> latLngs) {
        // The size minus one test requires at least two points, so a null list, an empty list or a
        // single point leaves the camera where it is.
        if (latLngs != null && latLngs.size() - 1 > 0) {
            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngs) {
                latLngBuilder.include(latLng);
            }
            // The 50 is padding in pixels kept between the fitted box and the map edges.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 50), 1000, null);
        }
    }
    
    //==============function for get address From Location===============//
    
    public static String getAddress(LatLng latLng, Context context) {
        // Returned unchanged whenever geocoding throws, so callers always get a string back.
        String result = "No Address";
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(context);
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1); // 1 is the max number of results
            // An empty result makes address null, so the next line throws NullPointerException,
            // which the catch swallows, and the default string is returned; a geocoder IOException
            // takes the same path.
            Address address = addresses.isEmpty() ? null : addresses.get(0);
            result = address.getAddressLine(0);
            for (int i = 1; i <= Math.min(2, address.getMaxAddressLineIndex()); i++) result += " " + address.getAddressLine(i);
            return result;
        } catch (Exception ex) {
            // no address found or geocoder unavailable
        }
        return result;
    }
    
    
    /**
     * Street-level view with a 45 degree tilt and a 45 degree bearing; it differs from
     * setInitialCameraPosition only in using zoom 15 instead of 16.
     */
    public static void moveCameraPosition(GoogleMap mMap, LatLng latLng) {
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition.Builder()
                                .target(latLng)
                                .tilt(45.0f)
                                .bearing(45.0f)
                                .zoom(15f)
                                .build()),
                1000, null);
    }
    
    public static void setInitialCameraPosition(GoogleMap mMap, LatLng latLng) {
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition.Builder()
                                .target(latLng)
                                .tilt(45.0f)
                                .bearing(45.0f)
                                .zoom(16f)
                                .build()),
                1000, null);
    }
    
    /**
     * Runs a one-packet ping as a child process and blocks the calling thread until it exits; exit
     * code 0 means a reply came back.
     */
    public static boolean isConnected() throws InterruptedException, IOException {
        String command = "ping -c 1 google.com";
        return (Runtime.getRuntime().exec(command).waitFor() == 0);
    }
    
    public static boolean isNetworkConneted(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports false when there is no active network as well as when the active one is not
        // connected.
        if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
        
    }
   
    public static Location convertLatLngToLocation(LatLng latLng) {
        // The provider string is only a label. Only latitude and longitude are set, which is all
        // that bearingTo needs.
        Location location = new Location("SomeLocation");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }
    
    public static float bearningBetweenLatLngs(LatLng begin, LatLng end) {
        Location beginL = convertLatLngToLocation(begin);
        Location endL = convertLatLngToLocation(end);
        
        // Gives the initial bearing in degrees east of true north; for example, from (0, 0) to (0,
        // 1) it is about 90.
        return beginL.bearingTo(endL);
    }
    
    //=============function for check whether a service of the given class is running=========================
    
    public boolean isLocationUpdating(Class<?> serviceClass) {
        // Uses the constructor's context when one was given, otherwise the activity itself.
        ActivityManager manager = (ActivityManager) (context != null ? context : MapHelper.this).getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE keeps the list from being cut short. Matching is done on fully
        // qualified class names.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean checkGooglePlayServices(Context context) {
        int checkGooglePlayServices = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(context);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            /*
            * google play services is missing or update is required
            *  return code could be
            * SUCCESS,
            * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
            * SERVICE_DISABLED, SERVICE_INVALID.
            */
            return false;
        }
        return true;
    }
    
    public static void centerToast(Context context, String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Zero offsets place the toast at the exact centre of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    // Draws the drawable, tinted with the given color, into a marker bitmap
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(getResources(), id, null);
        // The bitmap takes the drawable's intrinsic size, and setBounds makes the drawable fill
        // it.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The tint must be set before draw, otherwise the original colours are drawn.
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    
    /**
     * With no locations, build throws IllegalStateException; a single location gives zero-size
     * bounds centred on it.
     */
    public static void setBounds(GoogleMap mMap, LatLng... locations) {
        LatLngBounds.Builder latLngbuilder = new LatLngBounds.Builder();
        for (LatLng location : locations) latLngbuilder.include(location);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngbuilder.build(), 50), 1000, null);
    }
    
    public static String getGPSApiPath(Context context) {
        // The GPS API path is read from the gps_api string resource.
        return context.getResources().getString(R.string.gps_api);
    }
    
    
    /**
     * The radius array holds eight values, an x and a y radius for each corner in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    public static void drawableBackground(View view, int innerColor, int borderColor, float[] radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(innerColor);
        drawable.setCornerRadii(radius);
        
        view.setBackgroundDrawable(drawable);
        
        
    }
    /**
     * One radius is applied to all four corners.
     */
    public static void drawableBackground(View view, int innerColor, int borderColor,float radius)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(innerColor);
        drawable.setCornerRadius(radius);
    
        view.setBackgroundDrawable(drawable);
    
    }
    
    public static void setBorder(View v)
    {
        GradientDrawable cardDrawableGray = new GradientDrawable();
        cardDrawableGray.setShape(GradientDrawable.RECTANGLE);
        // Draws a 2 px gray outline with no fill.
        cardDrawableGray.setStroke(2, Color.parseColor("#9E9E9E"));
        
        // The insets of minus 2 on the left, top and bottom push those edges of the stroke 2 px
        // outside the view, while the right inset of 2 keeps the right edge inside, so only a
        // right-hand border line shows.
        v.setBackgroundDrawable(new InsetDrawable(cardDrawableGray, -2,-2,2, -2));
    }

}
