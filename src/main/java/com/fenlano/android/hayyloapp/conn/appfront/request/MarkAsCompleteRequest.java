package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * Sets the status of a reminder's details: reminderDetailIDs is a JSON array of ReminderDetailId.
 */
public class MarkAsCompleteRequest extends AbstractRequest {
    private String reminderID;
    private String reminderDetailIDs;

    public void setReminderID(String reminderID) {
        this.reminderID = reminderID;
    }

    public void setReminderDetailIDs(String reminderDetailIDs) {
        this.reminderDetailIDs = reminderDetailIDs;
    }

    /** One detail of the reminder and the status to give it (3: complete). */
    public static class ReminderDetailId {
        private String detailID;
        private int detailStatus;

        public void setDetailID(String detailID) {
            this.detailID = detailID;
        }

        public void setDetailStatus(int detailStatus) {
            this.detailStatus = detailStatus;
        }
    }
}
