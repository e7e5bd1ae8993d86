package com.galritia.hybrid.bean;

import java.io.Serializable;

/**
 * An entry of a patient's authenticated identity numbers.
 */
public class AuthenticatedIdNo implements Serializable {
}
