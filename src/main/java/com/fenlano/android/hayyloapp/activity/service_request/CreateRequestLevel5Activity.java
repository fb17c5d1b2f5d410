package com.fenlano.android.hayyloapp.activity.service_request;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestPost;

/**
 * The last level of a request: SomethingElseActivity's description and post, with what the levels
 * before chose (the extras of Level 1, 3 and 4), then the confirmation of the request's kind.
 */
public class CreateRequestLevel5Activity extends SomethingElseActivity {

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_level5_change;
    }

    @Override
    protected String confirmationKind() {
        return dataForm.getString("arg_kind_of_view");
    }

    @Override
    protected ServiceRequestPost prepareServiceRequestPostRequest() {
        ServiceRequestPost post = super.prepareServiceRequestPostRequest();
        // As the other posts do, a step skipped is sent as a single space.
        post.setScheduleDate(dataForm.getString("arg_schedule_date", " "));
        post.setScheduleDateAdjust(dataForm.getString("arg_schedule_date_adjust", " "));
        int amPm = dataForm.getInt("arg_am_pm");
        post.setAmPm(amPm > 0 ? String.valueOf(amPm) : " ");
        return post;
    }
}
