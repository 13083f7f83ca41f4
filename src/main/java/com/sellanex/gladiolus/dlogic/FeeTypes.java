package com.sellanex.gladiolus.dlogic;

// FeeData only holds a list of these; no caller reads or sets a member.
public class FeeTypes {
}
