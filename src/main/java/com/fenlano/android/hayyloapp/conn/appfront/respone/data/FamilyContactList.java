package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * FAMILY_CONTACT: the family members to call about a client, each with a name and a phone number.
 */
public class FamilyContactList {
    public List<FamilyContact> contact;

    public static class FamilyContact {
        public String fafName;
        public String fafPhone;
    }
}
