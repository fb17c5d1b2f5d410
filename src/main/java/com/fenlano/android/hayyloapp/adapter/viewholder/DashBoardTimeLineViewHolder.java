/*
 * Renders one timeline post: the avatar through Picasso, a coloured title and message, like and
 * comment counts, and a media area inside a BetterViewAnimator chosen by the post's type string.
 * Liking is optimistic. onClick first adjusts the count and like type on mSocialData through
 * doLikeWellcomePost and asks the listeners to redraw. postApiLike then sends the POST through
 * Volley; on error it undoes the change, and on success it re-enables liking and reports to the
 * detail callback. mSocialData, mLikeType and totalLikeCount are shared by binding, the click path
 * and the Volley callbacks, and bindData reloads the last two from the data object.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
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
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.BaseHolder;
import com.fenlano.android.hayyloapp.adapter.SocialImagesAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialLikeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialData;
import com.fenlano.android.hayyloapp.fragment.PostDetailFragment;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SpaceItemDecorationArticle;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.Locale;

/**
 * Viewer Holder For Show item In timeline
 */
public class DashBoardTimeLineViewHolder extends BaseHolder<SocialData> implements View.OnClickListener {

    /**
     * Compared against SocialData.getSocialType() in bindData; types "0" and "6" share one branch,
     * and a type outside this list matches no case.
     */
    public static final String NEW_FEED_TYPE_WITH_WORKER_UPDATED = "7"; // new type Socialtype
    private final String NEW_FEED_TYPE_TEXT_ONLY = "1";
    private final String NEW_FEED_TYPE_WITH_IMAGE = "2";
    private final String NEW_FEED_TYPE_WITH_VIDEO = "3";
    private final String NEW_FEED_TYPE_WELCOME = "4";
    private final String NEW_FEED_TYPE_WITH_CHECKIN = "5";
    private final String NEW_FEED_TYPE_WITH_CHECKIN_URL = "6";
    private final String NEW_FEED_TYPE_WITH_CHECKIN_URL_ALTERNATIVE = "0";
    /**
     * Numeric like actions, sent as strings in the like request; 1 and 3 raise the count, and any
     * other value lowers it.
     */
    private final int NEW_FEED_LIKE = 1;
    private final int NEW_FEED_UN_LIKE = 2;
    private final int NEW_FEED_WELCOME = 3;
    protected View rootView;
    private Context mContext;
    public CircularNetworkImageView userImage;
    public TextView mTitle;
    public TextView mMessage;
    public ImageView welcomeImage;
    public LinearLayout viewLike;
    public LinearLayout viewComment;
    public LinearLayout viewLikeComment;
    public ImageView checkinImage;
    public ImageView likeImage;
    public TextView likeTextView;
    public TextView mCommentTextView;
    public ImageView grayHeartImage;
    private OnOriginItemChangeListener mItemChangeListener;
    /**
     * Set once the spacing decoration has been added, so later binds of this holder don't stack
     * more decorations on the same RecyclerView.
     */
    private boolean isAdd = false;
    public RecyclerView mRecyclerView;
    protected BetterViewAnimator betterViewAnimator;
    protected WebView webview;

    protected ImageView ivThumbnailVideo;
    protected FrameLayout flThumbnailVideo;
    protected int mLikeType;
    private ImageButton deleteRow;
    /**
     * Cleared by hideDeleteRow; bindData ANDs it with isDelete(), so the delete button stays
     * hidden for every later bind of this holder.
     */
    private boolean isVisibleDeleteRow = true;
    /**
     * False while a like request started from the like view is pending, so repeated taps on that
     * view don't send more requests; the welcome path doesn't check it.
     */
    private boolean isLikable = true;
    private SocialImagesAdapter socialImagesAdapter;
    private PostDetailFragment.Callback callback;
    /**
     * Looked up with the same id as webview, so both fields refer to the same view.
     */
    private WebView webView;
    private View deleteView;

