package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** An identity document verified for a patient. */
public class AuthenticatedIdNo implements Serializable {
}
