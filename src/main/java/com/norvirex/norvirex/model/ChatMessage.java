package com.norvirex.norvirex.model;

/**
 * One message of a chat thread as it is stored in the realtime database: who sent it, its text,
 * its kind (plain text, or a MOBILE_NUMBER / EMAIL_ADDRESS / WEBSITE the receiver can act on),
 * the sender's photo and when it was sent (milliseconds, as text).
 */
public class ChatMessage {
    public String userId;
    public String text;
    public String messageType;
    public String photoUrl;
    public String timestamp;

    public ChatMessage() {
    }

    public ChatMessage(String userId, String text, String messageType, String photoUrl, String timestamp) {
        this.userId = userId;
        this.text = text;
        this.messageType = messageType;
        this.photoUrl = photoUrl;
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
