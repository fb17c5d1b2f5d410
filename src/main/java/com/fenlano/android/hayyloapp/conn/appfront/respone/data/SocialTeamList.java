/*
 * Holds a list of teams, each with a name, head count and post-to type.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

public class SocialTeamList {
    public List<SocialTeam> teamList;

    public static class SocialTeam {
        public String name;
        public int numPeople;
        public int postToType;
    }
}
