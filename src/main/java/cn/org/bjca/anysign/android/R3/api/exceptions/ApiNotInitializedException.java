package cn.org.bjca.anysign.android.R3.api.exceptions;

/** Thrown when the API is used before it was constructed. */
public class ApiNotInitializedException extends Exception {

    public ApiNotInitializedException() {
        super();
    }

    public ApiNotInitializedException(String message) {
        super(message);
    }
}
