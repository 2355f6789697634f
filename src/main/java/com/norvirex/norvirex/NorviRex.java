package com.norvirex.norvirex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norvirex.norvirex.model.AppAdsSettings;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchChat;
import com.norvirex.norvirex.model.PremiumFeaturesSettings;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.model.YourAppConfig;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.api.service.ApiService;
import app.main.data.api.ClientConfig;
import app.main.data.api.ServiceFactory;
import app.main.data.cache.CityRepository;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class NorviRex extends Application {

    public User currentUser;
    public TrueProfile trueProfile;
    public PremiumFeaturesSettings premiumSettings;
    public YourAppConfig appConfig;
    public AppAdsSettings adsSettings;

    public static ApiService api;
    // Other names under which the callers use the same api and the same cache
    public static ApiService apiClient, apiService, apiInterface, apiRxEnd, apiRest, apiJobs;
    public static ApiService defaultApi = ServiceFactory.create(ApiService.class);
    public static CityRepository cache;
    public static CityRepository database, dbHelper, cacheManager;
    public static NorviRex instance = null;
    public MqttAndroidClient mqttClient;
    public String clientId;
    public int matchId;
    public final String insightsTopicPrefix = "matchinsights-";
    public final String eventTopicPrefix = "matchevent-";
    public String scorerAlertTopicPrefix = "matchScorerAlert-";
    public String scorerNotificationTopicPrefix = "scorernotification-";
    public String clientIdPrefix = "cha";
    public Map<Integer, List<BallStatistics>> ballStatistics = new HashMap<>();
    public int subscriptionMode = -1;
    public String videoTopicPrefix = "matchvideo-";

    public enum TopicType {
        MATCH,
        MARKETPLACE
    }

    public TopicType topicType = TopicType.MATCH;

    public NorviRex() {
        instance = this;
    }

    public static NorviRex getInstance() {
        // When no instance exists yet, one is built and its onCreate run by hand, which gives an
        // object not attached to a context by the platform.
        if (instance == null || (!(instance instanceof NorviRex))) {
            instance = new NorviRex();
            instance.onCreate();
        }
        return instance;
    }

    public static NorviRex getApp() {
        return getInstance();
    }

    // The signed-in user's access token, under each name its callers use; null for a guest.
    public String getAccessToken() { return getAccessToken2(); }
    public String getAuthToken() { return getAccessToken2(); }
    public String getUserAccessToken() { return getAccessToken2(); }
    public String getAppToken() { return getAccessToken2(); }
    public String getHeader() { return getAccessToken2(); }
    public String getSessionToken() { return getAccessToken2(); }
    public String getCurrentAcToken() { return getAccessToken2(); }
    public String accessToken2() { return getAccessToken2(); }

    public boolean isGuestUser() { return isUserLoggedOut(); }

    // The MQTT broker, on this machine: the setting "norvirex.mqtt.url" (a system property), else R.string.mqtt_server_uri
    public String getMqttServerUri() {
        return System.getProperty("norvirex.mqtt.url", getString(R.string.mqtt_server_uri));
    }

    public CityRepository getDatabase() { return getCache(); }
    public CityRepository getCacheManager() { return getCache(); }
    public CityRepository cache() { return getCache(); }

    public String getLanguage() { return AppUtils.getAppLanguage(this); }

    public String getTopicMatchEvent() { return eventTopicPrefix; }
    public String getTopicMatchInsights() { return insightsTopicPrefix; }

    public void saveUser(JsonObject user) { saveCurrentUser(user); }

    public void subscribeToTopic(TopicType topicType, int matchId, boolean isWidget, int subscriptionMode) {
        connectMqtt(topicType, matchId, isWidget, subscriptionMode);
    }

    public void startMatchTopic(TopicType topicType, int matchId, boolean isWidget, int subscriptionMode) {
        connectMqtt(topicType, matchId, isWidget, subscriptionMode);
    }


    public void publishMessage(String sms) {
        try {
            Logger.d("CHVA:  " + sms);
            logMqtt(sms);
            MqttMessage message = null;
            try {
                message = new MqttMessage(sms.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A message is published only when the client exists, reports connected and encoded;
            // otherwise this falls back to reconnecting with the last stored topic type, match and
            // mode, and the message is dropped rather than queued.
            if (mqttClient != null && mqttClient.isConnected() && message != null)
                mqttClient.publish(videoTopicPrefix + matchId, message, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        logMqtt(getString(R.string.published) + videoTopicPrefix + matchId);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logMqtt(getString(R.string.publish_fail) + videoTopicPrefix);
                        exception.printStackTrace();
                    }
                });
            else {
                connectMqtt(topicType, matchId, false, subscriptionMode);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void publishChat(MatchChat matchChat) {
        try {
            String chatData = matchChat.toString();
            logMqtt(chatData);
            MqttMessage message = null;
            try {
                message = new MqttMessage(chatData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same rule as publishMessage: without a live connection the chat is dropped, the user
            // is told by toast, and a reconnect is started.
            if (mqttClient != null && mqttClient.isConnected() && message != null)
                mqttClient.publish(matchChat.getTopic(), message, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        logMqtt(getString(R.string.published) + matchChat.getTopic());
                        // Screens waiting on a chat send learn the result only through this local
                        // broadcast, sent true on success and false on failure.
                        notifyPublishStatus(true);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logMqtt(getString(R.string.publish_fail) + matchChat.getTopic());
                        notifyPublishStatus(false);
                        exception.printStackTrace();
                    }
                });
            else {
                // The toast is shown before the reconnect starts, so the user sees it even if
                // reconnecting throws.
                AppUtils.showToast(this, getString(R.string.error_not_connected_chat), 3, true);
                connectMqtt(topicType, matchId, false, subscriptionMode);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void broadcastMqttData(String topicName, String msg) {
        final Intent intentInsights = new Intent("intent_filter_mqtt_data");
        intentInsights.putExtra("extra_topic", topicName);
        intentInsights.putExtra("extra_mqtt_msg", msg);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intentInsights);
    }

    public final void notifyPublishStatus(boolean isPublished) {
        final Intent intentInsights = new Intent("intent_filter_mqtt_publish_notify");
        intentInsights.putExtra("extra_status", isPublished);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intentInsights);
    }

    /**
     * Sets ads settings.
     *
     * @param adsSettings the ads settings
     */
    public void setAdsSettings(AppAdsSettings adsSettings) {
        String data = new Gson().toJson(adsSettings);
        PrefsHelper.getInstance(NorviRex.this,
                AppConstants.PREFS_NAME).putString("app_ads_settings",
                data);
        this.adsSettings = adsSettings;
    }

    /**
     * Sets premium features settings.
     *
     * @param premiumSettings the premium settings
     */
    public void setPremiumFeaturesSettings(PremiumFeaturesSettings premiumSettings) {
        String data = new Gson().toJson(premiumSettings);
        PrefsHelper.getInstance(NorviRex.this,
                AppConstants.PREFS_NAME).putString("premium_feature_settings",
                data);
        this.premiumSettings = premiumSettings;
    }

    public void setTrueProfile(TrueProfile data) {
        String profileData = new Gson().toJson(data);
        PrefsHelper.getInstance(NorviRex.this,
                AppConstants.PREFS_NAME).putString("true_profile",
                profileData);
        this.trueProfile = data;
    }

    public void setAppConfig(YourAppConfig data) {
        String profileData = new Gson().toJson(data);
        PrefsHelper.getInstance(NorviRex.this,
                AppConstants.PREFS_NAME).putString("your_app_settings",
                profileData);
        this.appConfig = data;
    }

    /**
     * Subscribe match topics.
     *
     * @param matchId          the match id
     * @param subscriptionMode the topic mode
     */
    public void subscribeMatchTopics(final int matchId, int subscriptionMode) {
        // The mode is recorded before subscribing so that a later reconnect restores these same
        // topics.
        this.subscriptionMode = subscriptionMode;
        subscribeTopic("miniscorecard-" + matchId);
        subscribeTopic("chat-match-" + matchId);
        subscribeTopic("scorecard-" + matchId);
        subscribeTopic("viewercount-" + matchId);
    }

    /**
     * Subscribe insights topics.
     *
     * @param subscriptionMode the topic mode
     */
    public void subscribeInsightTopics(int subscriptionMode) {
        // Insight topics use the stored matchId, not a parameter, so connectMqtt must have set it
        // first.
        this.subscriptionMode = subscriptionMode;
        subscribeTopic(insightsTopicPrefix + matchId);
        subscribeTopic(eventTopicPrefix + matchId);
    }


    /**
     * Subscribe topic.
     *
     * @param topicName the topic name
     */
    public void subscribeTopic(final String topicName) {
        try {

            // Without a client there is nothing to subscribe on; the call returns silently and the
            // topic is not remembered for later.
            if (mqttClient == null) {
                Logger.d(" subscribe return");
                return;
            }

            // Subscriptions use QoS 0, so messages are delivered at most once and may be lost.
            mqttClient.subscribe(topicName, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    logMqtt(getString(R.string.subscribed) + topicName);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logMqtt(getString(R.string.subscribed_fail) + topicName);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unsubscribe match topics.
     */
    public void unsubscribeMatchTopics() {
        unsubscribeTopic("chat-match-" + matchId);
        unsubscribeTopic("miniscorecard-" + matchId);
        unsubscribeTopic("scorecard-" + matchId);
        unsubscribeTopic("viewercount-" + matchId);
    }

    /**
     * Unsubscribe insight topics.
     */
    public void unsubscribeInsightTopics() {
        unsubscribeTopic(insightsTopicPrefix + matchId);
        unsubscribeTopic(eventTopicPrefix + matchId);
    }

    public void subscribeMatchEvents() {
        subscribeTopic(eventTopicPrefix + matchId);
    }

    /**
     * Unsubscribe topic.
     */
    public void unsubscribeMatchNotification() {
        unsubscribeTopic("matchnotification-" + matchId);
    }

    /**
     * Unsubscribe topic.
     */
    public void unsubscribePinScore() {
        unsubscribeTopic("pinscore-" + matchId);
    }


    /**
     * Unsubscribe topic.
     *
     * @param topicName the topic name
     */
    public void unsubscribeTopic(final String topicName) {
        try {
            // Unlike subscribeTopic there is no null check; a null client throws here and the
            // catch below swallows it.
            mqttClient.unsubscribe(topicName, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    logMqtt(getString(R.string.unsubscribed) + topicName);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    logMqtt(getString(R.string.unsubscribed_fail) + topicName);
                    if (exception != null)
                        exception.printStackTrace();
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attach base context.
     *
     * @param base the base
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void logMqtt(String msg) {
        Logger.d("MQTT LOG: " + msg);
    }

    public TrueProfile getTrueProfile() {
        if (trueProfile == null) {
            String trueUserData = PrefsHelper.getInstance(NorviRex.this,
                    AppConstants.PREFS_NAME).getString("true_profile");
            Logger.d("Raw user data from preference: '%s'", trueUserData);
            // An empty or blank stored value means no profile and returns null without parsing; a
            // value that fails to parse also leaves the result null.
            if (trueUserData.trim().length() == 0) {
                return null;
            }

            try {
                // Going through the setter writes the parsed profile back to preferences and
                // caches it in the field.
                setTrueProfile(new Gson().fromJson(trueUserData, TrueProfile.class));
            } catch (Exception ignored) {
            }
        }
        return trueProfile;
    }

    public void clearTrueProfile() {
        trueProfile = null;
        PrefsHelper.getInstance(NorviRex.this,
                AppConstants.PREFS_NAME).remove("true_profile");

    }

    /**
     * Disconnect mqtt.
     *
     * @param reconnect the reconnect
     */
    public void disconnectMqtt(final boolean reconnect) {
        try {
            // Every topic any mode can subscribe to is unsubscribed, so disconnecting needs no
            // knowledge of the current mode; the scorer topics are left to disconnectFromMatch.
            unsubscribeTopic("pinscore-" + matchId);
            unsubscribeTopic("matchnotification-" + matchId);
            unsubscribeTopic("chat-match-" + matchId);
            unsubscribeTopic("miniscorecard-" + matchId);
            unsubscribeTopic("scorecard-" + matchId);
            unsubscribeTopic("viewercount-" + matchId);
            unsubscribeTopic(insightsTopicPrefix + matchId);
            unsubscribeTopic(eventTopicPrefix + matchId);

            // Both the success and failure callbacks release the client and clear the field, so a
            // reconnect always builds a fresh client instead of reusing the old one.
            if (mqttClient != null)
                mqttClient.disconnect().setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        logMqtt(getString(R.string.successfully_disconnected));
                        if (mqttClient != null) {
                            mqttClient.close();
                            mqttClient = null;
                        }
                        // Reconnecting only after the disconnect callback avoids connectMqtt
                        // returning early on a client still reporting connected.
                        if (reconnect)
                            connectMqtt(topicType, matchId, false, subscriptionMode);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logMqtt(getString(R.string.disconnected_anyway));
                        if (mqttClient != null) {
                            mqttClient.close();
                            mqttClient = null;
                        }
                        if (reconnect)
                            connectMqtt(topicType, matchId, false, subscriptionMode);
                    }
                });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Disconnect from match.
     */
    public void disconnectFromMatch() {
        try {

            unsubscribeTopic(scorerAlertTopicPrefix + matchId);
            unsubscribeTopic(scorerNotificationTopicPrefix + matchId);

            // The field is not cleared here, so isMqttConnected and connectMqtt go on seeing the
            // released client until it reports not connected.
            mqttClient.disconnect().setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    logMqtt(getString(R.string.successfully_disconnected));
                    if (mqttClient != null) {
                        mqttClient.close();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logMqtt(getString(R.string.disconnected_anyway));
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getAccessToken2() {
        // The token is read only after the logged-out check, so getCurrentUser is not dereferenced
        // when null.
        return isUserLoggedOut() ? null : getCurrentUser().getAccessToken();
    }


    /**
     * Gets ads settings.
     *
     * @return the ads settings
     */
    public AppAdsSettings getAdsSettings() {
        // Unlike the premium settings getter, this never returns null: a missing or unparseable
        // value gives a new empty settings object.
        if (adsSettings == null) {
            String sponsorUserData = PrefsHelper.getInstance(NorviRex.this,
                    AppConstants.PREFS_NAME).getString("app_ads_settings");
            Logger.d("Raw user data from preference: '%s'", sponsorUserData);
            if (sponsorUserData.trim().length() == 0) {
                return new AppAdsSettings();
            }

            try {
                AppAdsSettings settings = new Gson().fromJson(sponsorUserData, AppAdsSettings.class);
                setAdsSettings(settings);
            } catch (Exception ignored) {
            }
        }
        return adsSettings == null ? new AppAdsSettings() : adsSettings;
    }

    public User getCurrentUser() {
        if (currentUser == null) {
            String currentUserStr = PrefsHelper.getInstance(this,
                    AppConstants.PREFS_NAME).getString("current_user");

            // The stored user carries the access token, so only its size is logged
            Logger.d("Raw user data length from preference: %d", currentUserStr.length());

            // A blank stored user means logged out; isUserLoggedOut relies on this null.
            if (currentUserStr.trim().length() == 0) {
                return null;
            }

            JsonObject user = new Gson().fromJson(currentUserStr, JsonObject.class);
            saveCurrentUser(user);
        }

        return currentUser;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The configured client replaces the null api field; defaultApi is built separately when
        // the class loads.
        api = ServiceFactory.createWithConfig(ApiService.class, new ClientConfig());
        apiClient = apiService = apiInterface = apiRxEnd = apiRest = apiJobs = api;
        // Key 0 always holds a list after start-up, so callers can read it without a null check.
        ballStatistics.put(0, new ArrayList<BallStatistics>());
        try {
            cache = database = dbHelper = cacheManager = new CityRepository(this.getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // The instance is set again here because getInstance may have run the constructor on
            // another object.
            instance = this;
            FirebaseApp.initializeApp(this);
            AppEventsLogger.activateApp(this);
            Logger.init(getString(R.string.app_name)).logLevel(LogLevel.NONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public CityRepository getCache() {
        if (cache == null) {
            try {
                cache = database = dbHelper = cacheManager = new CityRepository(this.getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return cache;
    }

    /**
     * Gets premium features settings.
     *
     * @return the premium features settings
     */
    public PremiumFeaturesSettings getPremiumFeaturesSettings() {
        if (premiumSettings == null) {
            String premiumFeatureSettingsUserData = PrefsHelper.getInstance(NorviRex.this,
                    AppConstants.PREFS_NAME).getString("premium_feature_settings");
            Logger.d("Raw user data from preference: '%s'", premiumFeatureSettingsUserData);
            // Unlike the ads and app config getters, a missing value gives null here.
            if (premiumFeatureSettingsUserData.trim().length() == 0) {
                return null;
            }

            try {
                PremiumFeaturesSettings settings = new Gson().fromJson(premiumFeatureSettingsUserData, PremiumFeaturesSettings.class);
                setPremiumFeaturesSettings(settings);
            } catch (Exception ignored) {
            }
        }
        return premiumSettings;
    }

    public YourAppConfig getAppConfig() {
        if (appConfig == null) {
            String premiumFeatureSettingsUserData = PrefsHelper.getInstance(NorviRex.this,
                    AppConstants.PREFS_NAME).getString("your_app_settings");
            Logger.d("Raw user data from preference: '%s'", premiumFeatureSettingsUserData);
            if (premiumFeatureSettingsUserData.trim().length() == 0) {
                // A blank value returns a new empty config without caching it, but a parse failure
                // returns null, so callers must handle both.
                return new YourAppConfig();
            }

            try {
                YourAppConfig settings = new Gson().fromJson(premiumFeatureSettingsUserData, YourAppConfig.class);
                setAppConfig(settings);
            } catch (Exception ignored) {
            }
        }
        return appConfig;
    }

    /**
     * Connect to mqtt.
     *
     * @param topicType the topic type
     * @param matchId   the match id
     */
    public void connectMqtt(final TopicType topicType, final int matchId, final boolean isWidget, final int subscriptionMode) {
        try {
            // Returning early when already connected means a second call with a different matchId,
            // mode or topic type is ignored; disconnect first to switch matches.
            if (null != mqttClient && mqttClient.isConnected()) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // These fields are stored before connecting because the connect and reconnect callbacks
        // read NorviRex.this.matchId and subscriptionMode, not the parameters, so a later
        // subscribe call can change what a reconnect subscribes to.
        this.matchId = matchId;
        this.subscriptionMode = subscriptionMode;
        this.topicType = topicType;

        // The client id is the prefix, a random number from 0 to 100 and the current time in
        // milliseconds, e.g. "cha-42-1700000000000", so two launches in the same millisecond still
        // differ in most cases.
        clientId = clientIdPrefix + "-" + new Random().nextInt(101) + "-" + System.currentTimeMillis();
        Logger.d("clientId " + clientId);

        mqttClient = new MqttAndroidClient(this.getApplicationContext(), getMqttServerUri(), clientId);

        mqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectionLost(Throwable cause) {
                logMqtt(getString(R.string.connection_lost));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Logger.d("Message: " + topic + " : " + new String(message.getPayload()));
                logMqtt(getString(R.string.message_arrived));
                broadcastMqttData(topic, new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // Only a reconnect resubscribes here; the first connection subscribes in the
                // connect success callback below, so the two mode tables must be kept identical.
                if (reconnect) {
                    // Marketplace connections never subscribe to anything here.
                    if (topicType.equals(TopicType.MATCH)) {
                        logMqtt(getString(R.string.reconnect_to) + serverURI);
                        Logger.d("isWidget " + isWidget);
                        // Mode 0 subscribes to events, chat, mini scorecard and viewer count; mode
                        // -1 to the full match set, or pin score and notifications for a widget;
                        // mode 2 to events only; mode 1 to events and insights; mode 3 to the
                        // scorer topics. Any other mode subscribes to nothing.
                        if (NorviRex.this.subscriptionMode == 0) {
                            subscribeTopic(eventTopicPrefix + NorviRex.this.matchId);
                            subscribeTopic("chat-match-" + NorviRex.this.matchId);
                            subscribeTopic("miniscorecard-" + NorviRex.this.matchId);
                            subscribeTopic("viewercount-" + NorviRex.this.matchId);
                        } else if (NorviRex.this.subscriptionMode == -1) {
                            if (!isWidget) {
                                subscribeTopic("miniscorecard-" + NorviRex.this.matchId);
                                subscribeTopic("chat-match-" + NorviRex.this.matchId);
                                subscribeTopic("scorecard-" + NorviRex.this.matchId);
                                subscribeTopic("viewercount-" + NorviRex.this.matchId);
                            } else {
                                subscribeTopic("pinscore-" + NorviRex.this.matchId);
                                subscribeTopic("matchnotification-" + NorviRex.this.matchId);
                            }
                        } else if (NorviRex.this.subscriptionMode == 2) {
                            subscribeTopic(eventTopicPrefix + NorviRex.this.matchId);
                        } else if (NorviRex.this.subscriptionMode == 1) {
                            subscribeTopic(eventTopicPrefix + NorviRex.this.matchId);
                            subscribeTopic(insightsTopicPrefix + NorviRex.this.matchId);
                        } else if (NorviRex.this.subscriptionMode == 3) {
                            subscribeTopic(scorerAlertTopicPrefix + NorviRex.this.matchId);
                            subscribeTopic(scorerNotificationTopicPrefix + NorviRex.this.matchId);
                        }
                    }
                } else
                    logMqtt(getString(R.string.connect_to) + serverURI);
            }

        });

        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // The same two option flags are set on every connect; changing them alters how the broker
        // treats the session on each new connection.
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(false);

        try {
            mqttClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (topicType.equals(TopicType.MATCH)) {
                        Logger.d("isWidget " + isWidget);
                        if (NorviRex.this.subscriptionMode == 0) {
                            subscribeTopic(eventTopicPrefix + NorviRex.this.matchId);
                            subscribeTopic("chat-match-" + NorviRex.this.matchId);
                            subscribeTopic("miniscorecard-" + NorviRex.this.matchId);
                            subscribeTopic("viewercount-" + NorviRex.this.matchId);
                        } else if (NorviRex.this.subscriptionMode == -1) {
                            if (!isWidget) {
                                subscribeTopic("miniscorecard-" + NorviRex.this.matchId);
                                subscribeTopic("chat-match-" + NorviRex.this.matchId);
                                subscribeTopic("scorecard-" + NorviRex.this.matchId);
                                subscribeTopic("viewercount-" + NorviRex.this.matchId);
                            } else {
                                subscribeTopic("pinscore-" + NorviRex.this.matchId);
                                subscribeTopic("matchnotification-" + NorviRex.this.matchId);
                            }
                        } else if (NorviRex.this.subscriptionMode == 2) {
                            subscribeTopic(eventTopicPrefix + NorviRex.this.matchId);
                        } else if (NorviRex.this.subscriptionMode == 1) {
                            subscribeTopic(eventTopicPrefix + NorviRex.this.matchId);
                            subscribeTopic(insightsTopicPrefix + NorviRex.this.matchId);
                        } else if (NorviRex.this.subscriptionMode == 3) {
                            subscribeTopic(scorerAlertTopicPrefix + NorviRex.this.matchId);
                            subscribeTopic(scorerNotificationTopicPrefix + NorviRex.this.matchId);
                        }
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // A failed connect is only logged; mqttClient stays assigned, so the next
                    // publish or connectMqtt call will try again because isMqttConnected() reports not
                    // connected.
                    Logger.d(exception.getMessage());
                    exception.printStackTrace();
                    logMqtt(getString(R.string.failed_to_connect) + getMqttServerUri());
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Is user logged out boolean.
     *
     * @return the boolean
     */
    public boolean isUserLoggedOut() {
        return (getCurrentUser() == null);
    }

    /**
     * Is mqtt connected boolean.
     *
     * @return the boolean
     */
    public boolean isMqttConnected() {
        boolean isConnected = false;
        try {
            isConnected = mqttClient != null && mqttClient.isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isConnected;
    }

    public void saveCurrentUser(JsonObject currentUser) {

        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("current_user", currentUser.toString());

        // The mobile number is copied under its own key so other code can read it without parsing
        // the whole user.
        this.currentUser = User.fromJson(currentUser);
        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("pref_key_my_number", this.currentUser.getMobile());
    }

    public void logout() {
        // The in-memory user is cleared first so isUserLoggedOut is true at once, even before the
        // preferences below are cleared.
        currentUser = null;

        //remove firebase token
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth != null) {

            FirebaseUser firebaseUser = auth.getCurrentUser();

            if (firebaseUser != null) {
                Logger.d("UID " + firebaseUser.getUid());
                // The stored push token is blanked under users, uid, token before signing out,
                // while the user is still signed in.
                FirebaseDatabase.getInstance().getReference()
                        .child("users")
                        .child(firebaseUser.getUid())
                        .child("token")
                        .setValue("");
            }
            Handler handler = new Handler();
            // Sign-out is delayed by one second, giving the token write above time to be sent
            // while still authenticated.
            handler.postDelayed( new Runnable() {
                public void run() {
                    auth.signOut();
                }
            }, 1000);

        }

        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).remove("current_user");

        // Cached feed and list data is overwritten with empty strings rather than removed, so
        // reads see a blank value.
        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("my_player_ids", "");

        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("pref_looking_feed_data", "");

        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("pref_news_feed_data", "");

        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("pref_market_feed_data", "");

        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("pref_my_matches_data", "");

        PrefsHelper.getInstance(this,
                AppConstants.PREFS_NAME).putString("pref_tournament_data", "");


    }

    /**
     * Clear user.
     */
    public void clearUser() {
        // Only the in-memory user is dropped; the stored user remains, so the next getCurrentUser
        // call loads it again.
        this.currentUser = null;
    }
}
