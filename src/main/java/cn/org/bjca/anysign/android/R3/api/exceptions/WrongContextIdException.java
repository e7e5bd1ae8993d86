package cn.org.bjca.anysign.android.R3.api.exceptions;

/** Thrown when a template id is out of range. */
public class WrongContextIdException extends Exception {

    public WrongContextIdException() {
        super();
    }

    public WrongContextIdException(String message) {
        super(message);
    }
}
