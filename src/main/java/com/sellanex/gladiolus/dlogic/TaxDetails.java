package com.sellanex.gladiolus.dlogic;

// PaymentModesSelection and CustomTaxView only hold lists of these; no caller reads or sets a member.
public class TaxDetails {
}
