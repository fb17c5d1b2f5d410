package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * The REMINDER_LIST answer: the user's reminders.
 */
public class ReminderListResponse {
    private List<ReminderData> reminderData;

    public List<ReminderData> getReminderData() {
        return reminderData;
    }

    /** One reminder: its id (for its detail), its name, its status and when it is next due. */
    public static class ReminderData {
        /** reminderStatus of a reminder whose items are all done. */
        public static final int STATUS_COMPLETE = 3;

        private String reminderID;
        private String reminderName;
        private int reminderStatus;
        private String reminderNext;

        public String getReminderID() {
            return reminderID;
        }

        public String getReminderName() {
            return reminderName;
        }

        public int getReminderStatus() {
            return reminderStatus;
        }

        public String getReminderNext() {
            return reminderNext;
        }
    }
}
