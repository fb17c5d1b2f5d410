package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * The DOCUMENT_LIST answer: a client's documents.
 */
public class DocumentListResponse {
    public List<Document> documentList;

    /** One document: its id, file name and the link of its PDF. */
    public static class Document {
        public String documentID;
        public String filename;
        public String url;
    }
}
