package com.a.a;

/**
 * Stand-in for the old MQTT client's exception; carries the Eclipse Paho failure behind it.
 */
public class o extends Exception {
    public o(String message) {
        super(message);
    }

    public o(Throwable cause) {
        super(cause);
    }
}
