/*
 * isOnline reports whether a network is connected, and the two public dialogs share one builder.
 * ConfirmDialog inflates dialog_conform, sets the Roboto font on its header, message and both
 * buttons, and fills them from string resources. Each caller then attaches its own Yes and No
 * handlers and shows the dialog last. The consent dialog writes its answer through FastSave under
 * two keys. The exit dialog changes nothing that is stored; it only finishes the activity or
 * leaves it open.
 */
package com.obmetra.globle.dancekrishna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The connection check and the two dialogs the screens share: the ads consent choice and the exit
 * question. Both are built on dialog_conform, as WallpapersActivity's ConfirmDialog is.
 */
public class eu_consent_Class {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into false.
        return network_info != null && network_info.isConnected();
    }

    /**
     * Asks whether ads may be personalised. Either answer records the consent, so the next resume
     * of a screen loads its banner as chosen.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        final Dialog dialog = ConfirmDialog(activity, R.string.consent_header, R.string.consent_message,
                R.string.consent_yes, R.string.consent_no);
        // Yes stores non_personalize false, so ads may be personalised; No stores true.
        dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveConsent(false);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveConsent(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void SaveConsent(boolean non_personalize) {
        // ADS_CONSENT_SET records that a choice was made at all; SHOW_NON_PERSONALIZE_ADS records
        // which choice.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalize);
    }

    /**
     * Yes finishes the activity; No only closes the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog dialog = ConfirmDialog(activity, R.string.exit_header, R.string.exit_message,
                R.string.exit_yes, R.string.exit_no);
        dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so it is not left open
                // over a closing window.
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static Dialog ConfirmDialog(Activity activity, int header, int message, int yes, int no) {
        // The dialog is built on the activity, since a Dialog needs an activity's window to show
        // over.
        Dialog dialog = new Dialog(activity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_conform);

        Button btn_yes = (Button) dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) dialog.findViewById(R.id.dialog_conform_txt_message);

        // A new Typeface is read from assets each time a dialog is built; the path is the
        // WorldGlobleHelper value that eu_consent_Helper copied when it loaded.
        Typeface roboto_font_type = Typeface.createFromAsset(activity.getAssets(), eu_consent_Helper.roboto_font_path);
        btn_yes.setTypeface(roboto_font_type);
        btn_no.setTypeface(roboto_font_type);
        txt_header.setTypeface(roboto_font_type);
        txt_message.setTypeface(roboto_font_type);

        // These setText calls take string resource ids, so every int passed in must be one, such
        // as R.string.exit_header.
        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setText(yes);
        btn_no.setText(no);
        return dialog;
    }
}
