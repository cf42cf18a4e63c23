package com.a.a;

/**
 * Stand-in for the old MQTT client's "not connected" exception.
 */
public class r extends o {
    public r(String message) {
        super(message);
    }
}
