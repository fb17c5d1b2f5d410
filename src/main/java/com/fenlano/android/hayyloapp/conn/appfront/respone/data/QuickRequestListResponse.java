package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * One page of the user's quick requests (services), newest first.
 */
public class QuickRequestListResponse {
    private List<RequestData> requestData;
    /** True while older pages remain. */
    private boolean isLoadMore;

    public List<RequestData> getRequestData() {
        return requestData;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /** One quick request: its service, start, worker (empty while none) and status as the server words it. */
    public static class RequestData {
        private int requestID;
        private String serviceName;
        private String startDate;
        private String workerFirstName;
        private String requestStatusTitle;

        public int getRequestID() {
            return requestID;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getWorkerFirstName() {
            return workerFirstName;
        }

        public String getRequestStatusTitle() {
            return requestStatusTitle;
        }
    }
}
