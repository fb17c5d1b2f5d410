package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * The REQUESTS_LIST answer: the requests of one assignments tab.
 */
public class RequestsListResponse {
    private List<RequestData> requestData;

    public List<RequestData> getRequestData() {
        return requestData;
    }

    /** One request: its id (for its detail), the client, the service, when and where. */
    public static class RequestData {
        private String requestID;
        private String clientName;
        private String service;
        private String requestTime;
        private String location;
        /** 1 or 2 on a request for a free or a paid worker, 0 on the others. */
        private int workerType;

        public String getRequestID() {
            return requestID;
        }

        public String getClientName() {
            return clientName;
        }

        public String getService() {
            return service;
        }

        public String getRequestTime() {
            return requestTime;
        }

        public String getLocation() {
            return location;
        }

        public int getWorkerType() {
            return workerType;
        }
    }
}
