/*
 * Shows images full screen in a pager. initLayout reads the list from the intent, gives a
 * ViewPager the inner adapter, and updates the position label from the page listener. The adapter
 * builds one ImageView per page, starts its download and removes the view when the page is
 * dropped. The requested start page is clamped into the list's range before the pager is moved to
 * it.
 */
package com.fenlano.android.hayyloapp.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageData;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Images full screen, one a page, opened on the one at "arg_image_position" of "arg_image_list"
 * (Navigator.openImageDetail); the header tells which of them is shown.
 */
public class ImageDetailActivity extends BaseActivity implements View.OnClickListener {
    private ArimoRegularTextView txtPosition;
    /**
     * Starts empty, so the adapter and label still work when the intent has no list; the pager
     * then has no pages.
     */
    private List<ImageData> images = new ArrayList<>();

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_image_detail;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initLayout() {
        findViewById(R.id.lnBack).setOnClickListener(this);
        txtPosition = (ArimoRegularTextView) findViewById(R.id.txtPosition);
        UiUtils.showCompanyLogoForTablet(this, (ImageView) findViewById(R.id.ivUserCompanyLogo));
        DataForm dataForm = new DataForm(this);
        if (dataForm.containsKey("arg_image_list")) {
            // The list replaces the empty default only when the key is present.
            images = (List<ImageData>) getIntent().getSerializableExtra("arg_image_list");
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // The start page is clamped to the range 0 to size-1. For example, with 3 images a
        // position of 7 gives 2 and -1 gives 0, and an empty list gives 0.
        int position = Math.min(Math.max(getIntent().getIntExtra("arg_image_position", 0), 0), Math.max(images.size() - 1, 0));
        // Moving to page 0, which is already current, fires no onPageSelected, so the label is
        // also set directly below.
        viewPager.setCurrentItem(position, false);
        showPosition(position);
    }

    private void showPosition(int position) {
        // The label is one-based: index 0 of 5 images reads as 1 of 5 through the format string,
        // and an empty list shows no text.
        txtPosition.setText(images.isEmpty() ? "" : getString(R.string.image_detail_txt_position, position + 1, images.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {

    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returned.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageDetailActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Utility.downloadImage(images.get(position).getImagePath(), imageView, android.R.color.black);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that leave the pager's kept range lose their view here.
            container.removeView((View) object);
        }
    }
}
