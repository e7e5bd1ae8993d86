package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** One data-refresh setting of the page configuration; BusinessService keeps the list. */
public class DataRefresh implements Serializable {
}
