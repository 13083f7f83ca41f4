/*
 * Offers two static helpers. isNetworkAvailable asks the connectivity service whether the active
 * network is connected. getLocalIpAddress scans the device's network interfaces for an address to
 * return.
 */
package com.sellanex.gladiolus.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state: whether a connection is up, and this device's IP address (sent as the login's udid).
 */
public class NetworkDetails {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; this is then treated as no network rather than causing
        // a crash.
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The active network is null when the device is offline, and isConnected separates a
        // usable network from one that is still connecting.
        return info != null && info.isConnected();
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed,
            // skipping IPv6 addresses; the result depends on that order when the device has
            // several interfaces.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no address qualifies or when enumeration throws, so callers must handle a
        // null result.
        return null;
    }
}
