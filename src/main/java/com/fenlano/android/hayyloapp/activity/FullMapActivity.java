/*
 * Shows a web map full screen. initLayout wires the back arrow, turns on JavaScript and keeps
 * navigation inside the WebView, then loads the address from the intent once.
 */
package com.fenlano.android.hayyloapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;

/**
 * A request's map full screen: the map page at KEY_DATA_MAP_URL (nothing without it).
 */
public class FullMapActivity extends BaseActivity {
    public static String KEY_DATA_MAP_URL = "key_data_map_url";

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_full_map;
    }

    @Override
    public void initLayout() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this view instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        DataForm dataForm = new DataForm(getIntent());
        if (dataForm.containsKey(KEY_DATA_MAP_URL)) {
            webView.loadUrl(dataForm.getString(KEY_DATA_MAP_URL));
        }
    }

    /**
     * Left empty because this screen reacts to no dialog clicks.
     */
    @Override
    public void onCommonDialogClick(String dialogTag, String action) {
    }
}
