/*
 * Serializable holder for a single term name.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class Terms implements Serializable{

    private String terms_name;

    public String getTerms_name() {
        return terms_name;
    }

    public void setTerms_name(String terms_name) {
        this.terms_name = terms_name;
    }
}
