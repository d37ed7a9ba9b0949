/*
 * Holds a feed source's name and colour text, set once and read through getters, neither checked.
 */
package com.zenvovex.android.model;

public class Site {
    private String name;
    private String color;

    public Site(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
