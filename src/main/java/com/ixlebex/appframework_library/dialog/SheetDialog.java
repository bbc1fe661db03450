/*
 * Builds a bottom-anchored, full-width list dialog with a RecyclerView of text rows and one bottom
 * button. The Builder stores the row strings, per-row colors and listeners. create() builds a
 * DialogFactory.Holder from dialog_sheet, fills the list through the inner ListAdapter and wires
 * the clicks. Row clicks and the bottom button both hand the Holder to their listener, so the
 * caller decides when to dismiss. Without a bottom listener the button simply dismisses.
 */
package com.ixlebex.appframework_library.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlebex.appframework_library.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description ： 底部按钮的弹窗
 */
public class SheetDialog {

    /**
     * Receives the adapter, row view, position and Holder, so the handler can close the dialog;
     * row clicks never dismiss on their own.
     */
    public interface OnItemClickListener {

        void onItemClick(BaseQuickAdapter adapter, View view, int position, DialogFactory.Holder holder);

    }
    public static class Builder {
        private Activity context;
        private LinearLayout rootView;
        private DialogInterface.OnKeyListener onKeyListener;
        private DialogInterface.OnDismissListener onDismissListener;
        /**
         * Handler for the bottom button; when it is null, the button just dismisses.
         */
        private OnClickListener lister;
        private OnItemClickListener onItemClickLister;
        private boolean cancelOutside = true;
        /**
         * Full width, passed to DialogFactory's setWidth.
         */
        private float width = 1f;
        /**
         * Starts empty, so create() without setContent shows no rows.
         */
        private List<String> list = new ArrayList<>();
        /**
         * Per-row text colors matched by position; rows past its end, or with a null entry, keep
         * the layout's color.
         */
        private List<Integer> textColor = new ArrayList<>();
        private String cancel;

        public Builder(Activity context) {
            this.context = context;
        }


        public Builder setCancel(boolean cancel) {
            this.cancelOutside = cancel;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * 设置底部按钮名称数据
         */
        public Builder setBottomName(String cancel) {
            this.cancel = cancel;
            return this;
        }

        /**
         * A null varargs array keeps the previous list; Arrays.asList returns a fixed-size list
         * backed by the array passed in.
         */
        public Builder setContent(String... content) {
            if (null != content) {
                this.list = Arrays.asList(content);
            }
            return this;
        }

        public Builder setOnItemClickLister(OnItemClickListener onItemClickLister) {
            this.onItemClickLister = onItemClickLister;
            return this;
        }

        public Builder setTextColor(Integer... textColor) {
            if (null != textColor) {
                this.textColor = Arrays.asList(textColor);
            }
            return this;
        }

        /**
         * 添加底部按钮及点击事件
         */
        public Builder setBottomClickLister(OnClickListener listener) {
            this.lister = listener;
            return this;
        }

        /**
         * Builds the Holder at the bottom of the screen with a 0.5 dim, then binds the list and
         * the bottom button; show is not called here.
         */
        public DialogFactory.Holder create() {
            final DialogFactory.Holder mHolder = DialogFactory.Companion.newBuild(context).setLayout(R.layout.dialog_sheet)
                    .setWidth(width)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.5f)
                    .setGravity(Gravity.BOTTOM)
                    .create();
            RecyclerView recyclerView = mHolder.getView().findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            ListAdapter adapter = new ListAdapter(list);
            recyclerView.setAdapter(adapter);
            // Forwarded only when a listener is set; otherwise tapping a row does nothing.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (onItemClickLister != null) {
                    onItemClickLister.onItemClick(adapter1, view, position, mHolder);
                }
            });
            mHolder.setCanceledOnTouchOutside(cancelOutside);
            TextView mSheetTv = mHolder.getView().findViewById(R.id.tv_bottom);
            // The bottom text defaults to a fixed code and is replaced when setBottomName supplied
            // non-empty text.
            mSheetTv.setText("app00001");
            if (!TextUtils.isEmpty(cancel)) {
                mSheetTv.setText(cancel);
            }
            // A custom listener takes over dismissal: it receives the Holder, and the dialog stays
            // open unless the listener closes it.
            mSheetTv.setOnClickListener(v -> {
                if (lister != null) {
                    lister.onClick(v, mHolder);
                } else {
                    mHolder.dismiss();
                }
            });
            if (onDismissListener != null) {
                // Both listeners go on the underlying dialog from getDialog(), and only when they
                // were set.
                mHolder.getDialog().setOnDismissListener(onDismissListener);
            }
            if (onKeyListener != null) {
                mHolder.getDialog().setOnKeyListener(this.onKeyListener);
            }
            return mHolder;
        }

        /**
         * An inner, non-static class, so convert() can read the Builder's textColor list.
         */
        private class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
            ListAdapter(List<String> list) {
                super(R.layout.item_sheet, list);
            }

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(item);
                // Bounds check on position: with 3 rows and colors (red, null), row 0 turns red,
                // row 1 is skipped by the null check, and row 2 lies past the list and is left as
                // is.
                if (helper.getAdapterPosition() <= textColor.size() - 1) {
                    if (null != textColor.get(helper.getAdapterPosition())) {
                        ((TextView) helper.itemView).setTextColor(textColor.get(helper.getAdapterPosition()));
                    }
                }
            }
        }

    }

    /**
     * Bottom-button callback that receives the clicked view and the Holder it belongs to.
     */
    public interface OnClickListener {

        /**
         * 点击事件
         *
         * @param view 点击的控件
         */
        void onClick(View view, DialogFactory.Holder holder);
    }
}
