/*
 * Builds feedback objects tied to one activity: long-duration snackbars and toasts, and alert
 * dialog builders. None of the methods shows what it builds, so callers add messages or buttons
 * and then call show themselves.
 */
package com.brinevia.tirecalc;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class DialogHelper {
    protected Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public Snackbar makeSnackbar(String message) {
        // Anchors the snackbar to the activity's content root view, so it does not depend on which
        // layout the activity inflated.
        return Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
    }

    public Snackbar makeSnackbarFromResource(int resId) {
        return Snackbar.make(activity.findViewById(android.R.id.content), resId, Snackbar.LENGTH_LONG);
    }

    public Toast makeToast(int resId) {
        return Toast.makeText(activity, resId, Toast.LENGTH_LONG);
    }

    public AlertDialog.Builder createDialog(int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(true);
        return builder;
    }

    public AlertDialog.Builder createConfirmDialog(int title, int positiveButton) {
        AlertDialog.Builder confirmDialog = createDialog(title);
        // The positive button only cancels the dialog; any real action has to come from listeners
        // the caller adds.
        confirmDialog.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return confirmDialog;
    }
}
