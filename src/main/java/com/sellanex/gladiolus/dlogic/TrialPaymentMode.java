package com.sellanex.gladiolus.dlogic;

// CustomPaymentMode only holds a list of these; no caller reads or sets a member.
public class TrialPaymentMode {
}
