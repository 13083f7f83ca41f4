/*
 * Serializable pair of strings naming one group participant and that participant's role, each read
 * and written through plain accessors.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class GroupParticipants implements Serializable {

    private String user_name;
    private String user_role;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }
}
