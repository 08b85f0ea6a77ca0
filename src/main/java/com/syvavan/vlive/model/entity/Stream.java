/*
 * Bean for one playable stream, chosen during selection by its label.
 */
package com.syvavan.vlive.model.entity;

public class Stream {
    private String label;

    public String getLabel() {
        return label;
    }
}
