/*
 * Declares an empty public class with no fields or methods.
 */
package cn.org.bjca.anysign.android.R3.api;

public class ApiMarker {
}
