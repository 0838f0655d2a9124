package app.annotation.ui;

import android.os.Parcel;

import com.androidsx.rateme.OnRatingListener;
import com.hw.cookie.ebookreader.model.BookInfos;

/** Gives the book shown in the details the stars chosen in the rating popup, and shows them. */
public final class RateMeListener implements OnRatingListener {
    public final BookInfosView bookHolder;
    public final BookInfosPresenter presenter;

    public RateMeListener(BookInfosView bookHolder, BookInfosPresenter presenter) {
        this.bookHolder = bookHolder;
        this.presenter = presenter;
    }

    @Override
    public void onRating(RatingAction action, float rating) {
        ((BookInfos) bookHolder.document).setRating((int) rating);
        new RatingUpdater(bookHolder, presenter).run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
