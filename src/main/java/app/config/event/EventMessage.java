package app.config.event;

/**
 * An EventBus message carrying an int code that receivers switch on.
 */
public class EventMessage<T> {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int code() {
        return code;
    }
}
