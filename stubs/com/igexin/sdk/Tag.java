package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK's Tag: a named tag that the push server targets devices by.
 */
public class Tag {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
