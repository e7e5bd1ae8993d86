package com.landatro.mociremrb.bean;

import java.util.HashMap;

/**
 * An item of a split payment. The app only hands the selected items back to the server, so each
 * keeps every field the JSON gave it.
 */
public class SplitPaySingle extends HashMap<String, Object> {
}
