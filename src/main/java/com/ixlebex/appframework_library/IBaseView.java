package com.ixlebex.appframework_library;

import android.os.Bundle;
import android.view.View;

/**
 * The steps BaseActivity runs in onCreate: initData, setContentView (from bindLayout), initView,
 * doBusiness; onDebouncingClick receives the clicks of views given to
 * applyDebouncingClickListener.
 */
public interface IBaseView {
    void initData(Bundle bundle);

    int bindLayout();

    void setContentView();

    void initView(Bundle savedInstanceState, View contentView);

    void doBusiness();

    void onDebouncingClick(View view);
}
