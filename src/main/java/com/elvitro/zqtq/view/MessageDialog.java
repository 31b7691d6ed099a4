/*
 * Collects title, message, button texts, cancelability and a listener through plain or chaining
 * setters. Each showDialog call builds a fresh AlertDialog from them, so values changed afterwards
 * affect only the next dialog shown.
 */
package com.elvitro.zqtq.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A title, a message and a confirm button, with a cancel button unless single. Without a
 * listener, confirm only closes it.
 */
public class MessageDialog {

    public interface MessageDialogListener {
        void onCancel();

        void onClick();
    }

    private final Activity activity;
    private String title;
    private String message;
    /**
     * Default button labels, replaced through setConfirmText, withConfirmText or withCancelText.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    private boolean singleButton;
    /**
     * When true, back and outside touches close the dialog without calling either listener method.
     */
    private boolean cancelable = true;
    private MessageDialogListener listener;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The set methods and the with methods write the same fields; only the with methods return
     * this for chaining.
     */
    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public MessageDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog withMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog withConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public MessageDialog withCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog withListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both buttons close the dialog after their handler runs, as AlertDialog buttons do.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(confirmText, (dialog, which) -> {
                    if (listener != null) listener.onClick();
                });
        // In single-button mode there is no cancel button, so onCancel is never called.
        if (!singleButton) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (listener != null) listener.onCancel();
            });
        }
        builder.show();
    }
}
