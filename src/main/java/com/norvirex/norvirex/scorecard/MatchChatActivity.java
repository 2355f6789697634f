package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchChat;
import com.norvirex.norvirex.model.User;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.CricUtils;

/**
 * The chat of a match (extra match_id; extra_match_summary as subtitle): the messages so far from the backend
 * (get-match-chat), the new ones pushed on the match's chat topic, and the user's own sent to that topic.
 */
public class MatchChatActivity extends BaseActivity {
    public int matchId;
    public final ArrayList<MatchChat> messages = new ArrayList<>();
    public ChatAdapter adapter;
    public RecyclerView rvChat;
    public EditText edtMessage;

    /** A message pushed on the chat topic that is not the user's own (that one is shown as it is sent). */
    final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!("chat-match-" + matchId).equals(intent.getStringExtra("extra_topic"))) return;
            MatchChat chat = new Gson().fromJson(intent.getStringExtra("extra_mqtt_msg"), MatchChat.class);
            if (chat != null && chat.getItemType() != 11 && !isOwn(chat)) {
                chat.setItemType(22);
                addMessage(chat);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("extra_match_summary"));
        }
        setTitle(getString(R.string.title_match_chat));
        matchId = getIntent().getIntExtra("match_id", 0);
        rvChat = findViewById(R.id.rvChat);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter(this, messages);
        rvChat.setAdapter(adapter);
        edtMessage = findViewById(R.id.edtMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> send());
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, new IntentFilter("intent_filter_mqtt_data"));
        // a connection up (its service bound) takes the chat topic now; a new one subscribes it (viewer mode) once bound
        if (NorviRex.getInstance().isMqttConnected()) NorviRex.getInstance().subscribeTopic("chat-match-" + matchId);
        else NorviRex.getInstance().subscribeToTopic(NorviRex.TopicType.MATCH, matchId, false, 0);
        loadChat();
    }

    boolean isOwn(MatchChat chat) {
        User user = NorviRex.getInstance().getCurrentUser();
        return user != null && user.getName() != null && user.getName().equals(chat.getUserName());
    }

    void addMessage(MatchChat chat) {
        messages.add(chat);
        adapter.notifyDataSetChanged();
        rvChat.scrollToPosition(messages.size() - 1);
    }

    /** The match's messages so far, oldest first. */
    public void loadChat() {
        ApiClient.enqueue("get_match_chat", NorviRex.api.getMatchChat(CricUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                matchId, null, null), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null || isFinishing()) return;
                JSONArray data = baseResponse.getJsonArray();
                messages.clear();
                for (int i = 0; data != null && i < data.length(); i++) {
                    MatchChat chat = new Gson().fromJson(data.optJSONObject(i).toString(), MatchChat.class);
                    chat.setItemType(isOwn(chat) ? 11 : 22);
                    messages.add(chat);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Sends the typed message to the match's chat topic; an empty message is refused. */
    public void send() {
        String text = edtMessage.getText().toString().trim();
        if (text.isEmpty()) {
            edtMessage.setError(getString(R.string.error_write_comment));
            return;
        }
        User user = NorviRex.getInstance().getCurrentUser();
        MatchChat chat = new MatchChat();
        chat.setTopic("chat-match-" + matchId);
        chat.setTextMsg(text);
        chat.setUserName(user.getName());
        chat.setPhotoUrl(user.getProfilePhoto());
        chat.setCreatedData(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date()));
        NorviRex.getInstance().publishChat(chat);
        chat.setItemType(11);
        addMessage(chat);
        edtMessage.setText("");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
        super.onDestroy();
    }
}
