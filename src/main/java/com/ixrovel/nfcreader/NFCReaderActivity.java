/*
 * Reads NDEF text records from an NFC tag, parses each as a key=value pair, and turns the uuid, id
 * and pwd entries into a cloud subscription. onCreate looks up the device's NFC adapter and closes
 * the screen if there is none. onResume routes tag scans to this activity through foreground
 * dispatch and then handles the intent it was started with. onPause turns dispatch off again, so
 * the adapter field is shared across all three lifecycle methods.
 */
package com.ixrovel.nfcreader;

import app.eula.MathUtils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.cloud.model.EndUserSubscription;

import java.util.Map;
import java.util.TreeMap;

@SuppressLint("Registered")
public class NFCReaderActivity extends MnoActivity {
    /**
     * Null only when the device has no NFC hardware, in which case onCreate calls finish before
     * the other lifecycle methods use it.
     */
    public NfcAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mAdapter == null) {
            Toast.makeText(this, "Le matériel ne supporte pas NFC.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Android requires foreground dispatch to be disabled while the activity is paused,
        // mirroring the enable call in onResume.
        mAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Intent intent = getIntent();
        // The pending intent targets this same class with SINGLE_TOP, so a scanned tag is
        // delivered to the running instance instead of stacking a new one.
        PendingIntent ppdnt = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Null filters and tech lists route every discovered tag to this activity while it is in
        // the foreground.
        mAdapter.enableForegroundDispatch(this, ppdnt, null, null);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            Log.i("NFC Reader", "ok2");
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String d = "tag=" + tag;
            if (tag != null) {
                d += "tag.id=" + tag.getId();
                String[] t = tag.getTechList();
                if (t != null) {
                    for (int i = 0; i < t.length; i++) {
                        String s = t[i];
                    }
                }
            }

            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            d += "rawMsgs=" + rawMsgs;

            if (rawMsgs != null) {
                // A TreeMap keyed by record key, so if several records repeat a key, the last one
                // read wins.
                Map<String, String> nfc = new TreeMap<String, String>();
                for (int i = 0; i < rawMsgs.length; i++) {
                    NdefRecord[] records = ((NdefMessage) rawMsgs[i]).getRecords();
                    for (int j = 0; j < records.length; j++) {
                        NdefRecord rec = records[j];
                        byte[] id = rec.getId();
                        short tnf = rec.getTnf();
                        byte[] type = rec.getType();
                        byte[] payload = rec.getPayload();

                        String content = null;

                        byte[] payload2 = rec.getPayload();
                        if (payload2 != null) {
                            try {
                                int languageCodeLength = 0;
                                /*
                                 * payload[0] contains the "Status Byte Encodings"
                                 * field, per the NFC Forum "Text Record Type
                                 * Definition" section 3.2.1. bit7 is the Text
                                 * Encoding Field.
                                 *
                                 * if (Bit_7 == 0): The text is encoded in UTF-8 if
                                 * (Bit_7 == 1): The text is encoded in UTF16
                                 *
                                 * Bit_6 is reserved for future use and must be set
                                 * to zero.
                                 *
                                 * Bits 5 to 0 are the length of the IANA language
                                 * code.
                                 */
                                String textEncoding = ((payload2[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
                                // The low six bits give the language code length, and the text
                                // starts right after it. For example, a status byte of 0x02 means
                                // UTF-8 with a two-letter code such as "en", so the text starts at
                                // offset 3.
                                languageCodeLength = payload2[0] & 0077;
                                // Any failure here, such as an empty payload or a length past the
                                // end, is caught and leaves content null.
                                content = new String(payload2, languageCodeLength + 1, payload2.length - languageCodeLength - 1,
                                        textEncoding);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A payload of "uuid=42" gives ["uuid", "42"]. With "a=b=c", only the
                        // first two parts are stored. Null content gives an empty array, which the
                        // length check below rejects.
                        String[] s2 = content == null ? new String[0] : content.split("=");
                        switch (s2.length) {
                            case 1:
                                s2[0] = s2[0];
                                break;
                            case 2:
                                s2[0] = s2[0];
                                s2[1] = s2[1];
                                break;
                            default:
                        }

                        // Malformed records only trigger a toast and are skipped, so the remaining
                        // records are still parsed.
                        if (s2.length < 2) {
                            Toast.makeText(NFCReaderActivity.this, "Problème : le texte n'est pas au format cle=valeur", Toast.LENGTH_LONG)
                                    .show();
                            continue;
                        }
                        nfc.put(s2[0], s2[1]);
                    }
                }

                int userId;
                try {
                    // A missing uuid makes parseInt receive null, which also throws
                    // NumberFormatException. The activity then stays open without saving anything.
                    userId = Integer.parseInt(nfc.get("uuid"));
                } catch (NumberFormatException e) {
                    Toast.makeText(NFCReaderActivity.this, "Problème : identifiant utilisateur invalide", Toast.LENGTH_LONG).show();
                    return;
                }
                String login = nfc.get("id");
                String pwd = nfc.get("pwd");
                // The stored hash is the digest of the login concatenated with the digest of the
                // password, so the plain password is never placed in the subscription.
                String hash = MathUtils.DialogHelper.digest(login + MathUtils.DialogHelper.digest(pwd));
                EndUserSubscription subscription = new EndUserSubscription(userId, login, hash);
                application.getCloudService().setSubscription(subscription);

                // The screen closes only from the dialog's callback, after the user dismisses the
                // message.
                MathUtils.DialogHelper.showMessage(this, "Connexion au cloud", "Vous êtes maintenant connecté au compte de " + login + ".", this::finish);

            }
        }
    }

    @Override
    public String getScreenName() {
        return "NFCReader";
    }
}
