/*
 * EditText whose setTypeface override picks one of four Arimo faces by style and whose setText
 * moves the cursor to the end whenever non-blank text is set, so text set from code leaves the
 * caret after the last character.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Arimo Regular Edit Text
 * Arimo 常规 编辑 文字 视图
 */
public class ArimoRegularEditText extends AppCompatEditText {
    public ArimoRegularEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ArimoRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArimoRegularEditText(Context context) {
        super(context);
    }

    private void init() {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Regular.ttf");
            setTypeface(tf);
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Ignores tf and loads the four faces from assets on every call, keeping the one whose
        // style matches; unknown styles get the regular face.
        Typeface mNormalTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Regular.ttf");
        Typeface mBoldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Bold.ttf");
        Typeface mItalicTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-Italic.ttf");
        Typeface mBoldItalicTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arimo-BoldItalic.ttf");

        if (style == Typeface.BOLD) {
            super.setTypeface(mBoldTypeface);
        } else if (style == Typeface.ITALIC) {
            super.setTypeface(mItalicTypeface);
        } else if (style == Typeface.BOLD_ITALIC) {
            super.setTypeface(mBoldItalicTypeface);
        } else {
            super.setTypeface(mNormalTypeface);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // super.setText must run first so setSelection targets the new text; selecting past the
        // old length would throw IndexOutOfBoundsException.
        super.setText(text, type);
        // Blank text is skipped: "  " leaves the cursor where it was, while "abc" puts it at 3.
        if (text != null && text.toString().trim().length() != 0) {
            int length = text.length();
            if (getSelectionEnd() != length) {
                setSelection(length);
            }
        }
    }
}
