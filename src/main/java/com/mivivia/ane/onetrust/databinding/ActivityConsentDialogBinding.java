/*
 * View binding for the consent dialog layout, whose root is a RelativeLayout; both inflate
 * overloads funnel into bind, which wraps the root view.
 */
package com.mivivia.ane.onetrust.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivivia.ane.onetrust.R;

public final class ActivityConsentDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ActivityConsentDialogBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityConsentDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityConsentDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflater is always told not to attach, and the view is added by hand when
        // attachToParent is true, which then needs a non-null viewGroup.
        View layoutView = layoutInflater.inflate(R.layout.activity_consent_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(layoutView);
        }
        return bind(layoutView);
    }

    @NonNull
    public static ActivityConsentDialogBinding bind(@NonNull View view) {
        // A null view throws NullPointerException naming rootView; a non-null view that is not a
        // RelativeLayout fails the cast with ClassCastException.
        if (view != null) {
            return new ActivityConsentDialogBinding((RelativeLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
