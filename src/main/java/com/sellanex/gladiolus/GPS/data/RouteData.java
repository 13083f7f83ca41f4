package com.sellanex.gladiolus.GPS.data;

// VehicleData.routeData: the route a vehicle runs, which the tree already describes as VehicleRouteData.
public class RouteData extends VehicleRouteData {
}
