/*
 * Carries one worker time entry for a request's shift as plain strings, next to the inherited
 * userID. Each setter only stores its value, with no parsing or range check, so the caller formats
 * numbers, and any field never set stays null. The visit-completion fields, progress notes and
 * customer update, are filled only by callers completing a visit and otherwise keep their null.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * ADD_TIME_WORKER: the worker's time spent (decimal hours, "2.25"), travel, expenses and notes on
 * a request's shift, and, completing a visit, its progress notes and the customer update.
 */
public class AddTimeWorkerRequest extends AbstractRequest {
    private String requestID;
    private String shiftID;
    /**
     * Decimal hours are expected here, not minutes or "h:mm"; the class comment gives 2.25 for a
     * quarter past two hours.
     */
    private String timeSpent;
    private String travelDistance;
    private String clientTravel;
    private String expensesCost;
    private String expensesDescription;
    private String notes;
    private String progressNotes;
    private String customerUpdate;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void setTravelDistance(String travelDistance) {
        this.travelDistance = travelDistance;
    }

    public void setClientTravel(String clientTravel) {
        this.clientTravel = clientTravel;
    }

    public void setExpensesCost(String expensesCost) {
        this.expensesCost = expensesCost;
    }

    public void setExpensesDescription(String expensesDescription) {
        this.expensesDescription = expensesDescription;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setProgressNotes(String progressNotes) {
        this.progressNotes = progressNotes;
    }

    public void setCustomerUpdate(String customerUpdate) {
        this.customerUpdate = customerUpdate;
    }
}
