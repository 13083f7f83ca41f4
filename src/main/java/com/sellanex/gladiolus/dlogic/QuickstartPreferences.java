/*
 * Holds two public string constants that other classes can reference by name.
 */
package com.sellanex.gladiolus.dlogic;

public class QuickstartPreferences {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
