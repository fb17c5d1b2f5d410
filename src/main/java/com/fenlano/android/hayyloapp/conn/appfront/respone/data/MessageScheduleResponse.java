package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The MESSAGE_SCHEDULE answer: the shift's line for the action bar, whether older messages are
 * left, and a page of messages, the newest first.
 */
public class MessageScheduleResponse {
    public String shiftDetails;
    public boolean isLoadMore;
    public List<MessageDatum> messageData;

    /** One message: its id (ids grow with time), text, sender and post date. */
    public static class MessageDatum implements Comparable<MessageDatum> {
        public String messageID;
        public String message;
        public String senderName;
        public String postDate;

        /** Oldest first. */
        @Override
        public int compareTo(@NonNull MessageDatum other) {
            return Long.compare(Long.parseLong(messageID), Long.parseLong(other.messageID));
        }
    }
}
