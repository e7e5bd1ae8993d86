package com.galritia.hybrid.bean;

import java.io.Serializable;

/**
 * A card bound to a patient.
 */
public class PidBindCard implements Serializable {
}
