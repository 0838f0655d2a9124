package library;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import app.metadata.model.RatingMetadata;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import start.StartProgram;

/** Rows and dialogs laid out as their code looks their views up, from the program's start (LibraryTest's library). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    /** The filter panel's ratings: each row shows its stars (the rating row's image), the five-star row filters. */
    @Test
    public void filterPanelShowsTheBooksOfARating() throws Exception {
        LibraryTest t = new LibraryTest();
        t.openLibrary();
        t.library.getWindow().getDecorView().findViewById(R.id.open_navigation_panel).performClick();
        Spinner filters = t.library.findViewById(R.id.collections_title);
        assertEquals(t.library.getString(R.string.ratings_title), filters.getItemAtPosition(7));
        filters.setSelection(7);
        StartProgram.runTasks();
        ListView ratings = t.library.findViewById(R.id.collections);
        LibraryTest.layOut(ratings);
        for (int i = 0; i < ratings.getCount(); i++) {
            Object item = ratings.getItemAtPosition(i);
            if (item instanceof RatingMetadata && ((RatingMetadata) item).rating == 5) ratings.performItemClick(ratings.getChildAt(i), i, i);
        }
        StartProgram.runTasks();
        assertEquals(Arrays.asList("Anna Karenina"), t.rows());
    }
}
