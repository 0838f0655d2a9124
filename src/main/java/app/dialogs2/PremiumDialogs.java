package app.dialogs2;

import android.content.DialogInterface;

import com.ixrovel.android.library.BookariApplication;

/**
 * The "go premium" button of the premium-only dialogs: opens the store page of the full reader.
 */
public final class PremiumDialogs implements DialogInterface.OnClickListener {

    public static final PremiumDialogs goPremium = new PremiumDialogs();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            BookariApplication.instance.openMarket("com.ixrovel.reader.android");
        }
    }
}
