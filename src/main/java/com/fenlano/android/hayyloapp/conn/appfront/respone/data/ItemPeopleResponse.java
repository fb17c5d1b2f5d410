package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * PEOPLE_LIST: the people invited to the client's feed.
 */
public class ItemPeopleResponse {
    private List<PeopleData> peopleData;

    public List<PeopleData> getPeopleData() {
        return peopleData;
    }

    /** One invited person. */
    public static class PeopleData {
        private String name;
    }
}
