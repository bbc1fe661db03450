/*
 * View binding for the account-bind layout, holding only its ConstraintLayout root with no child
 * view fields. Both inflate overloads end in bind, which wraps a view that is already inflated.
 */
package melon.south.com.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import melon.south.com.loginlibrary.R;

public final class ActivityAccountBindBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;



    private ActivityAccountBindBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;

    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then calling addView keeps the returned root the
        // layout itself; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_account_bind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountBindBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // The root must be a ConstraintLayout or this cast throws ClassCastException; a null root
        // fails earlier in requireNonNull.
        return new ActivityAccountBindBinding((ConstraintLayout) rootView);
    }
}
