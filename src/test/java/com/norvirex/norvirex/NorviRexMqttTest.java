package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.moquette.broker.Server;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NorviRexMqttTest {

    // A viewer (mode 0) of match 7 gets the mini scorecard that the scorer's side publishes, as a local broadcast
    // for the screens; the balls it publishes itself go out on the match's video topic, and leaving drops the client.
    @Test
    public void viewerGetsLiveScoreAndPublishesToTheMatch() throws Exception {
        Server broker = LocalMqtt.startBroker();
        MqttClient scorer = new MqttClient(System.getProperty("norvirex.mqtt.url"), "scorer", new MemoryPersistence());
        try {
            NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
            LocalMqtt.bindService(app);
            List<Intent> received = new ArrayList<>();
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // this viewer's own topic: another test's client, left in this JVM, may broadcast its own
                    if ("miniscorecard-7".equals(intent.getStringExtra("extra_topic"))) received.add(intent);
                }
            }, new IntentFilter("intent_filter_mqtt_data"));
            List<String> published = new ArrayList<>();
            scorer.connect();
            scorer.subscribe("matchvideo-7", (topic, message) -> published.add(new String(message.getPayload(), "UTF-8")));

            app.connectMqtt(NorviRex.TopicType.MATCH, 7, false, 0);
            assertTrue(LocalMqtt.await(app::isMqttConnected));
            // sent until the viewer's subscription is in place (QoS 0 keeps nothing for later)
            assertTrue(LocalMqtt.await(() -> {
                try {
                    scorer.publish("miniscorecard-7", "{\"runs\":42,\"wickets\":3}".getBytes("UTF-8"), 0, false);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return !received.isEmpty();
            }));
            assertEquals("{\"runs\":42,\"wickets\":3}", received.get(0).getStringExtra("extra_mqtt_msg"));

            app.publishMessage("ball 12.3");
            assertTrue(LocalMqtt.await(() -> !published.isEmpty()));
            assertEquals("ball 12.3", published.get(0));

            // leaving the match drops the connection and the client
            app.disconnectMqtt(false);
            assertTrue(LocalMqtt.await(() -> app.mqttClient == null));
        } finally {
            scorer.disconnectForcibly();
            broker.stopServer();
        }
    }
}
