package com.fenlano.android.hayyloapp;

/**
 * Base of the main screen, which hosts the app's fragments.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
