/*
 * Builds confirmation-style dialogs on top of SuperDialog from one fixed layout. Builder collects
 * a title, a message or custom content, up to two buttons with colors and listeners, and dismiss
 * and key handling. create() inflates R.layout.dialog_custom, fills or hides each view from those
 * settings, and returns the dialog without showing it. The static helpers build a two-button
 * dialog and show it at once, and each button handler dismisses the dialog before running its
 * follow-up action.
 */
package melon.south.com.baselibrary.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlebex.appframework_library.dialog.SuperDialog;
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager;
import com.ixlebex.appframework_library.messagebus.message.LeMessage;
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig;

import kotlin.jvm.functions.Function0;

import melon.south.com.baselibrary.R;

/**
 * 自定义dialog
 */
public class CustomDialog {
    /**
     * Setters only store values and return this for chaining; nothing is built until create().
     * Calling create() again makes a new dialog from the same settings and rebinds rootView to it.
     */
    public static class Builder {

        private View contentView;
        private Activity context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * These defaults apply unless a color overload of setPositiveButton or setNegativeButton
         * replaces them for every later create().
         */
        private int positiveButtonTextColor = Color.parseColor("#FFFFFF");
        private int negativeButtonTextColor = Color.parseColor("#5E86C1");
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnKeyListener onKeyListener;
        /**
         * Passed to setCanceledOnTouchOutside; true lets a tap outside the dialog cancel it.
         */
        private boolean cancelOutside = true;
        private float width = 0.8f;
        /**
         * Set only inside create(), so getRootView returns null before the first create().
         */
        private FrameLayout rootView;
        private boolean isClose = false;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // getText returns a CharSequence. This cast, like the one in each other int overload,
            // holds for plain text resources, but a styled resource yields a non-String and throws
            // ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancel(boolean isOutside) {
            this.cancelOutside = isOutside;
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

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public View getContentView() {
            return contentView;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, int positiveButtonTextColor, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonTextColor = positiveButtonTextColor;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, int negativeButtonTextColor, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonTextColor = negativeButtonTextColor;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setClose(boolean close) {
            isClose = close;
            return this;
        }

        public View getRootView() {
            return rootView;
        }

        public SuperDialog create() {
            SuperDialog mHolder = SuperDialog.Companion.newBuilder(context)
                    .setLayout(R.layout.dialog_custom)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.5f)
                    .build();
            rootView = mHolder.findViewById(R.id.fl_context);
            // TextUtils.isEmpty hides the title for both null and "". The buttons below are hidden
            // only for null, so an empty label still shows an empty button.
            if (!TextUtils.isEmpty(title)) {
                ((TextView) mHolder.findViewById(R.id.title)).setText(title);
            } else {
                mHolder.findViewById(R.id.title).setVisibility(View.GONE);
            }
            if (positiveButtonText != null) {
                ((TextView) mHolder.findViewById(R.id.queding)).setText(positiveButtonText);
                ((TextView) mHolder.findViewById(R.id.queding)).setTextColor(positiveButtonTextColor);
                // A button with text but no listener is shown yet has no click handler, so tapping
                // it does nothing, not even dismiss. Dismissal is left to the listener, as the
                // helpers below do.
                if (positiveButtonClickListener != null) {
                    ((TextView) mHolder.findViewById(R.id.queding)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the dialog itself and BUTTON_POSITIVE, so one listener shared
                            // by both buttons can tell them apart by the which argument.
                            positiveButtonClickListener.onClick(mHolder, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                mHolder.findViewById(R.id.queding).setVisibility(View.GONE);
                // The divider is hidden as soon as either button is missing, so it shows only when
                // both buttons have text.
                mHolder.findViewById(R.id.line).setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                ((TextView) mHolder.findViewById(R.id.quxiao)).setText(negativeButtonText);
                ((TextView) mHolder.findViewById(R.id.quxiao)).setTextColor(negativeButtonTextColor);
                if (negativeButtonClickListener != null) {
                    ((TextView) mHolder.findViewById(R.id.quxiao)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(mHolder, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                mHolder.findViewById(R.id.quxiao).setVisibility(View.GONE);
                mHolder.findViewById(R.id.line).setVisibility(View.GONE);
            }
            // The close icon stays hidden unless setClose(true). When shown, it only dismisses and
            // calls neither button listener.
            if (isClose) {
                View ivClose = mHolder.findViewById(R.id.iv_close);
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(v -> mHolder.dismiss());
            }
            // message takes priority: contentView is placed only when message is null, and it then
            // replaces whatever the fl_context container held.
            if (message != null) {
                final TextView msgTv = mHolder.findViewById(R.id.message);
                // 多行文字左对齐，单行文字居中
                msgTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the gravity is chosen once, on the
                        // first layout pass, when getLineCount reflects the wrapped text. Later
                        // relayouts keep that gravity. Example: text wrapping onto two lines gives
                        // 2 > 1 and is left-aligned, while one line is centered.
                        msgTv.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        if (msgTv.getLineCount() > 1) {
                            msgTv.setGravity(Gravity.LEFT);
                        } else {
                            msgTv.setGravity(Gravity.CENTER);
                        }

                    }
                });

                msgTv.setText(message);
            } else if (contentView != null) {
                rootView.removeAllViews();
                rootView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            // The dismiss and key listeners are attached only when set, so a null setting makes no
            // call at all.
            mHolder.setCanceledOnTouchOutside(cancelOutside);
            if (onDismissListener != null) {
                mHolder.setOnDismissListener(onDismissListener);
            }
            if (onKeyListener != null) {
                mHolder.setOnKeyListener(onKeyListener);
            }
            // Returned unshown; the caller must call show(), as the helpers below do.
            return mHolder;
        }
    }

    /**
     * The title, message and label arguments go through the String overloads, not the int resource
     * overloads.
     */
    public static void showLoginDialog(Activity context) {
        new CustomDialog.Builder(context)
                .setTitle("app00032")
                .setMessage("app00210")
                .setNegativeButton("app00030", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("app01108", (dialog, which) -> {
                    dialog.dismiss();
                    // Runs after dismiss and dispatches a LeMessage of type 1 carrying a
                    // LoginActivityConfig for this activity through LeMessageManager.
                    LeMessageManager.getInstance().dispatchMessage(
                            new LeMessage(1, new LoginActivityConfig(context)));
                })
                .create().show();
    }

    /**
     * Same layout as the one-argument version, but it dispatches no message itself. Each button
     * runs its callback after dismissing, with no null check, so both callbacks must be non-null.
     */
    public static void showLoginDialog(Activity context, Function0 negativeClick, Function0 positiveClick) {
        new CustomDialog.Builder(context)
                .setTitle("app00032")
                .setMessage("app00210")
                .setNegativeButton("app00030", (dialog, which) -> {
                    dialog.dismiss();
                    negativeClick.invoke();
                })
                .setPositiveButton("app01108", (dialog, which) -> {
                    dialog.dismiss();
                    positiveClick.invoke();
                })
                .create().show();
    }

    /**
     * 显示取消绑定确认弹框
     */
    public static void showUnBindConfirmDialog(Activity context, Function0 onConfirm) {
        new CustomDialog.Builder(context)
                .setTitle("app00747")
                .setMessage("app00748")
                .setNegativeButton("app00030", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("app00749", (dialog, which) -> {
                    dialog.dismiss();
                    // Here the confirm callback may be null, in which case confirm just closes the
                    // dialog; the cancel button only dismisses.
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                })
                .create().show();
    }
}
