package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * REQUESTS_LIST: the worker's requests of one assignments tab: assignmentType 0 the open requests
 * he may apply to, 1 (AssignmentsFragment.MY_ASSIGNMENT) those he applied to or is assigned to.
 */
public class RequestsListRequest extends AbstractRequest {
    private String assignmentType;

    public void setAssignmentType(String assignmentType) {
        this.assignmentType = assignmentType;
    }
}
