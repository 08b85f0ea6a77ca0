/*
 * Bean pairing one date string with its programs, exposed only through getters.
 */
package com.syvavan.vlive.model.entity;

import java.util.List;

public class DaySchedule {
    private String date;
    private List<Program> programs;

    public String getDate() {
        return date;
    }

    public List<Program> getPrograms() {
        return programs;
    }
}
