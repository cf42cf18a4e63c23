package com.a.a;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the old MQTT client's factory.
 */
public class k {
    private static final Pattern SPEC = Pattern.compile("tcp://([^@]+)@(\\d+)");

    /**
     * Creates a client for a "tcp://host@port" connection spec.
     */
    public static a_2 a(String spec, t persistence) throws o {
        Matcher matcher = SPEC.matcher(spec);
        if (!matcher.matches()) {
            throw new o("bad connection spec: " + spec);
        }
        return new a_2("tcp://" + matcher.group(1) + ":" + matcher.group(2), persistence);
    }
}
