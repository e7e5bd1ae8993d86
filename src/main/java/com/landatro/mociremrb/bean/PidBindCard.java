package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A card bound to a patient id. */
public class PidBindCard implements Serializable {
}
