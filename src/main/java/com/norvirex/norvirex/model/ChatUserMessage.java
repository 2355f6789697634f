package com.norvirex.norvirex.model;

/**
 * One conversation in a user's chat list: the other user (id, and the name and photo once they
 * are known), the last message with its time (milliseconds, as text) and how many messages are
 * still unread.
 */
public class ChatUserMessage {
    public String id;
    public String name;
    public String photoUrl;
    public String lastMsg;
    public String timestamp;
    public Integer unreadCount = 0;

    public ChatUserMessage() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }
}
