/*
 * Shows a BaseFragment in a container, skipping the transaction when a fragment with that tag is
 * already showing, can be popped back to, or is already attached. The two shorter overloads pass a
 * null tag, so the fragment's simple class name becomes the tag. The first overload always adds to
 * the back stack.
 */
package com.fenlano.android.hayyloapp.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.fenlano.android.hayyloapp.fragment.BaseFragment;

public class ActivityUtils {
    public static void startFragment(@NonNull FragmentManager fragmentManager, @NonNull BaseFragment fragment, int containerResId,
            boolean animate) {
        startFragment(fragmentManager, fragment, containerResId, null, true, animate);
    }

    public static void startFragment(@NonNull FragmentManager fragmentManager, @NonNull BaseFragment fragment, int containerResId,
            boolean addToBackStack, boolean animate) {
        startFragment(fragmentManager, fragment, containerResId, null, addToBackStack, animate);
    }

    public static void startFragment(@NonNull FragmentManager fragmentManager, @NonNull BaseFragment fragment, int containerResId, String tag,
            boolean addToBackStack, boolean animate) {
        try {
            if (TextUtils.isEmpty(tag)) {
                tag = fragment.getClass().getSimpleName();
            }

            Fragment findFragmentById = fragmentManager.findFragmentById(containerResId);
            // A fragment already in the container with the same tag means nothing is changed.
            if (findFragmentById != null && tag.equals(findFragmentById.getTag())) {
                LogEx.i(ActivityUtils.class.getSimpleName(), "same fragment " + fragment);
                return;
            }

            // Flag 0 pops back to the entry named by this tag while keeping that entry, so the
            // earlier instance is shown again instead of a new one.
            if (fragmentManager.popBackStackImmediate(tag, 0)) {
                LogEx.i(ActivityUtils.class.getSimpleName(), tag + " popped");
                return;
            }
            // A fragment with this tag that is attached but not reachable on the back stack also
            // stops the new one being added.
            if (fragmentManager.findFragmentByTag(tag) != null) {
                LogEx.i(ActivityUtils.class.getSimpleName(), tag + " popped");
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            BaseFragment.TransactionAnimationType animType = fragment.getTransactionAnimationType();
            // Custom animations apply only when the caller asks for them and the fragment's type
            // is not NONE.
            if (animType != BaseFragment.TransactionAnimationType.NONE && animate) {
                transaction.setCustomAnimations(animType.getEnter(),
                        animType.getExit(),
                        animType.getPopEnter(),
                        animType.getPopExit());
            }

            transaction.replace(containerResId, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
