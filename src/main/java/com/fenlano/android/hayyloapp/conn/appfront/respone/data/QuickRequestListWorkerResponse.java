package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.io.Serializable;
import java.util.List;

/**
 * The QUICK_REQUEST_LIST_WORKER_APPLIED answer: the workers who applied for a client's quick request.
 */
public class QuickRequestListWorkerResponse {
    private List<WorkerData> workerData;

    public List<WorkerData> getWorkerData() {
        return workerData;
    }

    /** One worker; passed to the worker choice in its arguments, hence Serializable. */
    public static class WorkerData implements Serializable {
        private String workerUserID;
        private String workerFirstName;
        private String workerLastName;
        private String workerIntroduce;

        public String getWorkerUserID() {
            return workerUserID;
        }

        public String getWorkerFirstName() {
            return workerFirstName;
        }

        public String getWorkerLastName() {
            return workerLastName;
        }

        public String getWorkerIntroduce() {
            return workerIntroduce;
        }
    }
}
