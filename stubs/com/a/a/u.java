package com.a.a;

/**
 * Stand-in for the old MQTT client's persistence exception, thrown when disconnecting fails.
 */
public class u extends o {
    public u(Throwable cause) {
        super(cause);
    }
}
