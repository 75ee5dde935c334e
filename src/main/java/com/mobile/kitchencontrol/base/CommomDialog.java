/*
 * One dialog class with two layouts, chosen by the constructor: a confirm box with a title, cancel
 * and OK, or a version-update box with the current and new version, update notes and an ignore
 * checkbox. onCreate inflates the chosen layout and looks up its views, so the setters work only
 * after show() has created the dialog, and only for that mode's views. Every button press runs the
 * matching callback, if one is set, and then dismisses the dialog.
 */
package com.mobile.kitchencontrol.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;

/**
 * 通用对话框：确认框（标题、取消、确定），或版本更新框（当前版本、新版本、更新说明、忽略此版本）
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * Final, so the layout mode is fixed at construction; the two-argument constructor always
     * gives the confirm box.
     */
    private final boolean isUpdate;
    private OnCloseListener listener;
    /**
     * Set only through the update constructor; there is no setter for it.
     */
    private OnClickUpdateVersionDialogListener updateListener;
    private TextView titleTxt, currentVersionTxt, newVersionTxt, newVersionDetailTxt;
    private CheckBox ignoreVersionChk;

    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.isUpdate = false;
    }

    public CommomDialog(Context context, int themeResId, boolean isUpdate,
                        OnClickUpdateVersionDialogListener updateListener) {
        super(context, themeResId);
        this.isUpdate = isUpdate;
        this.updateListener = updateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUpdate) {
            setContentView(R.layout.dialog_update_version);
            currentVersionTxt = (TextView) findViewById(R.id.txt_current_version);
            newVersionTxt = (TextView) findViewById(R.id.txt_new_version);
            newVersionDetailTxt = (TextView) findViewById(R.id.txt_new_version_detail);
            ignoreVersionChk = (CheckBox) findViewById(R.id.chk_ignore_version);
            findViewById(R.id.btn_update_ignore).setOnClickListener(this);
            findViewById(R.id.btn_update_sure).setOnClickListener(this);
        } else {
            setContentView(R.layout.dialog_commom);
            titleTxt = (TextView) findViewById(R.id.txt_dialog_title);
            findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
            findViewById(R.id.btn_dialog_sure).setOnClickListener(this);
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so only a String argument
     * reaches the confirm layout's title text.
     */
    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setCurrentVersion(String currentVersion) {
        currentVersionTxt.setText(currentVersion);
    }

    public void setNewVersion(String newVersion) {
        newVersionTxt.setText(newVersion);
    }

    public void setNewVersionDetail(String newVersionDetail) {
        newVersionDetailTxt.setText(newVersionDetail);
    }

    /**
     * GONE hides the ignore checkbox and takes away its space; its checked state is still what the
     * ignore button reports.
     */
    public void setSelectImgShow(boolean show) {
        ignoreVersionChk.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no case and only dismisses; callbacks run while the dialog is
        // still showing, before dismiss.
        switch (v.getId()) {
            case R.id.btn_dialog_sure:
                if (listener != null) {
                    listener.onClick(this);
                }
                break;
            case R.id.btn_update_ignore:
                // Passes whether the ignore checkbox is ticked, so the receiver can choose to
                // remember this version.
                updateListener.onClickCancel(this, ignoreVersionChk.isChecked());
                break;
            case R.id.btn_update_sure:
                updateListener.onClickSure(this);
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    public interface OnClickUpdateVersionDialogListener {
        void onClickCancel(Dialog dialog, boolean isSelect);

        void onClickSure(Dialog dialog);
    }
}