    protected DashBoardRouter mRouter;
    protected SocialData mSocialData;
    /**
     * Local copy of the like count that doLikeWellcomePost changes and then writes back to
     * mSocialData.
     */
    protected int totalLikeCount;
    /**
     * Holds the current avatar Target in a field because Picasso references targets weakly;
     * keeping it also lets the next bind cancel a load still running for the previous item.
     */
    private Target avatarTarget;

    private OnFirstItemChangeListener mFirstItemChangeListener;

    public DashBoardTimeLineViewHolder(View itemView, OnOriginItemChangeListener mItemChangeListener, OnFirstItemChangeListener firstItemChangeListener, DashBoardRouter mRouter) {
        super(itemView);
        initView(itemView);
        this.mContext = itemView.getContext();
        this.mItemChangeListener = mItemChangeListener;
        this.mRouter = mRouter;
        this.mFirstItemChangeListener = firstItemChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_wellcome) {
            // The welcome action is always sent as type 3, and doLikeWellcomePost raises the count
            // by one.
            postApiLike(mSocialData.getSocialID(), String.valueOf(NEW_FEED_WELCOME));
            doLikeWellcomePost(String.valueOf(NEW_FEED_WELCOME));
        } else if (v.getId() == R.id.view_like) {
            if (isLikable) {
                // The current mLikeType is sent as the action. A value of 1 raises the count and
                // flips the stored type to 2; any other value lowers the count and flips it to 1.
                doLikeWellcomePost(String.valueOf(mLikeType));
                String likeType = String.valueOf(mLikeType);
                postApiLike(mSocialData.getSocialID(), likeType);
            }


        } else if (v.getId() == R.id.view_comment) {
            // Without a router, comment and delete taps are ignored.
            if (mRouter == null) return;
            mRouter.onOpenPostDetail(mSocialData.getSocialID(), getAdapterPosition());
        } else if (v.getId() == R.id.flThumbnailVideo) {
            Navigator.openVideoActivity(mContext, mSocialData.getVideoPath());
        } else if (v.getId() == R.id.delete_row || v.getId() == R.id.delete_view) {
            if (mRouter == null) return;

            mRouter.onDeleteRow(mSocialData.getSocialID(), getAdapterPosition());
            LogEx.d("onDeleteRow:", "_" + getAdapterPosition());
        } else if (v.getId() == R.id.empty) {

        }
    }

    private void initView(View itemView) {
        userImage = (CircularNetworkImageView) itemView.findViewById(R.id.img_profile);
        mTitle = (TextView) itemView.findViewById(R.id.textview_newfeed_header_title);
        welcomeImage = (ImageView) itemView.findViewById(R.id.img_wellcome);
        mMessage = (TextView) itemView.findViewById(R.id.textview_newfeed_timeline_message);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.picture_rycyclerView);
        viewLike = (LinearLayout) itemView.findViewById(R.id.view_like);
        viewComment = (LinearLayout) itemView.findViewById(R.id.view_comment);
        viewLikeComment = (LinearLayout) itemView.findViewById(R.id.newfeed_bottom_view);
        grayHeartImage = (ImageView) itemView.findViewById(R.id.grayheart_img);
        likeTextView = (TextView) itemView.findViewById(R.id.textview_like);
        mCommentTextView = (TextView) itemView.findViewById(R.id.textview_comment);
        likeImage = (ImageView) itemView.findViewById(R.id.image_like);
        webview = (WebView) itemView.findViewById(R.id.webview);
        ivThumbnailVideo = (ImageView) itemView.findViewById(R.id.ivThumbnailVideo);
        betterViewAnimator = (BetterViewAnimator) itemView.findViewById(R.id.betterViewAnimator);
        flThumbnailVideo = (FrameLayout) itemView.findViewById(R.id.flThumbnailVideo);
        deleteRow = (ImageButton) itemView.findViewById(R.id.delete_row);
        webView = (WebView) itemView.findViewById(R.id.webview);
        deleteView = itemView.findViewById(R.id.delete_view);

        checkinImage = (ImageView) itemView.findViewById(R.id.image_checkin_view);

        if (welcomeImage != null)
            welcomeImage.setOnClickListener(this);

        if (viewLike != null)
            viewLike.setOnClickListener(this);
        if (viewComment != null)
            viewComment.setOnClickListener(this);
        if (flThumbnailVideo != null)
            flThumbnailVideo.setOnClickListener(this);

        if (deleteRow != null)
            deleteRow.setOnClickListener(this);

        // Touch events on the embedded page are consumed and ignored, so the map can't be scrolled
        // or tapped.
        if (webview != null) {
            webView.setClickable(false);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        if (deleteView != null)
            deleteView.setOnClickListener(this);


    }

    @Override
    public void bindData(SocialData socialData) {

        String socialType = socialData.getSocialType();
        String userName = socialData.getUserName();
        mSocialData = socialData;
        mLikeType = socialData.getLikeType();
        totalLikeCount = socialData.getTotalLike();
        // The delete button shows only when the post can be deleted and hideDeleteRow hasn't been
        // called on this holder.
        deleteRow.setVisibility(socialData.isDelete() && isVisibleDeleteRow ? View.VISIBLE : View.GONE);

        // Display Img avatar
        if (avatarTarget != null)
            Picasso.get().cancelRequest(avatarTarget);
        // Loads the avatar into a new Target, resized and centre-cropped to the list avatar size.
        // A failed load falls back to the gray default avatar.
        Picasso.get().load(mSocialData.getAvatar()).resize(Utility.IMAGE_SIZE_AVATAR_LIST, Utility.IMAGE_SIZE_AVATAR_LIST).centerCrop()
                .placeholder(R.drawable.avatar_default_gray).into(avatarTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                userImage.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                userImage.setImageResource(R.drawable.avatar_default_gray);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                userImage.setImageDrawable(placeHolderDrawable);
            }
        });

        // Display like, comment
        setTextFooterView(totalLikeCount, socialData.getTotalComments());
        // Posts of type "7" that have a social date time show it parsed as UTC "yyyy-MM-dd
        // HH:mm:ss" and reformatted as "E d MMM h:mm a" with lowercase am/pm. If parsing fails,
        // the raw date time string assigned just before stays in dateString.
        String dateString = socialData.getCreatedDate();
        if (socialType.equals(NEW_FEED_TYPE_WITH_WORKER_UPDATED) &&
                !TextUtils.isEmpty(socialData.getSocialDateTime())) {
            try {
                dateString = socialData.getSocialDateTime();
                Date date = DateUtils.dateFromUTCString(dateString, "yyyy-MM-dd HH:mm:ss");
                dateString = DateUtils.dateToString(date, "E d MMM h:mm a").replace("AM","am").replace("PM","pm");
            } catch (Exception o) {

            }
        }
        // display Title Text
        setTextTitleAndMessage(userName, Utility.decodeUTF8(socialData.getPostToSubVal()), Utility.decodeUTF8(socialData.getPostToVal()), dateString, socialData.getSocialTitle());
        welcomeImage.setVisibility(View.GONE);
        grayHeartImage.setVisibility(View.GONE);
        // The like icon and label are tinted with the accent colour unless mLikeType is 1, and
        // black when it is 1.
        settingLikeView(!isLiked(mLikeType)); // default is not liked
        // The footer and the like and comment views show only for posts that allow likes and
        // comments; the welcome branch below hides the footer again.
        viewLikeComment.setVisibility(mSocialData.isLikeCommentFeed() ? View.VISIBLE : View.GONE);
        viewLike.setVisibility(mSocialData.isLikeCommentFeed() ? View.VISIBLE : View.GONE);
        welcomeImage.setVisibility(View.GONE);
        viewComment.setVisibility(mSocialData.isLikeCommentFeed() ? View.VISIBLE : View.GONE);

        switch (socialType) {
            case NEW_FEED_TYPE_TEXT_ONLY:
                // TEXT ONLY Type
                betterViewAnimator.setVisibility(View.GONE);
                break;

            case NEW_FEED_TYPE_WITH_WORKER_UPDATED:
                betterViewAnimator.setVisibility(View.GONE);
                break;
            case NEW_FEED_TYPE_WITH_IMAGE:
                // IMAGE ONLY Type
                if (socialData.getImageList() != null && socialData.getImageList().size() > 0) {
                    // One grid column per image, capped at three: for example, 5 images give 3
                    // columns and 2 images give 2.
                    int span = socialData.getImageList().size() > 3 ? 3 : socialData.getImageList().size();
                    betterViewAnimator.setVisibility(View.VISIBLE);
                    betterViewAnimator.setDisplayedChildId(R.id.picture_rycyclerView);

                    // A new adapter and grid layout manager are set on every bind, so the column
                    // count follows the current post.
                    socialImagesAdapter = new SocialImagesAdapter(mContext);
                    mRecyclerView.setAdapter(socialImagesAdapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, span));
                    mRecyclerView.setNestedScrollingEnabled(false);

                    ImageData imageData = socialData.getImageList().get(0);
                    // A first image with zero width hides the media area and returns from bindData
                    // before the adapter gets any data. This also avoids dividing by zero in the
                    // height calculation below.
                    if (imageData.getWidth() == 0) {
                        betterViewAnimator.setVisibility(View.GONE);
                        return;
                    }
                    Context context = mContext;
                    int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_small);
                    // Each cell's width is the screen width minus the small margin on both sides,
                    // split over the columns; for example, (1080 - 2*16) / 3 = 349 px. Cells are
                    // square unless there is a single column.
                    int imageWidth = (Utils.getScreenWidth(context) - margin * 2) / span;
                    int imageHeight = imageWidth;

                    if (span <= 1) {
                        // A single image keeps its aspect ratio. For example, a width of 1048 with
                        // an 800x600 image gives 1048*600/800 = 786 px. The multiplication comes
                        // first so that integer division doesn't lose precision.
                        imageHeight = imageWidth * imageData.getHeight() / imageData.getWidth();
                    }

                    int space = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_item_article);
                    if (!isAdd) {
                        isAdd = true;
                        SpaceItemDecorationArticle decoration = new SpaceItemDecorationArticle(space, space, 0, space);
                        mRecyclerView.addItemDecoration(decoration);
                    }
                    // The RecyclerView is sized to the height of one computed cell.
                    mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            imageHeight));

                    socialImagesAdapter.setDataStore(socialData.getImageList());
                    socialImagesAdapter.setClick(true);
                } else {
                    betterViewAnimator.setVisibility(View.GONE);
                }

                break;
            case NEW_FEED_TYPE_WITH_VIDEO:
                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.flThumbnailVideo);
                int imageWidthVideo = Utils.getScreenWidth(mContext);
                // The video thumbnail frame is half the screen width tall; for example, a 1080 px
                // screen gives 540 px.
                flThumbnailVideo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageWidthVideo / 2));
                break;
            case NEW_FEED_TYPE_WELCOME:
                betterViewAnimator.setVisibility(View.GONE);
                viewLikeComment.setVisibility(View.GONE);
                grayHeartImage.setVisibility(View.VISIBLE);
                // The welcome button is hidden when the like type is 3 or 2 (see isWelCome).
                welcomeImage.setVisibility(isWelCome(mLikeType) ? View.GONE : View.VISIBLE); //welcome button
                Spannable spannable = new SpannableString(userName);
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.username_color)),
                        0, userName.length(), 0);
                mTitle.setText(spannable);
                // Overwrites the title set earlier with the coloured user name, the raw post-to
                // value and the created date. The message becomes the welcome count, e.g. 4 gives
                // "4 people have welcomed " followed by the user name.
                mTitle.append(" " + mSocialData.getPostToVal() + "\n" + mSocialData.getCreatedDate());
                mMessage.setText(totalLikeCount + " people have welcomed " + mSocialData.getUserName());
                break;

            case NEW_FEED_TYPE_WITH_CHECKIN:
                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.webview);

                // JavaScript is enabled for the map page. Setting a WebViewClient keeps page
                // navigation inside this view instead of handing it to a browser.
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setWebViewClient(new WebViewClient());
                webview.setWebChromeClient(new WebChromeClient());
                webview.loadUrl(mSocialData.getMapUrl());

                int imageWidthMap = Utils.getScreenWidth(mContext);

                webview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageWidthMap / 2));
                break;
            case NEW_FEED_TYPE_WITH_CHECKIN_URL:
            // Shares the branch with type "6"; with an image list, only the first image is shown,
            // in a frame half the screen width tall.
            case NEW_FEED_TYPE_WITH_CHECKIN_URL_ALTERNATIVE:
                // Without an image these types show as text only.
                if (socialData.getImageList() == null || socialData.getImageList().isEmpty()) {
                    betterViewAnimator.setVisibility(View.GONE);
                    break;
                }
                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.image_checkin_view);

                int imagWidth = Utils.getScreenWidth(mContext);

                // Only the first image is shown.
                String url = socialData.getImageList().get(0).getImagePath();
                // Shows a white placeholder while the first image loads into the check-in view.
                Picasso.get().load(url).placeholder(R.color.background_white).into(checkinImage);
                checkinImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imagWidth / 2));
                break;
        }
    }

    /**
     * Each label gets its count in parentheses only when the count is positive, e.g. "<label>
     * (12)"; zero or a negative count leaves the plain label.
     */
    protected void setTextFooterView(int likecount, int commentCount) {
        if (likeTextView == null || mCommentTextView == null) return;
        String likeContent = mContext.getResources().getString(R.string.dashboard_adapter_txt_new_feed_like);
        String cm = mContext.getResources().getString(R.string.dashboard_adapter_txt_new_feed_comment);
        if (likecount > 0)
            likeContent = String.format(Locale.getDefault(), "%s (%d)", likeContent, likecount);
        likeTextView.setText(likeContent);

        if (commentCount > 0)
            cm = String.format(Locale.getDefault(), "%s (%d)", cm, commentCount);
        mCommentTextView.setText(cm);
    }

    private void setTextTitleAndMessage(String acc, String upadted, String themes, String date, String themesName) {
        if (mTitle == null || mMessage == null) return;
        // The title reads account, updated text, themes, then the date on a new line. The updated
        // text must be non-null because its length is read, and an empty updated text drops that
        // part and its space.
        if (upadted.length() > 0) {
            SpannableString spannable = new SpannableString(acc + " " + upadted + " " + themes + "\n" + date);
            int accColor = ContextCompat.getColor(FenlanoApplication.getContext(), android.R.color.black);
            int themesColor = ContextCompat.getColor(FenlanoApplication.getContext(), R.color.switch_color);
            // Black covers the account, the space and the updated text, and the themes colour
            // starts two characters later. For example, with an account of length 4 and updated
            // text of length 7, black covers 0..12 and the themes start at index 13.
            spannable.setSpan(new ForegroundColorSpan(accColor), 0, acc.length() + 1 + upadted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(themesColor), acc.length() + upadted.length() + 2, acc.length() + upadted.length() + 2 + themes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannable);
        } else {
            SpannableString spannable = new SpannableString(acc + " " + themes + "\n" + date);
            int accColor = ContextCompat.getColor(FenlanoApplication.getContext(), android.R.color.black);

            spannable.setSpan(new ForegroundColorSpan(accColor), 0, acc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannable);
        }

        mMessage.setText(themesName);
    }

    /**
     * True tints the like icon and label with the accent colour; false sets both to black.
     */
    protected void settingLikeView(boolean isLike) {
        if (isLike) {
            likeImage.setColorFilter(ContextCompat.getColor(FenlanoApplication.getContext(), R.color.fenlano_accent));
            likeTextView.setTextColor(mContext.getResources().getColor(R.color.fenlano_accent));
        } else {
            likeImage.setColorFilter(Color.BLACK);
            likeTextView.setTextColor(Color.BLACK);
        }
    }

    private SocialLikeRequest prepareSocialLikeRequest(String socialID,String likeType) {
        SocialLikeRequest request = new SocialLikeRequest();
        // The logged-in user ID is sent as a string.
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setSocialId(socialID);
        request.setLikeType(likeType);
        return request;
    }

    /**
     * Records mLikeType and the SocialData object at call time, so the error path can restore them
     * even if the holder has been bound to another post by then. countRaised mirrors the rule in
     * doLikeWellcomePost, so the error path can apply the opposite change to the count.
     */
    void postApiLike(String socialID,String likeType) {
        isLikable = false;
        final SocialData likedData = mSocialData;
        final int previousLikeType = mLikeType;
        final boolean countRaised = Integer.parseInt(likeType) == NEW_FEED_LIKE || Integer.parseInt(likeType) == NEW_FEED_WELCOME;
        final GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST
                , HttpSharedPreference.getAppFrontAPI(mContext, HttpSharedPreference.BaseAPIKind.REQUEST_POST_LIKE)
                , ResponseContainer.class
                , null
                , prepareSocialLikeRequest(socialID,likeType)
                , new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                isLikable = true;
                if (callback != null)
                    callback.onUpdateLikeCount(isLiked(mLikeType) ? NEW_FEED_UN_LIKE : NEW_FEED_LIKE,totalLikeCount);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLikable = true;
                // Undoes the optimistic change on the data object: it subtracts one if the action
                // raised the count and adds one if it lowered it.
                likedData.setTotalLike(likedData.getTotalLike() + (countRaised ? -1 : 1));
                likedData.setLikeType(previousLikeType);
                // The holder's own fields are restored only if it still shows the same post
                // (reference comparison); a recycled holder keeps the values of its new item.
                if (likedData == mSocialData) {
                    totalLikeCount = likedData.getTotalLike();
                    mLikeType = previousLikeType;
                }
                if (mItemChangeListener != null) {
                    mItemChangeListener.notifyItemDataChange(getAdapterPosition());
                }
                if (mFirstItemChangeListener != null) {
                    mFirstItemChangeListener.notifyFirstItemChange();
                }
            }
        });
        VolleyHelper.getInstance(mContext).addToRequestQueue(gsonRequest, "TAG_NAME_SOCIAL_POST_LIKE");
    }

    /**
     * Also clears isVisibleDeleteRow, so later binds keep the button hidden.
     */
    public void hideDeleteRow() {
        deleteRow.setVisibility(View.GONE);
        isVisibleDeleteRow = false;
    }

    /**
     * Applies the like or welcome locally before the server answers. Types 1 and 3 raise the count
     * by one, and any other type lowers it. The stored like type flips (1 becomes 2, anything else
     * becomes 1) on mSocialData only, and the listeners are asked to redraw. mLikeType itself is
     * reloaded from mSocialData by bindData.
     */
    private void doLikeWellcomePost(String socialType) {
        if (welcomeImage != null)
            welcomeImage.setVisibility(View.GONE);

        if (Integer.parseInt(socialType) == NEW_FEED_LIKE || Integer.parseInt(socialType) == NEW_FEED_WELCOME) {
            totalLikeCount++;
        } else {
            totalLikeCount--;
        }

        int likeType = isLiked(mLikeType) ? NEW_FEED_UN_LIKE : NEW_FEED_LIKE; // Reverse like value local
        mSocialData.setTotalLike(totalLikeCount);
        mSocialData.setLikeType(likeType);
        if (mItemChangeListener != null) {
            mItemChangeListener.notifyItemDataChange(getAdapterPosition());
        }
        if (mFirstItemChangeListener != null) {
            mFirstItemChangeListener.notifyFirstItemChange();
        }
    }


    /**
     * Acts only on the adapter from the latest image bind, and the next image bind creates a new
     * adapter with clicks on. It must therefore be called again after each such bind.
     */
    public void disableClickImage() {
        if (socialImagesAdapter != null)
            socialImagesAdapter.setClick(false);
    }

    public void setCallback(PostDetailFragment.Callback callback) {
        this.callback = callback;
    }

    /**
     * True for like types 3 and 2, which hides the welcome button.
     */
    private boolean isWelCome(int likeType) {
        return NEW_FEED_WELCOME == likeType || NEW_FEED_UN_LIKE == likeType;
    }

    /**
     * Only like type 1 counts; bindData uses it to choose the footer tint, and the click and
     * response paths use it to choose the flipped like type.
     */
    protected boolean isLiked(int likeType) {
        return NEW_FEED_LIKE == likeType;
    }
}
