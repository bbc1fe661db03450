/*
 * A LinearLayout that keeps a single RadioButton checked among buttons placed at any depth inside
 * its children. When a direct child is added, its whole subtree is scanned, and each RadioButton
 * found gets one shared listener. That listener clears every other button, records the checked id
 * and notifies the group listener. A subtree added later inside an already attached child is not
 * scanned.
 */
package com.melbebex.print.draw.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与 RadioGroup 相同，但单选按钮可以嵌套在子布局里（菜单栏每项是一个带角标的布局）。
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * NO_ID means no button is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while other buttons are being unchecked, so their callbacks back into childListener
     * return at once.
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Uncheck events are ignored. Only a button becoming checked changes the group's state.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        // The order matters here. The flag covers the setChecked(false) calls, and it is cleared
        // before the listener is told the new id, so the listener sees only the final state.
        protectFromCheckedChange = true;
        uncheckOthers(this, buttonView);
        protectFromCheckedChange = false;
        setCheckedId(buttonView.getId());
    };

    public MyRadioGroup(Context context) {
        this(context, null);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed in the constructor. A later call to setOnHierarchyChangeListener replaces it
        // and stops new children from being bound.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                bindRadioButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Clears the id without notifying the listener when the removed subtree contains
                // the checked button.
                if (child.findViewById(checkedId) != null || child.getId() == checkedId) {
                    checkedId = View.NO_ID;
                }
            }
        });
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // A generated id keeps buttons declared without an id distinguishable in
                // checkedId.
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
            if (((RadioButton) view).isChecked()) {
                // Setting a listener does not report the existing state, so a button that is
                // already checked is passed to the listener by hand. This makes it win over
                // buttons checked earlier.
                childListener.onCheckedChanged((RadioButton) view, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Walks the whole tree under the group and unchecks every RadioButton except checkedButton,
     * bound or not.
     */
    private void uncheckOthers(View view, View checkedButton) {
        if (view instanceof RadioButton) {
            if (view != checkedButton) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checkedButton);
            }
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
