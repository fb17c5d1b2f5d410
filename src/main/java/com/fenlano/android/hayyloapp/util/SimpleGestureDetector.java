package com.fenlano.android.hayyloapp.util;

import android.view.GestureDetector;

/**
 * A gesture listener that ignores every gesture; callers override the ones they want.
 */
public class SimpleGestureDetector extends GestureDetector.SimpleOnGestureListener {
}
