package cn.org.bjca.anysign.android.R3.api.exceptions;

/** Thrown when a request is malformed. */
public class BadFormatException extends Exception {

    public BadFormatException() {
        super();
    }

    public BadFormatException(String message) {
        super(message);
    }
}
