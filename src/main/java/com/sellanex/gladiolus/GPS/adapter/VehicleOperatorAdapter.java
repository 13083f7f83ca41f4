/*
 * Declares VehicleOperatorAdapter with no members and no supertype.
 */
package com.sellanex.gladiolus.GPS.adapter;

public class VehicleOperatorAdapter  {
}
