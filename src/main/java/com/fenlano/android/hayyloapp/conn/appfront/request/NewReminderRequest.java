package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * A new reminder (REMINDER_CREATE): an appointment (reminderType 1) at a date and time
 * ("yyyy-MM-dd!H:mm") and a place, or an activity (reminderType 2) on week days ("1#3", Mon=1)
 * at a time of day.
 */
public class NewReminderRequest extends AbstractRequest {
    public static final String TYPE_APPOINTMENT = "1";
    public static final String TYPE_ACTIVITY = "2";

    private String reminderType;
    private String reminderName;
    private String reminderDateTime;
    private String reminderPlace;
    private String reminderDays;
    private String reminderTime;

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

    public void setReminderDateTime(String reminderDateTime) {
        this.reminderDateTime = reminderDateTime;
    }

    public void setReminderPlace(String reminderPlace) {
        this.reminderPlace = reminderPlace;
    }

    public void setReminderDays(String reminderDays) {
        this.reminderDays = reminderDays;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }
}
