package com.fenlano.android.hayyloapp.conn.appfront.respone;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * An answer whose payload is one object, read into the caller's class on demand.
 */
public class ResponseContainer extends BaseResponse {
    private JsonElement response;

    public <T> T getResponse(Class<T> clazz) {
        return new Gson().fromJson(response, clazz);
    }
}
