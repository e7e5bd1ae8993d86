package cn.org.bjca.anysign.android.R3.api.exceptions;

/** Thrown when document data is missing or empty. */
public class DataFormErrorException extends Exception {

    public DataFormErrorException() {
        super();
    }

    public DataFormErrorException(String message) {
        super(message);
    }
}
