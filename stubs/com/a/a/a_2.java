package com.a.a;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the old MQTT client (not served by any registry). It hands the work on to
 * Eclipse Paho; the Paho client is made at the first connect, which names the client id.
 */
public class a_2 implements MqttCallback {
    private final String serverUri;
    private final t persistence;
    private af callback;
    private MqttClient client;

    a_2(String serverUri, t persistence) {
        this.serverUri = serverUri;
        this.persistence = persistence;
    }

    /** Sets the callback for arriving messages and a lost connection. */
    public void a(af callback) {
        this.callback = callback;
    }

    /** Connects to the broker. */
    public void a(String clientId, boolean cleanSession, short keepAliveSeconds) throws o {
        try {
            if (client == null) {
                client = new MqttClient(serverUri, clientId, persistence != null ? persistence : new MemoryPersistence());
                client.setCallback(this);
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(cleanSession);
            options.setKeepAliveInterval(keepAliveSeconds);
            client.connect(options);
        } catch (MqttException e) {
            throw new o(e);
        }
    }

    /** Subscribes to the topics, each at its quality of service. */
    public void a(String[] topics, int[] qos) throws o {
        if (!b()) {
            throw new r("not connected");
        }
        try {
            client.subscribe(topics, qos);
        } catch (MqttException e) {
            throw new o(e);
        }
    }

    /** Publishes a message. */
    public void a(String topic, byte[] payload, int qos, boolean retained) throws o {
        if (!b()) {
            throw new r("not connected");
        }
        try {
            client.publish(topic, payload, qos, retained);
        } catch (MqttException e) {
            throw new o(e);
        }
    }

    /** Disconnects and releases the client. */
    public void a() throws u {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            throw new u(e);
        }
    }

    /** Whether the client is connected. */
    public boolean b() {
        return client != null && client.isConnected();
    }

    @Override
    public void connectionLost(Throwable cause) {
        if (callback != null) {
            callback.b();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        if (callback != null) {
            callback.a(topic, message.getPayload(), message.getQos(), message.isRetained());
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
