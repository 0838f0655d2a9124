/*
 * Keeps the Dropbox connection flag and client, and reads the access token from the private shared
 * preferences file "prefs". openDropboxExplorer lets premium users into the explorer and shows a
 * premium offer dialog to everyone else.
 */
package app.dropbox;

import app.dialogs2.PremiumDialogs;
import app.eula.MathUtils;
import app.theme.ThemeConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dropbox.core.v2.DbxClientV2;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class DropboxManager {

    public final Context context;
    public boolean connected;
    public DbxClientV2 client;

    // Makes sure ThemeConfig is initialized
    static {
        // Reading a non-constant static field forces ThemeConfig's class initialization when this
        // class loads.
        String[] homeFolderNames = ThemeConfig.homeFolderNames;
    }

    public DropboxManager(Context context) {
        // Keeps the application context rather than the passed one.
        this.context = context.getApplicationContext();
        getAccessToken();
    }

    public final String getAccessToken() {
        SharedPreferences sharedPref = getPreferences();
        // Null when no token has been saved.
        return sharedPref.getString("ACCESS_TOKEN", null);
    }

    public final SharedPreferences getPreferences() {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public void openDropboxExplorer(MnoActivity mnoActivity) {
        if (MathUtils.Permissions2.isPremium()) {
            // A premium user who is not connected gets a thrown NullPointerException, so callers
            // must check connected first.
            if (connected) {
                mnoActivity.gotoDropboxExplorer();
            } else {
                throw new NullPointerException();
            }
        } else {
            // Non-premium users get the premium dialog with its buttons relabelled "no thanks" and
            // "go premium".
            AlertDialog dialog = MathUtils.DialogHelper.createPremiumDialog(mnoActivity, R.string.external_services, R.string.only_available_premium, PremiumDialogs.goPremium);
            Button b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            b.setText(R.string.no_thanks);

            Button b2 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b2.setText(R.string.go_premium_label);
        }
    }
}
