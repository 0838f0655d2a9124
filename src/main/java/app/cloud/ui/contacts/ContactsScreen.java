/*
 * A SharePicker subtype that adds no members of its own.
 */
package app.cloud.ui.contacts;

import app.sync.share.SharePicker;

public class ContactsScreen extends SharePicker {
}
