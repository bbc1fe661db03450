/*
 * Builds and shows confirmation, check-box and text-input dialogs from a few layouts. Most static
 * helpers fill a Builder with title, message, button texts and click callbacks, then call
 * create(). create() builds a SuperDialog and binds each view only if the layout contains it; the
 * helper then shows the result. Button clicks dismiss the dialog first and then report the choice
 * through OnChoiceListener or OnChoiceWithCheckListener. The check-box state lives in the Builder
 * and is read at the moment a button is clicked. The text-input dialog uses a platform AlertDialog
 * with its own layout and reports through OnConfirmListener.
 */
package com.ixlebex.appframework_library.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.ixlebex.appframework_library.R;
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager;
import com.ixlebex.appframework_library.messagebus.message.LeMessage;
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

/**
 * description ： 自定义对话框
 */
public class CustomDialog {

    /**
     * 提示登录，确定后跳转登录页
     */
    public static void showLoginDialog(final Activity context) {
        // Goes through showRedButtonDialog with the default Builder layout; the fixed codes are
        // passed through unchanged as title, cancel and confirm texts, with an empty message.
        showRedButtonDialog(context, "app00210", "", "app00030", "app01108", new OnChoiceListener() {
            @Override
            public void onChoice(boolean isPositiveButton) {
                // Only the positive button leads anywhere; a cancel just closes the dialog, which
                // showRedButtonDialog has already dismissed before this callback runs.
                if (isPositiveButton) {
                    // Dispatches a message with id 1 carrying a LoginActivityConfig built from the
                    // same Activity, through the single LeMessageManager instance; whatever
                    // handles it is decided by the message bus, not here.
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, new LoginActivityConfig(context)));
                }
            }
        });
    }


    /**
     * 带有选择框
     */
    public static SuperDialog showBlueButtonWithCheckDialog(final Activity context, String title, String message, String checkText, String negativeText,
                                                            String positiveText, final OnChoiceWithCheckListener listener) {
        // Uses the alternate layout, and setCancel(false) turns off closing by an outside touch,
        // so the listener hears the result only through one of the two buttons; the check row
        // appears only when checkText is non-empty and message is non-null.
        SuperDialog mDialog = new Builder(context)
                .setLayoutId(R.layout.common_dialog_custom_1)
                .setTitle(title)
                .setMessage(message)
                .setCancel(false)
                .setCheckText(checkText)
                .setNegativeButton(negativeText, new OnDialogClickListener() {
                    // Because this listener is an OnDialogClickListener, create() calls this
                    // three-argument overload on every click and passes the Builder's current
                    // isChecked value.
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isCheck) {
                        // Dismissing before the callback means the dialog is already closed when
                        // the listener runs.
                        dialog.dismiss();
                        listener.onChoice(false, isCheck);
                    }

                    // Fallback for the plain DialogInterface.OnClickListener form; create() does
                    // not reach it for this type, and it reports the box as unchecked.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onChoice(false, false);
                    }
                })
                .setPositiveButton(positiveText, new OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isCheck) {
                        dialog.dismiss();
                        listener.onChoice(true, isCheck);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onChoice(true, false);
                    }
                }).create();
        // Shown before returning, so callers get a visible dialog they can keep and dismiss later.
        mDialog.show();
        return mDialog;
    }

    /**
     * 固件强制升级弹框
     */
    public static SuperDialog showFirmwareForceUpdateDialog(final Activity context, String title, boolean isForce, final OnChoiceListener listener) {
        // Uses the default layout; the dialog title is a fixed code, while the parameter named
        // title becomes the message body.
        SuperDialog mDialog = new Builder(context)
                .setTitle("app01443")
                .setMessage(title)
                .setCancel(false)
                .setNegativeButton("app01428", (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(false);
                })
                .setPositiveButton("app01444", (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(true);
                }).create();
        // When isForce is true, the cancel button and its divider are hidden, leaving only the
        // positive button. The layout must contain tvCancel and line, as these lookups are not
        // null-checked.
        if (isForce) {
            mDialog.findViewById(R.id.tvCancel).setVisibility(View.GONE);
            mDialog.findViewById(R.id.line).setVisibility(View.GONE);
        }
        mDialog.show();
        return mDialog;
    }

    /**
     * 提示登录
     */
    public static void showLoginDialog(final Activity context, final OnChoiceListener listener) {
        // Same texts as the one-argument overload, but the caller decides what each button does
        // instead of triggering the login message.
        showRedButtonDialog(context, "app00210", "", "app00030", "app01108", listener);
    }

    /**
     * 设备不匹配弹框
     */
    public static void showDeviceUnmatchedDialog(final Activity context, final OnChoiceListener listener) {
        // Thin wrapper with fixed codes for title, message and both buttons; the choice is
        // forwarded unchanged to the listener.
        showRedButtonDialog(context, "app00032", "app00037", "app00030", "app01164", listener);
    }

    /**
     * 解绑确认弹框
     */
    public static void showUnBindConfirmDialog(final Activity context, final OnChoiceListener listener) {
        showRedButtonDialog(context, "app00747", "app00748", "app00030", "app00749", listener);
    }

    /**
     * 提供两个dialog选择的方法，蓝色确定模式
     */
    public static SuperDialog showBlueButtonDialog(final Activity context, String title, String content, String cancel, String confirm,
                                                   final OnChoiceListener listener) {
        // Same button flow as showRedButtonDialog, but on common_dialog_custom_1 and with outside
        // touches disabled; it returns the dialog so the caller can dismiss it.
        SuperDialog mDialog = new Builder(context)
                .setLayoutId(R.layout.common_dialog_custom_1)
                .setTitle(title)
                .setMessage(content)
                .setCancel(false)
                .setNegativeButton(cancel, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(false);
                })
                .setPositiveButton(confirm, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(true);
                }).create();
        mDialog.show();
        return mDialog;
    }


    /**
     * 提供两个dialog选择的方法，红色确定模式
     */
    public static void showRedButtonDialog(final Activity context, String title, String content, String cancel, String confirm,
                                           final OnChoiceListener listener) {
        // cancelOutside keeps its default of true here, so a touch outside closes the dialog
        // without either listener callback firing.
        new Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancel, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(false);
                })
                .setPositiveButton(confirm, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(true);
                }).create().show();
    }

    /**
     * 提供两个dialog选择的方法，白色确定模式
     */
    public static void showWhitButtonDialog(final Activity context, String title, String content, String cancel, String confirm,
                                            final OnChoiceListener listener) {
        // Uses the alternate layout and recolours the confirm button with R.color.red_fb4b42 text
        // on an R.color.white background; resource ids are positive, so both pass create()'s
        // greater-than-zero checks.
        new Builder(context)
                .setLayoutId(R.layout.common_dialog_custom_1)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancel, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(false);
                })
                .setPositiveButton(confirm, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(true);
                })
                .setConfirmTextColorResId(R.color.red_fb4b42)
                .setConfirmBgColorResId(R.color.white)
                .create().show();
    }

    /**
     * 更改布局的弹窗
     */
    public static void showCustomDialog(final Activity context, int layoutId, String title, String content, String cancel, String confirm,
                                        final OnChoiceListener listener) {
        // create() binds only the ids it finds, so a custom layout may leave out the title,
        // message, check row or close button.
        new Builder(context)
                .setLayoutId(layoutId)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancel, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(false);
                })
                .setPositiveButton(confirm, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onChoice(true);
                }).create().show();
    }

    /**
     * create() detects this type with instanceof at click time and calls the overload that also
     * carries the current check state.
     */
    public interface OnDialogClickListener extends DialogInterface.OnClickListener {

        /***
         * @param isCheck 是否选中
         */
        void onClick(DialogInterface dialog, int which, boolean isCheck);
    }

    public interface OnChoiceListener {
        /**
         * @param isPositiveButton 确定按钮返回true，取消按钮返回false
         */
        void onChoice(boolean isPositiveButton);
    }

    /**
     * isCheck is the Builder's toggled check-box value at the moment of the click.
     */
    public interface OnChoiceWithCheckListener {
        /**
         * @param isPositiveButton 确定按钮返回true，取消按钮返回false
         */
        void onChoice(boolean isPositiveButton, boolean isCheck);
    }

    /**
     * choice is true with the trimmed input on confirm, and false with null content on cancel.
     */
    public interface OnConfirmListener {
        void onInputChoice(boolean choice, String content);
    }

    /**
     * Collects settings in plain fields and touches no views until create(), so setters can be
     * called in any order and later calls overwrite earlier ones.
     */
    public static class Builder {

        /**
         * Used by getText() in the int setters and handed to SuperDialog in create().
         */
        private Activity context;


        /**
         * layout布局id
         */
        private int layoutId = R.layout.common_dialog_custom;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Raw color int where 0 means unset. create() applies it after the resource color, so it
         * wins when both are given.
         */
        private int positiveButtonTextColor = 0;
        private int negativeButtonTextColor = 0;
        /**
         * Stored as the plain platform interface; create() checks on each click whether it is an
         * OnDialogClickListener.
         */
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnKeyListener onKeyListener;
        private DialogInterface.OnDismissListener onDismissListener;
        /**
         * Passed to setCanceledOnTouchOutside at the end of create(); it stays true unless
         * setCancel(false) is called.
         */
        private boolean cancelOutside = true;
        private float width = 0.8f;//宽度百分比
        private boolean isClose = false;//是否需要关闭按钮
        private View contentView;
        /**
         * -1 marks unset; create() applies each of these four resource ids only when it is greater
         * than zero.
         */
        private int confirmBgColorResId = -1;
        private int confirmTextColorResId = -1;
        private int cancelBgColorResId = -1;
        private int cancelTextColorResId = -1;
        private String checkText;
        /**
         * Toggled by the check row and read when a button is clicked; it is never reset in
         * create(), so it lasts as long as this Builder does.
         */
        private boolean isChecked = false;//是否选中
        /**
         * Holds the fl_context container found in create(), so getRootView() returns null until
         * create() has run.
         */
        private FrameLayout rootView;


        public Builder(Activity context) {
            this.context = context;

        }

        /**
         * 设置提示内容
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置提示内容
         */
        public Builder setMessage(int message) {
            // The int overloads resolve a string resource through the Activity and cast the
            // returned CharSequence to String.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置主标题
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 设置主标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置是否可以通过触摸对话框外部而取消对话框
         */
        public Builder setCancel(boolean cancel) {
            this.cancelOutside = cancel;
            return this;
        }

        /**
         * 设置 Dialog 关闭时的监听
         */
        public Builder setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }

        /**
         * create() places this view inside fl_context only when message is null or the layout has
         * no message view.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public View getContentView() {
            return this.contentView;
        }

        /**
         * 设置确定按钮和点击事件
         */

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置带颜色的确定按钮和点击事件
         */
        public Builder setPositiveButton(String btnText, Integer textColor, DialogInterface.OnClickListener lister) {
            // Stores the color first, then delegates, so text and listener are handled exactly as
            // in the two-argument overload.
            this.positiveButtonTextColor = textColor;
            return setPositiveButton(btnText, lister);
        }


        /**
         * 设置取消按钮和点击事件
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置带颜色的取消按钮和点击事件
         */
        public Builder setNegativeButton(String btnText, Integer textColor, DialogInterface.OnClickListener lister) {
            this.negativeButtonTextColor = textColor;
            return setNegativeButton(btnText, lister);
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        /**
         * When true, create() reveals iv_close if the layout has it; that button only dismisses
         * and calls no button listener.
         */
        public Builder setClose(boolean close) {
            isClose = close;
            return this;
        }

        public Builder setCheckText(String checkText) {
            this.checkText = checkText;
            return this;
        }

        public Builder setConfirmBgColorResId(int confirmBgColorResId) {
            this.confirmBgColorResId = confirmBgColorResId;
            return this;
        }

        public Builder setConfirmTextColorResId(int confirmTextColorResId) {
            this.confirmTextColorResId = confirmTextColorResId;
            return this;
        }

        public Builder setCancelBgColorResId(int cancelBgColorResId) {
            this.cancelBgColorResId = cancelBgColorResId;
            return this;
        }

        public Builder setCancelTextColorResId(int cancelTextColorResId) {
            this.cancelTextColorResId = cancelTextColorResId;
            return this;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Builds a SuperDialog from layoutId with the set width, wrap-content height and a 0.5
         * dim, then looks up every known view id once. Each later step works only with the views
         * that exist. The dialog is returned without being shown.
         */
        public SuperDialog create() {
            final SuperDialog mHolder = SuperDialog.Companion.newBuilder(context).setLayout(layoutId)
                    .setWidth(width)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.5f)
                    .build();
            // fl_context holds the message and also hosts contentView, which replaces its children
            // when no message text is bound.
            rootView = (FrameLayout) mHolder.findViewById(R.id.fl_context);
            final TextView tvTitle = (TextView) mHolder.findViewById(R.id.title);
            final TextView tvConfirm = (TextView) mHolder.findViewById(R.id.tvConfirm);
            final TextView tvCancel = (TextView) mHolder.findViewById(R.id.tvCancel);
            final TextView line = (TextView) mHolder.findViewById(R.id.line);
            final TextView tvMsg = (TextView) mHolder.findViewById(R.id.message);
            RelativeLayout checkedLayout = (RelativeLayout) mHolder.findViewById(R.id.checked_layout);
            TextView tvCheck = (TextView) mHolder.findViewById(R.id.tv_check);
            final ImageView ivCheck = (ImageView) mHolder.findViewById(R.id.iv_check);


            // A null or empty title hides the title view instead of leaving a blank row.
            if (tvTitle != null) {
                tvTitle.setText(title);
                tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }

            if (tvConfirm != null) {
                // A null positive text hides the confirm button together with the line view,
                // leaving a single-button dialog.
                if (null != positiveButtonText) {
                    if (confirmBgColorResId > 0) {
                        tvConfirm.setBackgroundResource(confirmBgColorResId);
                    }
                    if (confirmTextColorResId > 0) {
                        tvConfirm.setTextColor(ColorUtils.getColor(confirmTextColorResId));
                    }
                    tvConfirm.setText(positiveButtonText);
                    // Checked after the resource color, so an explicit int overrides
                    // confirmTextColorResId; for example, a red resource plus a blue int ends up
                    // blue.
                    if (positiveButtonTextColor != 0) {
                        tvConfirm.setTextColor(positiveButtonTextColor);
                    }
                    // The font is 14sp when a cancel button sits beside it and 17sp when confirm
                    // stands alone because negativeButtonText is null.
                    tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, (null != negativeButtonText) ? 14 : 17);
                    // Without a listener the button still shows, but clicks do nothing, not even
                    // dismiss.
                    if (positiveButtonClickListener != null) {
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The test runs on each click, so the isChecked value at that
                                // moment is passed, not the one at build time.
                                if (positiveButtonClickListener instanceof OnDialogClickListener) {
                                    ((OnDialogClickListener) positiveButtonClickListener).onClick(mHolder, DialogInterface.BUTTON_POSITIVE, isChecked);
                                } else {
                                    positiveButtonClickListener.onClick(mHolder, DialogInterface.BUTTON_POSITIVE);
                                }
                            }
                        });
                    }
                } else {
                    tvConfirm.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

            }

            if (tvCancel != null) {
                // Mirrors the confirm branch: a null cancel text hides the cancel button and the
                // line view, and no font size is set on this side.
                if (null != negativeButtonText) {
                    if (cancelBgColorResId > 0) {
                        tvCancel.setBackgroundResource(cancelBgColorResId);
                    }
                    if (cancelTextColorResId > 0) {
                        tvCancel.setTextColor(ColorUtils.getColor(cancelTextColorResId));
                    }
                    tvCancel.setText(negativeButtonText);
                    if (negativeButtonTextColor != 0) {
                        tvCancel.setTextColor(negativeButtonTextColor);
                    }
                    if (negativeButtonClickListener != null) {
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (negativeButtonClickListener instanceof OnDialogClickListener) {
                                    ((OnDialogClickListener) negativeButtonClickListener).onClick(mHolder, DialogInterface.BUTTON_NEGATIVE, isChecked);
                                } else {
                                    negativeButtonClickListener.onClick(mHolder, DialogInterface.BUTTON_NEGATIVE);
                                }
                            }
                        });
                    }
                } else {
                    tvCancel.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }

            if (isClose) {
                View closeView = mHolder.findViewById(R.id.iv_close);
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                    // Dismisses directly, so neither button listener runs.
                    closeView.setOnClickListener(v -> mHolder.dismiss());
                }
            }

            FrameLayout flContext = (FrameLayout) mHolder.findViewById(R.id.fl_context);
            if (flContext != null) {
                // The container shows when message is non-empty or a contentView exists; for
                // example, an empty message with no contentView hides it, and a null message with
                // a contentView shows it.
                flContext.setVisibility(null != message && !TextUtils.isEmpty(message) || null != contentView ? View.VISIBLE : View.GONE);
            }

            // A non-null message takes priority over contentView: the message is bound and
            // contentView is never added, even when the message is empty.
            if (null != this.message && tvMsg != null) {
                // 多行时左对齐，单行时居中
                tvMsg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first call, so the alignment is
                        // decided once, after layout, when getLineCount() reflects the real
                        // wrapping.
                        tvMsg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (tvMsg.getLineCount() > 1) {
                            tvMsg.setGravity(Gravity.LEFT);
                        } else {
                            tvMsg.setGravity(Gravity.CENTER);
                        }
                    }
                });

                // The text is set after the listener is registered, so the layout pass this text
                // triggers is the one observed.
                tvMsg.setText(this.message);
            } else if (null != contentView) {
                // Clears whatever the layout placed in fl_context, then adds contentView at full
                // width and wrapped height; this step needs the layout to contain fl_context.
                rootView.removeAllViews();
                rootView.addView(contentView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (null != checkedLayout) {
                // The check row needs both a non-null message and a non-empty checkText; otherwise
                // it is hidden and isChecked keeps its current value.
                if (null == message || TextUtils.isEmpty(checkText)) {
                    checkedLayout.setVisibility(View.GONE);
                } else {
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One listener sits on both the label and the icon, so tapping either
                            // flips the Builder field and swaps the icon.
                            isChecked = !isChecked;
                            if (null != ivCheck) {
                                ivCheck.setImageResource(isChecked ? R.drawable.afl_ic_checked : R.drawable.afl_ic_check);
                            }
                        }
                    };
                    checkedLayout.setVisibility(View.VISIBLE);
                    if (null != tvCheck) {
                        tvCheck.setText(checkText);
                        tvCheck.setOnClickListener(clickListener);
                    }

                    if (null != ivCheck) {
                        ivCheck.setOnClickListener(clickListener);
                    }
                }
            }

            // Applied after all view binding; the dismiss and key listeners are set only when
            // provided.
            mHolder.setCanceledOnTouchOutside(cancelOutside);
            if (onDismissListener != null) {
                mHolder.setOnDismissListener(onDismissListener);
            }
            if (onKeyListener != null) {
                mHolder.setOnKeyListener(this.onKeyListener);
            }
            return mHolder;

        }
    }

    /**
     * Public entry that passes an empty hint, fixed codes for the cancel and confirm texts, and
     * false for clearText.
     */
    public static android.app.AlertDialog showEditTextDialog(final Context context, String topicF,
                                                             final String topicNames, OnConfirmListener listener) {
        return showEditTextDialog(context, topicF, topicNames, "", "app00030", "app00048",
                false, listener);
    }


    /**
     * 输入框
     */
    private static android.app.AlertDialog showEditTextDialog(final Context context, String topic,
                                                              final String topicNames, String hint, String cancel, String confirm,
                                                              boolean clearText, final OnConfirmListener listener) {
        // Uses the platform AlertDialog with the super_dialog style instead of SuperDialog. It is
        // shown before the window content is replaced, because an AlertDialog installs its own
        // content when it is first shown.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context, R.style.super_dialog).create();
        alertDialog.show();
        View root = View.inflate(context, R.layout.dialog_new_folder, null);
        LanguageTextView text = root.findViewById(R.id.text);
        LanguageEditText edit = root.findViewById(R.id.ed_name);
        LanguageTextView tvCancel = root.findViewById(R.id.tvCancel);
        LanguageTextView tvConfirm = root.findViewById(R.id.tvSave);
        // The hint is first resolved through LanguageUtil from a fixed code; it is set again below
        // only when there is no initial name.
        edit.setHint(LanguageUtil.findLanguageString("app01111", context));
        text.setText(topic);
        // An empty topicNames shows the given hint; otherwise the name is prefilled with the
        // cursor at its end, so a 5-character name gives a selection of 5.
        if (TextUtils.isEmpty(topicNames)) {
            edit.setLanguageHint(hint);
        } else {
            edit.setText(topicNames);
            edit.setSelection(topicNames.length());
        }
        tvCancel.setText(cancel);
        tvConfirm.setText(confirm);
        // When listener is null, neither button reacts, not even by dismissing; cancel reports
        // null content.
        tvCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInputChoice(false, null);
                alertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                // The input is trimmed before it is reported, so surrounding spaces never reach
                // the listener, and an all-space entry arrives as an empty string.
                listener.onInputChoice(true, edit.getText().toString().trim());
                alertDialog.dismiss();
            }
        });
        Window window = alertDialog.getWindow();
        // 允许弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The window becomes full width, wrap-content height and centered, and these settings take
        // effect on the already shown dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setContentView(root);
        // Touching outside cancels the dialog without calling the listener.
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }
}
