/*
 * Update callback for catalog repository feed updates; it only keeps a reference to the home
 * activity it was created for.
 */
package app.opds.listeners;

import app.opds.catalog.CatalogRepository;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class AuthRequiredCallback implements CatalogRepository.UpdateCallback {
    public final OpdsHomeActivity activity;

    public AuthRequiredCallback(OpdsHomeActivity activity) {
        this.activity = activity;
    }

}
