/*
 * A constraint layout that, after its children are inflated, finds the share text field, sets its
 * hint from a string resource and exposes the field to callers.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.fenlano.android.hayyloapp.R;

public class SocialPostInputLayout extends ConstraintLayout {

    private ArimoRegularEditText edtShare;

    public SocialPostInputLayout(Context context) {
        super(context);
    }

    public SocialPostInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialPostInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can be found only after inflation finishes; the layout must contain an
        // ArimoRegularEditText with id edtShare.
        edtShare = (ArimoRegularEditText) findViewById(R.id.edtShare);
        edtShare.setHint(getContext().getString(R.string.social_post_input_layout_txt_hint));
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    public ArimoRegularEditText getEdtShare() {
        return edtShare;
    }
}
