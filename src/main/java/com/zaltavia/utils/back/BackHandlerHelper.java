package com.zaltavia.utils.back;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class BackHandlerHelper {
    private BackHandlerHelper() {
    }

    /** Pops the back stack of a shown fragment's child fragments; true when one was popped. */
    public static boolean handleBackPress(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }
}
