/*
 * Builds a screen from a shared layout, the common title bar above a frame, and inflates the
 * subclass's bindLayout into that frame. The subclass's view is recorded with setMContentView,
 * while the shared root is what the window shows.
 */
package com.ixlebex.appframework_library.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlebex.appframework_library.BaseActivity;
import com.ixlebex.appframework_library.R;
import com.ixlebex.appframework_library.common.view.titlebar.CommonTitleBar;

/**
 * A screen with the common title bar above the layout of bindLayout; bindCommonLeftView,
 * bindCommonCenterView and bindCommonRightView place views in that bar.
 */
public abstract class CommonActivity extends BaseActivity {

    protected CommonTitleBar commonTitleBar;

    @Override
    public void setContentView() {
        // With a zero or negative layout id nothing is inflated and commonTitleBar stays null,
        // which is why each bind method checks it first.
        if (bindLayout() <= 0) {
            return;
        }
        View root = LayoutInflater.from(this).inflate(R.layout.activity_common, null);
        commonTitleBar = root.findViewById(R.id.baseTitleToolbar);
        FrameLayout content = root.findViewById(R.id.commonContent);
        // Inflating against the frame with attach false gives the view the frame's layout params;
        // addView then attaches it exactly once.
        View contentView = LayoutInflater.from(this).inflate(bindLayout(), content, false);
        content.addView(contentView);
        setMContentView(contentView);
        setContentView(root);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
    }

    @Override
    public void doBusiness() {
    }

    public void bindCommonLeftView(View view) {
        if (commonTitleBar != null) {
            commonTitleBar.setLeftView(view);
        }
    }

    public void bindCommonCenterView(View view) {
        if (commonTitleBar != null) {
            commonTitleBar.setCenterView(view);
        }
    }

    public void bindCommonRightView(View view) {
        if (commonTitleBar != null) {
            commonTitleBar.setRightView(view);
        }
    }
}
