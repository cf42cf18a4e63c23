package com.a.a;

/**
 * Stand-in for the callback interface of the old MQTT client the push service was built on
 * (that client is not served by any registry).
 */
public interface af {
    /** A message arrived on a subscribed topic. */
    void a(String topic, byte[] payload, int qos, boolean retained);

    /** The connection to the broker was lost. */
    void b();
}
