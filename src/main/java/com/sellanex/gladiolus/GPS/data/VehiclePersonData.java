package com.sellanex.gladiolus.GPS.data;

// VehicleData's driver, cleaner and supervisor; no caller reads or sets a member.
public class VehiclePersonData {
}
