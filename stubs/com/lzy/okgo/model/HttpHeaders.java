package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo 3's HttpHeaders (not served by the registry): header names and values in the
 * order they were put.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {
}
