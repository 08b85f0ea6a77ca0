/*
 * Bean for one scheduled program. ChannelParser sets its name, the raw start time string and that
 * time in milliseconds. endMillis has only a getter and starts at 0, and the playing flag starts
 * false.
 */
package com.syvavan.vlive.model.entity;

public class Program {
    private String name;
    private String startTime;
    private long startMillis;
    private long endMillis;
    private boolean playing = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

}
