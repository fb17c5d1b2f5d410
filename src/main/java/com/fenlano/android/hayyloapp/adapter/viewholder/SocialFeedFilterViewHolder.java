/*
 * Binds one social feed post into a list row and handles taps on it. The constructor looks up the
 * row's views and registers this holder as their click listener. bindData fills the header, the
 * footer counts and the like color, then picks which media child of the view animator to show from
 * the post's type code. A like or welcome tap changes the count and like type in the held
 * SocialData, notifies the listeners, and posts the like through Volley; isLikable blocks further
 * like taps until that request answers. Comment and delete taps go to the router along with the
 * adapter position.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.SocialImagesAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialLikeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialData;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SpaceItemDecorationArticle;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

/**
 * Social (Newfeed) View holder
 */
public class SocialFeedFilterViewHolder extends com.fenlano.android.hayyloapp.adapter.BaseHolder<SocialData> implements View.OnClickListener {
    private Context mContext;
    public CircularNetworkImageView userImage;
    public TextView mTitle;
    public TextView mMessage;
    public RecyclerView mRecyclerView;
    public ImageView welcomeImage;
    public ImageView grayHeartImage;

    public TextView mCommentTextView;
    public TextView likeTextView;
    public ImageView likeImage;

    public LinearLayout viewLike;
    public LinearLayout viewComment;
    /**
     * Post last passed to bindData; the click handlers and the like update read and change this
     * object.
     */
    private SocialData mSocialData;
    /**
     * Like type as bound, using the codes below (1 liked, 2 unliked, 3 welcomed). It picks the
     * like color and whether the welcome button shows, and a tap on the like area sends it
     * unchanged.
     */
    private int mLikeType;
    /**
     * Running like count for this row. bindData seeds it from the post, each like or welcome tap
     * moves it by one, and the new value is written back to the post.
     */
    private int totalLikeCount;
    private WebView webView;
    public ImageView checkinImage;
    private OnOriginItemChangeListener mItemChangeListener;
    private DashBoardRouter mRouter;
    private OnFirstItemChangeListener mFirstItemChangeListener;
    public LinearLayout viewLikeComment;
    private ImageView deleteRow;
    private View deleteView;

    /**
     * Post type codes compared with getSocialType() in bindData; "0" and "6" share one branch.
     */
    private final String NEW_FEED_TYPE_TEXT_ONLY = "1";
    private final String NEW_FEED_TYPE_WITH_IMAGE = "2";
    private final String NEW_FEED_TYPE_WITH_VIDEO = "3";
    private final String NEW_FEED_TYPE_WELCOME = "4";
    private final String NEW_FEED_TYPE_WITH_CHECKIN = "5";
    private final String NEW_FEED_TYPE_WITH_CHECKIN_URL = "6";
    private final String NEW_FEED_TYPE_WITH_CHECKIN_URL_ALTERNATIVE = "0";

    /**
     * Like type codes, stored in mLikeType and sent as strings in the like request.
     */
    private final int NEW_FEED_LIKE = 1;
    private final int NEW_FEED_UN_LIKE = 2;
    private final int NEW_FEED_WELCOME = 3;
    protected View rootView;
    protected BetterViewAnimator betterViewAnimator;
    protected FrameLayout flThumbnailVideo;
    protected ImageView ivThumbnailVideo;
    protected WebView webview;
    /**
     * Keeps the spacing decoration from being added twice to the image grid. A recycled holder is
     * bound again and again, and each addItemDecoration call would stack more spacing.
     */
    private boolean isAdd = false;
    /**
     * Cleared by hideDeleteRow. bindData shows the delete button only when the post is deletable
     * and this flag is still true.
     */
    private boolean isVisibleDeleteRow = true;
    /**
     * False while a like request is in flight. postApiLike clears it, and either Volley callback
     * sets it back.
     */
    private boolean isLikable = true;

