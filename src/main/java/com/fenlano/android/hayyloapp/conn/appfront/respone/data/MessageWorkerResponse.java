package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The MESSAGE_WORKER answer: whether older messages are left, and a page of a request's messages,
 * the newest first.
 */
public class MessageWorkerResponse {
    private boolean isLoadMore;
    private List<MessageData> messageData;

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public List<MessageData> getMessageData() {
        return messageData;
    }

    /** One message: its id (ids grow with time), text, post date and the sender's avatar. */
    public static class MessageData implements Comparable<MessageData> {
        private String messageID;
        private String message;
        private String postDate;
        private String senderAvatar;

        public String getMessageID() {
            return messageID;
        }

        public String getMessage() {
            return message;
        }

        public String getPostDate() {
            return postDate;
        }

        public String getSenderAvatar() {
            return senderAvatar;
        }

        /** Oldest first. */
        @Override
        public int compareTo(@NonNull MessageData other) {
            return Long.compare(Long.parseLong(messageID), Long.parseLong(other.messageID));
        }
    }
}
