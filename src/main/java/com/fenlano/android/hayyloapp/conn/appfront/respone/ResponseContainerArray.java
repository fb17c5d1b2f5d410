package com.fenlano.android.hayyloapp.conn.appfront.respone;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer whose payload is a list, read into the caller's class on demand.
 */
public class ResponseContainerArray extends BaseResponse {
    private JsonArray response;

    public <T> List<T> getResponse(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (response != null) {
            Gson gson = new Gson();
            for (JsonElement element : response) {
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }
}
