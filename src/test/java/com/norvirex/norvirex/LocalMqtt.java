package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import io.moquette.broker.Server;

import java.net.ServerSocket;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

/**
 * The MQTT broker on this machine (moquette, in this process), and the
 * paho MqttService bound as the platform would bind it (Robolectric binds services only to a binder it is given).
 */
public final class LocalMqtt {

    /** Starts the broker on a free port, and points the app's setting "norvirex.mqtt.url" at it. */
    public static Server startBroker() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("norvirex.mqtt.url", "tcp://127.0.0.1:" + port);
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        Server broker = new Server();
        broker.startServer(config);
        return broker;
    }

    public static void bindService(Application app) {
        MqttService service = Robolectric.setupService(MqttService.class);
        IBinder binder = service.onBind(new Intent(app, MqttService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), binder);
    }

    /** Runs the main looper (where the client's callbacks arrive) until the condition holds, at most 10 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
