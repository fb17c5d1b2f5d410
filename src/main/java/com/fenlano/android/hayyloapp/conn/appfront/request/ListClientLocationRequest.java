package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * The worker's clients with their positions, posted to CLIENT_LIST.
 */
public class ListClientLocationRequest extends AbstractRequest {
}