    /**
     * The router and both listeners may be null; the handlers check each one before calling it.
     */
    public SocialFeedFilterViewHolder(View itemView, OnOriginItemChangeListener listener, OnFirstItemChangeListener first, DashBoardRouter router) {
        super(itemView);
        initView(itemView);
        mContext = itemView.getContext();
        mItemChangeListener = listener;
        mRouter = router;
        mFirstItemChangeListener = first;
    }

    @Override
    public void onClick(View v) {
        // A welcome tap sends type 3 without checking isLikable, then applies the local count
        // change.
        if (v.getId() == R.id.img_wellcome) {
            postApiLike(mSocialData.getSocialID(), String.valueOf(NEW_FEED_WELCOME));
            doLikeWellcomePost(String.valueOf(NEW_FEED_WELCOME));

        } else if (v.getId() == R.id.view_like) {
            // Ignored while an earlier like request is pending, so rapid taps cannot queue several
            // requests or move the count more than once.
            if (isLikable) {
                doLikeWellcomePost(String.valueOf(mLikeType));
                postApiLike(mSocialData.getSocialID(), String.valueOf(mLikeType));
            }
        } else if (v.getId() == R.id.view_comment) {
            if (mRouter == null) {
                return;
            }
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or
            // rebound, so the router may receive -1.
            mRouter.onOpenPostDetail(mSocialData.getSocialID(), getAdapterPosition());
        } else if (v.getId() == R.id.flThumbnailVideo) {
            Navigator.openVideoActivity(mContext, mSocialData.getVideoPath());
        } else if (v.getId() == R.id.delete_row || v.getId() == R.id.delete_view) {
            if (mRouter == null) {
                return;
            }
            // The delete button and the delete view both lead here and pass the post ID and the
            // row position to the router.
            mRouter.onDeleteRow(mSocialData.getSocialID(), getAdapterPosition());
            LogEx.d("onDeleteRow:", "_" + getAdapterPosition());
        }
    }

    /**
     * The views given click or touch listeners here must exist in the layout, because the results
     * are used without null checks.
     */
    private void initView(View itemView) {
        userImage = (CircularNetworkImageView) itemView.findViewById(R.id.img_profile);
        mTitle = (TextView) itemView.findViewById(R.id.textview_newfeed_header_title);
        welcomeImage = (ImageView) itemView.findViewById(R.id.img_wellcome);
        welcomeImage.setOnClickListener(this);
        mMessage = (TextView) itemView.findViewById(R.id.textview_newfeed_timeline_message);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.picture_rycyclerView);
        viewLike = (LinearLayout) itemView.findViewById(R.id.view_like);
        viewLike.setOnClickListener(this);
        viewComment = (LinearLayout) itemView.findViewById(R.id.view_comment);
        viewComment.setOnClickListener(this);
        viewLikeComment = (LinearLayout) itemView.findViewById(R.id.newfeed_bottom_view);

        grayHeartImage = (ImageView) itemView.findViewById(R.id.grayheart_img);
        likeTextView = (TextView) itemView.findViewById(R.id.textview_like);
        mCommentTextView = (TextView) itemView.findViewById(R.id.textview_comment);
        likeImage = (ImageView) itemView.findViewById(R.id.image_like);

