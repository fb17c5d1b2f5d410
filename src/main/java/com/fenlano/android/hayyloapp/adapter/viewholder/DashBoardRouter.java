package com.fenlano.android.hayyloapp.adapter.viewholder;

/**
 * Where a post's row sends the user: the post's detail with its comments, or its deletion.
 */
public interface DashBoardRouter {
    void onOpenPostDetail(String socialId, int position);

    void onDeleteRow(String socialId, int position);
}
