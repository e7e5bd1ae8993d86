/*
 * Holds a name and a string value; getValue substitutes an empty string when the stored value is
 * null.
 */
package com.galritia.event;

public class Event {
    private String name;
    private String value;

    public Event(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }
}