        //Video Thumbnail
        webview = (WebView) itemView.findViewById(R.id.webview);
        ivThumbnailVideo = (ImageView) itemView.findViewById(R.id.ivThumbnailVideo);
        betterViewAnimator = (BetterViewAnimator) itemView.findViewById(R.id.betterViewAnimator);
        flThumbnailVideo = (FrameLayout) itemView.findViewById(R.id.flThumbnailVideo);
        flThumbnailVideo.setOnClickListener(this);
        deleteRow = (ImageButton) itemView.findViewById(R.id.delete_row);
        deleteRow.setOnClickListener(this);
        //Map Thumbnail
        webView = (WebView) itemView.findViewById(R.id.webview);
        webView.setClickable(false);
        // Returning true consumes every touch, so the map cannot be scrolled or zoomed and taps
        // never reach the page.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        deleteView = itemView.findViewById(R.id.delete_view);
        deleteView.setOnClickListener(this);
        checkinImage = (ImageView) itemView.findViewById(R.id.image_checkin_view);
    }

    /**
     * A recycled holder still shows its previous post. The welcome button, heart, footer and like
     * color are reset here before the type switch sets what this post needs.
     */
    @Override
    public void bindData(SocialData data) {
        String socialType = data.getSocialType();
        String name = data.getUserName();
        mSocialData = data;
        mLikeType = data.getLikeType();
        totalLikeCount = data.getTotalLike();
        //set Logic delete Show/Hide
        deleteRow.setVisibility(data.isDelete() && isVisibleDeleteRow ? View.VISIBLE : View.GONE);
        //load image
        Utility.downloadImageScaleCenterCrop(data.getAvatar(), userImage, R.drawable.avatar_default_gray, Utility.IMAGE_SIZE_AVATAR_LIST, Utility.IMAGE_SIZE_AVATAR_LIST);
        setTextFooterView(totalLikeCount, data.getTotalComments());
        // The header is the name, then the decoded post-to value, then the date on a second line.
        // The welcome type later replaces this header with a colored name.
        setTextTitleAndMessage(name + " " + Utility.decodeUTF8(data.getPostToVal()) + "\n" + data.getCreatedDate(), data.getSocialTitle());

        welcomeImage.setVisibility(View.GONE);
        grayHeartImage.setVisibility(View.GONE);
        // Passes the negation, so the accent color shows when the like type is anything but 1, and
        // gray shows when it is 1.
        settingLikeView(!isLiked(mLikeType));
        // All three footer parts follow isLikeCommentFeed; the welcome case hides the footer
        // container again below.
        viewLikeComment.setVisibility(mSocialData.isLikeCommentFeed() ? View.VISIBLE : View.GONE);
        viewLike.setVisibility(mSocialData.isLikeCommentFeed() ? View.VISIBLE : View.GONE);
        welcomeImage.setVisibility(View.GONE);
        viewComment.setVisibility(mSocialData.isLikeCommentFeed() ? View.VISIBLE : View.GONE);

        // Grid column count: three by default, lowered to the image count when there are one to
        // three images. For example, two images give two columns.
        int spanCount = 3;
        switch (socialType) {
            case NEW_FEED_TYPE_TEXT_ONLY: {
                betterViewAnimator.setVisibility(View.GONE);
                break;
            }
            case NEW_FEED_TYPE_WITH_IMAGE: {
                if (mSocialData.getImageList() != null && mSocialData.getImageList().size() > 0) {


                    if (mSocialData.getImageList().size() <= 3) {
                        spanCount = mSocialData.getImageList().size();
                    }
                    betterViewAnimator.setVisibility(View.VISIBLE);
                    betterViewAnimator.setDisplayedChildId(R.id.picture_rycyclerView);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    SocialImagesAdapter adapter = new SocialImagesAdapter(mContext);
                    mRecyclerView.setAdapter(adapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));


                    // A first image with zero width hides the media area and returns from bindData
                    // at once. This skips the aspect-ratio division below, which would divide by
                    // that width.
                    final ImageData firstImageData = mSocialData.getImageList().get(0);
                    if (firstImageData.getWidth() == 0) {
                        betterViewAnimator.setVisibility(View.GONE);
                        return;
                    }
                    int margin = mContext.getResources().getDimensionPixelSize(R.dimen.margin_small);
                    // Each cell's side is the screen width minus a small margin on each side,
                    // split over the columns. For example, a 1080 px screen with a 16 px margin
                    // and 3 columns gives (1080 - 32) / 3 = 349 px.
                    int mWidth = (Utils.getScreenWidth(mContext) - margin * 2) / spanCount;
                    int mHeight = mWidth;
                    // A single image keeps its own aspect ratio. For an 800x600 image on that
                    // screen: 1048 * 600 / 800 = 786 px tall; multiplying first keeps the integer
                    // result exact.
                    if (spanCount <= 1) {
                        mHeight = mWidth * firstImageData.getHeight() / firstImageData.getWidth();
                    }
                    int space = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_item_article);
                    if (!isAdd) {
                        isAdd = true;
                        mRecyclerView.addItemDecoration(new SpaceItemDecorationArticle(space, space, 0, space));
                    }
                    // The grid is one row of cells tall.
                    mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mHeight));
                    adapter.setDataStore(mSocialData.getImageList());
                    adapter.setClick(true);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    betterViewAnimator.setVisibility(View.GONE);
                }
                break;
            }
            case NEW_FEED_TYPE_WITH_VIDEO: {
                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.flThumbnailVideo);
                int width = Utils.getScreenWidth(mContext);
                flThumbnailVideo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (width / 2)));
                break;
            }
            // Welcome posts hide the media and the footer and show the gray heart. The welcome
            // button stays visible only while isWelCome is false, that is, for like type 1 or any
            // code other than 2 and 3.
            case NEW_FEED_TYPE_WELCOME: {
                betterViewAnimator.setVisibility(View.GONE);
                viewLikeComment.setVisibility(View.GONE);
                grayHeartImage.setVisibility(View.VISIBLE);
                welcomeImage.setVisibility(isWelCome(mLikeType) ? View.GONE : View.VISIBLE);
                //Setting SpannableString for change color for Name
                SpannableString ss = new SpannableString(name);
                // Colors the whole name, then appends the post-to value and the date. Unlike the
                // default header, this value is not passed through decodeUTF8.
                ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.username_color));
                ss.setSpan(fcs, 0, name.length(), 0);
                mTitle.setText(ss);
                mTitle.append(" " + data.getPostToVal() + "\n" + data.getCreatedDate());
                String message = "have welcomed";
                // The message gives the like count and then the poster's name; a count of 5 reads
                // "5 people have welcomed" followed by the name.
                mMessage.setText(totalLikeCount + " people " + message + " " + mSocialData.getUserName());
                break;
            }
            // Types 0 and 6 share this branch. The image box is half the screen width tall, for
            // example 540 px on a 1080 px screen.
            case NEW_FEED_TYPE_WITH_CHECKIN_URL_ALTERNATIVE:
            case NEW_FEED_TYPE_WITH_CHECKIN_URL: {
                // Without an image these types show as text only.
                if (mSocialData.getImageList() == null || mSocialData.getImageList().isEmpty()) {
                    betterViewAnimator.setVisibility(View.GONE);
                    break;
                }
                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.image_checkin_view);
                int width = Utils.getScreenWidth(mContext);
                // Only the first image is shown.
                Utility.downloadImage(mSocialData.getImageList().get(0).getImagePath(), checkinImage, R.color.background_white);
                checkinImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (width / 2)));
                break;
            }
            // Loads the map URL with JavaScript on. A plain WebViewClient keeps page navigation
            // inside this WebView instead of handing it to a browser. The touch listener set in
            // initView blocks user input on the page.
            case NEW_FEED_TYPE_WITH_CHECKIN: {
                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.webview);
                WebSettings webSettings = webview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webview.setWebViewClient(new WebViewClient());
                webview.setWebChromeClient(new WebChromeClient());
                webview.loadUrl(mSocialData.getMapUrl());
                //set width, height for checking map
                int width = Utils.getScreenWidth(mContext);
                webview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (width / 2)));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Fills the like and comment labels from format strings that take the counts, and does nothing
     * if either label is missing.
     */
    private void setTextFooterView(int totalLike, int totalComments) {
        if (likeTextView == null || mCommentTextView == null) {
            return;
        }
        String textLike = mContext.getResources().getString(R.string.dashboard_adapter_txt_new_feed_like);
        String textComment = mContext.getResources().getString(R.string.dashboard_adapter_txt_new_feed_comment);
        likeTextView.setText(String.format(textLike, totalLike));
        mCommentTextView.setText(String.format(textComment, totalComments));
    }

    private void setTextTitleAndMessage(String textTitle, String message) {
        if (mTitle == null || mMessage == null) {
            return;
        }
        mTitle.setText(textTitle);
        mMessage.setText(message);
    }

    /**
     * True tints the like icon and its label with the accent color; false tints both gray.
     * bindData decides the flag.
     */
    private void settingLikeView(boolean isLike) {

        if (isLike) {
            //set accent-colored like
            likeImage.setColorFilter(mContext.getResources().getColor(R.color.fenlano_accent));
            likeTextView.setTextColor(mContext.getResources().getColor(R.color.fenlano_accent));

        } else {
            //set gray like
            likeImage.setColorFilter(mContext.getResources().getColor(R.color.font_color_gray));
            likeTextView.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
        }
    }

    /**
     * The user ID comes from the logged-in session and is turned into a string by concatenation.
     */
    private SocialLikeRequest prepareSocialLikeRequest(final String socialID, final String likeType) {
        SocialLikeRequest request = new SocialLikeRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setSocialId(socialID);
        request.setLikeType(likeType);
        return request;
    }

    /**
     * Sends the like as a POST body under a fixed queue tag. Both callbacks only reset isLikable
     * and ignore the response, so the count change made by doLikeWellcomePost stays as it is
     * either way.
     */
    void postApiLike(String id, String likeType) {
        isLikable = false;
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<ResponseContainer>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(mContext, HttpSharedPreference.BaseAPIKind.REQUEST_POST_LIKE), ResponseContainer.class
                , null, prepareSocialLikeRequest(id, likeType),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(final ResponseContainer response) {
                        isLikable = true;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLikable = true;
                    }
                });
        VolleyHelper.getInstance(mContext).addToRequestQueue(gsonRequest, "TAG_NAME_SOCIAL_POST_LIKE");
    }

    /**
     * Hides the delete button now and, through the flag, on every later bind of this holder.
     */
    public void hideDeleteRow() {
        deleteRow.setVisibility(View.GONE);
        isVisibleDeleteRow = false;

    }

    /**
     * Updates the post locally without waiting for the server. Types 1 and 3 add one to the count
     * and any other type subtracts one. The stored like type becomes 2 if the bound type is 1,
     * otherwise 1. For example, a bound type of 2 tapped on like sends 2, so the count drops by
     * one and the stored type becomes 1. Both listeners are then told the data changed.
     */
    private void doLikeWellcomePost(String likeType) {
        welcomeImage.setVisibility(View.GONE);
        int tmpLikeType = NEW_FEED_LIKE;
        if (Integer.parseInt(likeType) == NEW_FEED_LIKE || Integer.parseInt(likeType) == NEW_FEED_WELCOME) {
            totalLikeCount += 1;
        } else {
            totalLikeCount -= 1;
        }
        tmpLikeType = isLiked(mLikeType) ? NEW_FEED_UN_LIKE : NEW_FEED_LIKE;
        mSocialData.setTotalLike(totalLikeCount);
        mSocialData.setLikeType(tmpLikeType);
        if (mItemChangeListener != null) {
            mItemChangeListener.notifyItemDataChange(getAdapterPosition());
        }
        if (mFirstItemChangeListener != null) {
            mFirstItemChangeListener.notifyFirstItemChange();
        }
    }

    private boolean isLiked(int likeType){
        return NEW_FEED_LIKE == likeType;
    }

    //Returns true if the user has already welcomed
    private boolean isWelCome(int isWellCome){
        // Type 2 counts as already welcomed, as well as type 3.
        return NEW_FEED_WELCOME == isWellCome || NEW_FEED_UN_LIKE == isWellCome;
    }

}
