package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.R;

/**
 * A row of five stars. Tapping a star sets the score to its place (1 to 5); the stars up to the
 * score are shown filled. The score starts at 0, meaning not rated. The stars' ids are star_1 to star_5.
 */
public class CustomRatingBar extends LinearLayout implements View.OnClickListener {
    private static final int NUMBER_OF_STARS = 5;
    private static final int[] STAR_IDS = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};

    private float score = 0;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            ImageView star = new ImageView(context);
            star.setTag(i + 1);
            star.setId(STAR_IDS[i]);
            star.setOnClickListener(this);
            addView(star);
        }
        updateStars();
    }

    public float getScore() {
        return score;
    }

    /**
     * Kept between 0 and 5.
     */
    public void setScore(float score) {
        this.score = Math.max(0, Math.min(NUMBER_OF_STARS, score));
        updateStars();
    }

    @Override
    public void onClick(View star) {
        setScore((Integer) star.getTag());
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(score) ? R.drawable.rating_star_on : R.drawable.rating_star_off);
        }
    }
}
