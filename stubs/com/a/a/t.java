package com.a.a;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;

/**
 * Stand-in for the old MQTT client's persistence: an Eclipse Paho persistence. A client given
 * none keeps its in-flight messages in memory.
 */
public interface t extends MqttClientPersistence {
}
