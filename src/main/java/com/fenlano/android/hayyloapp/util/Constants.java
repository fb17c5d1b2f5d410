package com.fenlano.android.hayyloapp.util;

/**
 * Keys and ids shared by several screens.
 */
public class Constants {

    /** Request code of the worker's request detail, opened for a result. */
    public static final int KEY_REQUEST_CODE = 1001;

    /** Request code of the complete-visit wizard, opened for a result. */
    public static final int KEY_REQUEST_CODE_COMPLETE_SHIFT = 1002;

    /**
     * Notification message types that open a worker's request detail (the first group of
     * NotificationsFragment's routing).
     */
    public static final int[] LIST_ID_WORKER = {1, 40, 48, 49, 50, 55, 56};

    /** A quick request's frequency names, by its 1-based frequency (4: once off). */
    public static final String[] frequencyList = {"Weekly", "Fortnightly", "Every 4 weeks", "Once off"};

    public static class ServiceRequest {
        /**
         * Notification message types of a service request, which open its detail. 28 asks the
         * client to rate the service: with isRating set, the detail opens the rating screen.
         */
        public static final int[] LIST_ID = {28};
    }

    /** Argument keys of the availability and non-working day dialogs. */
    public static class AvailabilityWorker {
        public static final String KEY_NAME_DAY = "key_name_day";
        public static final String KEY_START_TIME = "key_start_time";
        public static final String KEY_END_TIME = "key_end_time";
        public static final String KEY_AVAIL_DAY = "key_avail_day";
    }

    /** Argument keys of RequestDetailFragment. */
    public static class RequestDetailFragment {
        public static final String KEY_DATA_REQUEST_ID = "key_data_request_id";
        public static final String KEY_DATA_NOTIFICATION_ID = "key_data_notification_id";
    }
}
