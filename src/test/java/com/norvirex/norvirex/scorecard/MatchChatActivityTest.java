package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat of a match from its summary: the messages so far from the backend, another viewer's message pushed on the
 * match's chat topic, and the user's own sent to that topic on the local broker (an empty one is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class MatchChatActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void theSummaryOpensTheChatWhichShowsReceivesAndSendsMessages() throws Exception {
        Server broker = LocalMqtt.startBroker();
        MqttClient viewer = new MqttClient(System.getProperty("norvirex.mqtt.url"), "viewer", new MemoryPersistence());
        try {
            NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
            LocalMqtt.bindService(app);
            JsonObject user = new JsonObject();
            user.addProperty("user_id", 101);
            user.addProperty("name", "Asha Rao");
            user.addProperty("access_token", "t101");
            app.saveCurrentUser(user);
            // the viewer's client adds on its own thread while the test reads
            List<JsonObject> published = new CopyOnWriteArrayList<>();
            viewer.connect();
            viewer.subscribe("chat-match-2", (topic, message) -> published.add(JsonParser.parseString(new String(message.getPayload(), "UTF-8")).getAsJsonObject()));

            Intent intent = new Intent(app, ScoreBoardActivity.class).putExtra("match_id", 2).putExtra("showHeroes", true);
            ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
            board.selectTab(1);
            waitFor(() -> board.isChatEnabled);
            find(board, SummaryFragment.class).layLiveViews.performClick();
            MatchChatActivity chat = MatchScreens.next(board, MatchChatActivity.class);

            waitFor(() -> chat.messages.size() == 2);
            assertEquals("What a finish!", chat.messages.get(0).getTextMsg());
            assertTrue(LocalMqtt.await(app::isMqttConnected));
            assertTrue(LocalMqtt.await(() -> {
                try {
                    viewer.publish("chat-match-2", "{\"text_msg\":\"Hi all\",\"user_name\":\"Meera Das\"}".getBytes("UTF-8"), 0, false);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return chat.messages.size() > 2;
            }));
            assertEquals("Meera Das", chat.messages.get(2).getUserName());
            assertEquals(22, chat.messages.get(2).getItemType());

            chat.findViewById(R.id.btnSend).performClick();
            assertTrue(chat.messages.stream().noneMatch(m -> m.getItemType() == 11));
            ((EditText) chat.findViewById(R.id.edtMessage)).setText("Great game");
            chat.findViewById(R.id.btnSend).performClick();
            assertTrue(LocalMqtt.await(() -> published.stream().anyMatch(m -> m.get("text_msg").getAsString().equals("Great game"))));
            assertTrue(chat.messages.stream().anyMatch(m -> m.getItemType() == 11 && m.getTextMsg().equals("Great game")
                    && m.getUserName().equals("Asha Rao")));
        } finally {
            viewer.disconnectForcibly();
            broker.stopServer();
        }
    }
}
