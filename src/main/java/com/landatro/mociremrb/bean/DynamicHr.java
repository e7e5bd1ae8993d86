package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A health-record entry of the user's timeline; only its answer code is read. */
public class DynamicHr implements Serializable {
}
