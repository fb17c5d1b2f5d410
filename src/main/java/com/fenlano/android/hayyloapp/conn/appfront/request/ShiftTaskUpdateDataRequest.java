package com.fenlano.android.hayyloapp.conn.appfront.request;

import android.support.annotation.Nullable;

public class ShiftTaskUpdateDataRequest
{
  /**
   * 할당된 Shift Task의 ID
   */
  public String id;

  /**
   * 해당 ShiftTask의 상태
   */
  public String status;

  /**
   * Returns true only when obj is a ShiftTaskUpdateDataRequest with an equal id and status; null
   * values are equal only to null.
   */
  @Override
  public boolean equals(@Nullable Object obj)
  {
    if (!(obj instanceof ShiftTaskUpdateDataRequest))
      return false;

    ShiftTaskUpdateDataRequest req = (ShiftTaskUpdateDataRequest)obj;

    return (this.id == null ? req.id == null : this.id.equals(req.id))
        && (this.status == null ? req.status == null : this.status.equals(req.status));
  }
}
