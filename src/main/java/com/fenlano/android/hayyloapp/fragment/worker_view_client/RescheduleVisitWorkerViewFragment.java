package com.fenlano.android.hayyloapp.fragment.worker_view_client;

import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.fragment.service_intake.RescheduleVisitFragment;

/**
 * The worker's reschedule of a client's visit: the client's reschedule screen filled from the shift.
 */
public class RescheduleVisitWorkerViewFragment {

    public static RescheduleVisitFragment newInstance(ScheduleListResponse.ShiftData data) {
        return RescheduleVisitFragment.newInstance(data.getShiftID(), data.getWorkerName(), data.getServiceName(),
                data.getScheduleDate(), data.getShiftTime(), data.getShiftTime(), data.getShiftDuration(),
                data.getWorkerAvatar(), data.getScheduleType());
    }
}
