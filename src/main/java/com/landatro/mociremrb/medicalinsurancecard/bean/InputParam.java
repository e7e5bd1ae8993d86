/*
 * Empty serializable type with no fields, methods or behaviour of its own.
 */
package com.landatro.mociremrb.medicalinsurancecard.bean;

import java.io.Serializable;

public class InputParam implements Serializable {

}
