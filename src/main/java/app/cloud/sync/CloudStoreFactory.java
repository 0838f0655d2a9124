/*
 * Cloud preferences backed by Android SharedPreferences through a SharedPrefsStoreFactory and the
 * book info repository, also keeping the Context it was built with.
 */
package app.cloud.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.SharedPrefsStoreFactory;

import app.cloud.CloudPreferences;

import app.annotation.service.BookInfosRepository;

public class CloudStoreFactory extends CloudPreferences {
    public final Context context;

    public CloudStoreFactory(SharedPreferences sharedPreferences, Context context, BookInfosRepository bookInfosRepository) {
        super(new SharedPrefsStoreFactory(sharedPreferences), bookInfosRepository);
        this.context = context;
    }
}
