package com.galritia.hybrid.bean;

import java.util.LinkedHashMap;

/**
 * The registration doctor's data handed to the doctor page, kept field for field as it came.
 */
public class SnOutpatient extends LinkedHashMap<String, Object> {
}
