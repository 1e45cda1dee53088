/*
 * Shows a two-button alert each time displayDialogue is called and reads no flag itself;
 * ConversionTest shows the operation screens skip it once PrefranceManager's rated flag is true.
 */
package com.obtenor.washington.convert.pdf.to.word.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obtenor.washington.convert.pdf.to.word.R;
import com.obtenor.washington.convert.pdf.to.word.Utils.PrefranceManager;

/**
 * Asks the user to rate the app. Rate stores that it was rated and opens the app's store page;
 * Later only closes the dialogue.
 */
public class RatingDialogue {
    private final Context mContext;

    public RatingDialogue(Context context) {
        this.mContext = context;
    }

    public void displayDialogue() {
        // Later passes a null listener, so the builder's own dismissal is all it does.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the store page is tried, so the flag holds even when no
                        // app can open the market link and the caught exception ends the tap.
                        PrefranceManager.PUTRATE(true);
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + mContext.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
