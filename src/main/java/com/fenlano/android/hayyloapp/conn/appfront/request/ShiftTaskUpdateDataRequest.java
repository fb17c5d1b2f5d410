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
   * Expects obj to be a ShiftTaskUpdateDataRequest, and expects id and status to be non-null on
   * both objects.
   */
  @Override
  public boolean equals(@Nullable Object obj)
  {
    ShiftTaskUpdateDataRequest req = (ShiftTaskUpdateDataRequest)obj;

    return this.id.equals(req.id) && this.status.equals(req.status);
  }
}
