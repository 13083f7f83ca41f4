package com.sellanex.gladiolus.dlogic;

// The filter screens only create one (new Selection()); no caller reads or sets a member.
public class Selection {
}
