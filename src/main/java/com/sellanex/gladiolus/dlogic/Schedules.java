/*
 * Wraps a single schedule id as a Serializable String that stays null until setSchedule_id runs.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class Schedules implements Serializable {

    private String schedule_id;

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }
}
