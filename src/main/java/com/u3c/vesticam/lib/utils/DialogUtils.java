/*
 * Helpers that build and show confirmation dialogs with the Material Dialogs library, passing
 * button presses to small callback interfaces. The two-button overloads share one builder path,
 * and each no-listener or default-label overload fills in its defaults and delegates.
 */
package com.u3c.vesticam.lib.utils;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.u3c.vesticam.R;

public class DialogUtils {
    /**
     * Only a press on the positive button reaches func. Taps outside are ignored, but the dialog
     * is not marked non-cancelable, so other dismissals close it without any callback.
     */
    public static void showOkayDialog(Context causingActivity, String title, String content, final OnOkayEvent func) {
        new MaterialDialog.Builder(causingActivity)
                .title(title)
                .content(content)
                .positiveText("Yes").canceledOnTouchOutside(false)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // A null listener is allowed, and the button then only closes the dialog.
                        if (func != null) {
                            func.onOkay();
                        }
                    }
                })
                .show();
    }

    public static void showOkayDialog(Context causingActivity, String title, String content) {
        // An empty listener makes the button just close the dialog.
        showOkayDialog(causingActivity, title, content, new OnOkayEvent() {
            public void onOkay() {
            }
        });
    }


    public static void showOkayNoDialog(Context causingActivity, String title, String content, final OnOkayNoEvent func) {
        // Uses "Yes" and "No" as the button labels.
        showOkayNoDialog(causingActivity, title, content, "Yes", "No", func);
    }

    public static void showOkayNoDialog(Context causingActivity, String title, String content, String yesText, String noText, final OnOkayNoEvent func) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(causingActivity);
        // cancelable(false) blocks back-press and outside-tap dismissal, so the dialog ends only
        // through a button, and each button fires exactly one of onOkay or onNo.
        builder.title(title)
                .content(content)
                .cancelable(false)
                .positiveText(yesText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (func != null) {
                            func.onOkay();
                        }
                    }
                })
                .negativeText(noText)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (func != null) {
                            func.onNo();
                        }
                    }
                });
        builder.show();
    }


    public interface OnOkayEvent {
        public void onOkay();
    }

    /**
     * Used by the two-button dialogs, where onNo fires for the negative button.
     */
    public interface OnOkayNoEvent {
        public void onOkay();

        public void onNo();
    }
}
