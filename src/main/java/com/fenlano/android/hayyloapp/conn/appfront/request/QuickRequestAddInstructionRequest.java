package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * QUICK_REQUEST_ADD_INSTRUCTION: an instruction for the worker of a quick request.
 */
public class QuickRequestAddInstructionRequest extends AbstractRequest {
    private String requestID;
    private String instruction;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
