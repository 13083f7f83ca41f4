/*
 * Holds one int latitude value, zero unless passed to the constructor.
 */
package com.sellanex.gladiolus.GPS.GPSUtil;

public class LocationData {

	
	int Lat=0;
	
	public LocationData()
	{}
	public LocationData(int tempLat) 
	{
		Lat = tempLat;
	}
	
	public int getLat()
	{
		return Lat;
	}
	
}
