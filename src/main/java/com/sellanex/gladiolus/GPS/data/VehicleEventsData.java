package com.sellanex.gladiolus.GPS.data;

// VehicleData, VehicleDetails and VehicleEventsAdapter only hold lists of these; no caller reads or sets a member.
public class VehicleEventsData {
}
