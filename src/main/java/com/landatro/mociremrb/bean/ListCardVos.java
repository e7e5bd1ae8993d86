package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A medical card of a patient. */
public class ListCardVos implements Serializable {
}
