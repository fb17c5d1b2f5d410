/*
 * Carries the fields of a rating as strings: user, worker, social feed, rate and badge list, each
 * set only through a setter. The badge list is a single string, not a list of Badge objects. Badge
 * wraps one integer type, and two Badges are equal when their types match.
 */
package com.fenlano.android.hayyloapp.conn.appfront.request;

// 평가를 하기 위한 리퀘스트
public class RatingRequest
{
  private String userID;

  private String workerUserID;

  private String socialFeedID;

  private String rate;

  private String badgeList;

  public void setUserID(String _userID)
  {
    userID = _userID;
  }

  public void setWorkerUserID(String _workerUserID)
  {
    workerUserID = _workerUserID;
  }

  public void setSocialFeedID(String _socialFeedID)
  {
    socialFeedID = _socialFeedID;
  }

  public void setRate(String _rate)
  {
    rate = _rate;
  }

  public void setBadgeList(String _badgeList)
  {
    badgeList = _badgeList;
  }

  public static class Badge
  {
    private int badgeType;
    public Badge(int _badgeType)
    {
      badgeType = _badgeType;
    }

    public int getBadgeType()
    {
      return badgeType;
    }


    @Override
    public boolean equals(Object obj)
    {
      if(obj == null || !(obj instanceof  Badge))
        return false;

      Badge badge = (Badge)obj;
      return this.badgeType == badge.badgeType;
    }
  }
}
