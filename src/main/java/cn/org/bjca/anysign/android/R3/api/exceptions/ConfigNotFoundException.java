package cn.org.bjca.anysign.android.R3.api.exceptions;

/** Thrown when no configuration matches a template id. */
public class ConfigNotFoundException extends Exception {

    public ConfigNotFoundException() {
        super();
    }

    public ConfigNotFoundException(String message) {
        super(message);
    }
}
