package cn.org.bjca.anysign.android.R3.api.exceptions;

/** Thrown when no document was submitted for a template. */
public class DocumentNotSpecifiedException extends Exception {

    public DocumentNotSpecifiedException() {
        super();
    }

    public DocumentNotSpecifiedException(String message) {
        super(message);
    }
}
