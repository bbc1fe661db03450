/*
 * Builds the app's dialogs. The progress, transparent progress and single-button dialogs share one
 * static field, so at most one of them is held: a show call reuses whatever the field holds, and
 * dismissProgressDialog clears it so the next call builds afresh. The folder list and edit-text
 * dialogs are created new on each call and returned to the caller, who closes them. The edit
 * dialog checks the entered name before reporting it through OnConfirmListener.
 */
package melon.south.com.baselibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlebex.appframework_library.dialog.CustomDialog;
import com.obvavo.watermelon.util.AppUtils;
import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

import java.util.ArrayList;

import melon.south.com.baselibrary.R;
import melon.south.com.baselibrary.local.module.JCFolder;

/**
 * 初始化提示框
 */

public class DialogUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the progress and single dialogs, with null meaning none is held. The dialog keeps
     * the context it was built with until dismissProgressDialog sets this back to null.
     */
    private static Dialog dialog = null;

    /**
     * 显示进度条弹窗
     *
     * @param context
     */
    public static void showProgressDialog(final Context context) {
        // Delegates with a default tips key.
        showProgressDialog(context, "app00523");
    }


    /**
     * 显示进度条弹窗
     *
     * @param context
     */
    public static void showProgressDialog(final Context context, final String content) {
        // A dialog that is already held is reused as is: the new content is not applied, and one
        // built by another variant, such as the single dialog, is shown instead. Neither the back
        // key nor an outside touch closes a dialog built here.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Theme_DarkDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_loading, null);
            TextView info = view.findViewById(R.id.tv_tips);

            dialog.setContentView(view);

            info.setText(content);
        }
        if (null != dialog && !dialog.isShowing())
            dialog.show();
    }

    /**
     * 显示透明进度条弹窗
     *
     * @param context
     */
    public static void showProgressTransparentDialog(Context context, String tips) {
        // A held dialog that is showing and whose owner is still active is kept, and its earlier
        // tips text stays.
        if (dialog != null && (!dialog.isShowing()
                || (dialog.getOwnerActivity() != null && dialog.getOwnerActivity().isFinishing()))) {
            dialog = null;
        }
        if (dialog == null) {
            // This variant stays cancelable with the back key. A dialog that is no longer showing,
            // or whose screen is finishing, is replaced by a new one built with the given context.
            dialog = new Dialog(context, R.style.Theme_TransparentDialog);
            // The owner is recorded only for Activity contexts, which is what lets the finishing
            // check above work on a later call; with any other context that check finds no owner.
            if (context instanceof Activity) dialog.setOwnerActivity((Activity) context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_loading, null);
            TextView info = view.findViewById(R.id.tv_tips);

            dialog.setContentView(view);

            info.setText(tips);
        }
        if (null != dialog && !dialog.isShowing())
            dialog.show();

    }


    /**
     * 关闭进度条弹窗
     */
    public static void dismissProgressDialog() {
        // Cancels and dismisses only a showing dialog, but clears the field in every case, so the
        // next show call builds a new dialog.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
            dialog = null;
        }

    }


    /**
     * 普通的单按钮弹窗
     *
     * @param context          内容
     * @param tips             内容
     */
    public static void showSingleDialog(Context context, String tips) {
        // Builds a titleless, non-cancelable dialog with no content view. If a progress dialog is
        // already held, that dialog is shown and resized instead.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Theme_LightDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        }
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            //注意要放在show之后，不然会失效
            //设置窗口宽度为屏幕宽度的三分之二
            lp.width = AppUtils.INSTANCE.getScreenWidth(context) * 2 / 3;
            //设置窗口高度为屏幕高度的四分之一
            lp.height = AppUtils.INSTANCE.getScreenHeight(context) / 4;


            // Example: on a 1080 by 1920 screen the window becomes 720 wide and 480 tall.
            window.setAttributes(lp);
            //将属性设置给窗体
            window.setGravity(Gravity.CENTER);

        }
    }

    /**
     * Works apart from the shared field. The positive button dismisses the dialog and then starts
     * an activity through the implicit action string "LoginActivity".
     */
    public static void showLoginDialog(AppCompatActivity appCompatActivity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(appCompatActivity);
        builder.setTitle("app00210");
        builder.setNegativeButton("app00030", (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton("app01108", (dialog, which) -> {
            dialog.dismiss();
            appCompatActivity.startActivity(new Intent("LoginActivity"));
        });
        builder.create().show();
    }

    /**
     * 文件夹列表展示弹窗
     *
     * @param mContext 内容
     * @return AlertDialog
     */
    public static AlertDialog showFolderListDialog(Context mContext, ArrayList<JCFolder> folderList, AdapterView.OnItemClickListener listener) {
        // This local dialog is separate from the shared static field. show() runs the
        // AlertDialog's own content setup, so the custom view and layout are put on the window
        // afterwards to replace it.
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        dialog.show();
        View view = View.inflate(mContext, R.layout.dialog_folder_list, null);
        ListView lvFolder = (ListView) view.findViewById(R.id.lv_folder);

        FolderDialogAdapter folderAdapter = new FolderDialogAdapter(mContext, folderList);
        lvFolder.setAdapter(folderAdapter);

        // Item clicks go straight to the caller's listener without dismissing, so the caller
        // closes the dialog through the returned reference.
        lvFolder.setOnItemClickListener(listener);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 集合弹窗编辑
     *
     * @param mContext  内容
     * @param onConfirm 确认监听
     * @return AlertDialog
     */
    public static AlertDialog showEditTextDialog(Context mContext, OnConfirmListener onConfirm) {
        // New-item form: the text starts empty, and isDefault is true, so an empty name is
        // replaced by the localized default name.
        return showEditTextDialog(mContext, "app00659", "", "app01111", "app00030", "app00017", true, onConfirm);
    }

    /**
     * 文件夹重命名弹窗编辑
     *
     * @param mContext  内容
     * @param title     标题
     * @param onConfirm 确认监听
     * @return AlertDialog
     */
    public static AlertDialog showFolderRenameDialog(Context mContext, String title, OnConfirmListener onConfirm) {
        // Rename form: the current title is prefilled, and isDefault is false, so an empty name is
        // refused with a toast.
        return showEditTextDialog(mContext, "app01321", title, "app01111", "app00030", "app00048", false, onConfirm);
    }

    /**
     * 分组弹窗编辑
     *
     * @param mContext  内容
     * @param title     标题
     * @param content   编辑内容
     * @param hint      编辑框提示
     * @param onConfirm 确认监听
     * @return AlertDialog
     */
    private static AlertDialog showEditTextDialog(Context mContext, String title, String content, String hint,
                                                  String cancel, String confirm, boolean isDefault, OnConfirmListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        dialog.show();
        View view = View.inflate(mContext, R.layout.dialog_new_folder, null);
        LanguageTextView tvTitle = (LanguageTextView) view.findViewById(R.id.text);
        LanguageEditText edName = (LanguageEditText) view.findViewById(R.id.ed_name);
        LanguageTextView tvCancel = (LanguageTextView) view.findViewById(R.id.tvCancel);
        LanguageTextView tvSave = (LanguageTextView) view.findViewById(R.id.tvSave);

        edName.setHint(LanguageUtil.findLanguageString("app01111", mContext));
        tvTitle.setText(title);
        // With starting text, the cursor is placed after its last character so typing appends;
        // without it, the hint key is applied through setLanguageHint.
        if (TextUtils.isEmpty(content)) {
            edName.setLanguageHint(hint);
        } else {
            edName.setText(content);
            edName.setSelection(content.length());
        }

        tvCancel.setText(cancel);
        tvSave.setText(confirm);

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        // Save works on the trimmed text. An empty name either confirms the localized default name
        // and closes (isDefault) or shows a toast and stays open. More than 20 characters shows a
        // toast and stays open, and anything else is confirmed and closes the dialog. Example: "
        // Work  " confirms "Work", and 20 characters pass while 21 are refused. With a null
        // listener the button does nothing.
        tvSave.setOnClickListener(v -> {
            if (onConfirm != null) {
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {// 若名称为空，复位至初始名
                    if (isDefault) {
                        onConfirm.onConfirm(LanguageUtil.findLanguageString("app00659", mContext));
                        dialog.dismiss();
                    } else {
                        ToastUtils.showToast(LanguageUtil.findLanguageString("app01111", mContext));
                    }
                } else if (edName.getText().toString().trim().length() > 20) {
                    ToastUtils.showToast(LanguageUtil.findLanguageString("app01210", mContext));
                } else {
                    onConfirm.onConfirm(edName.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });

        Window window = dialog.getWindow();
        // AlertDialog sets this flag when its content has no focusable view, which keeps the soft
        // keyboard hidden; clearing it lets the keyboard appear for the edit field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface OnSelectClickListener {//选择弹窗
        void onClickNegative();

        void onClickPositive();
    }

    public interface onHandleListener {
        void onHandle();
    }

    public interface onServiceChooseListener {
        void onClickSingle(String text);
    }

    public interface onSingleClickListener {
        void onClickSingle(int index);
    }
    /**
     * Receives the trimmed, checked name, or the localized default name when an empty entry is
     * allowed.
     */
    public interface OnConfirmListener {
        void onConfirm(String text);
    }
}
