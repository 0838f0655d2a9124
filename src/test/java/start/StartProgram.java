package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cache.synchro.GenericDocumentService;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import servers.CloudServer;
import servers.LicensingServer;

/**
 * Starts the program under Robolectric, its host here (the host's part only): Robolectric creates the manifest's
 * application; this launches the manifest's launcher activity, lets its tasks run, follows the activities that it
 * starts, prints the activity that is showing and its visible texts (and a dialog's on top of it), and writes a PNG of
 * the screen to target/start.png. The licensing server is the stand-in in stubs/ (it always refuses), on this machine,
 * and so is the cloud server's.
 * Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    public static LicensingServer licensing;
    public static CloudServer cloud;

    /** One licensing server for the whole run: the app reads its services' URLs once (static) per run. */
    @BeforeClass
    public static void startServers() throws IOException {
        if (licensing != null) return;
        licensing = new LicensingServer();
        System.setProperty("serviceUrl.LICENSING", licensing.url());
        cloud = new CloudServer();
        System.setProperty("serviceUrl.CLOUD", cloud.url());
    }

    @AfterClass
    public static void stopServers() {
        // kept running for the next test classes of this run (see startServers)
    }

    /** Launches the launcher activity, then each activity that the showing one starts, letting tasks run between. */
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            runTasks();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    /** Runs the main looper's tasks while background tasks post new ones (up to ~5 s). */
    public static void runTasks() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last shown dialog that is still showing, else null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    static void writePng(View screen, View dialog, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x80000000);
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Saves a book and its metadata as the import does (the row, then its metadata links). */
    public static BookInfos addBook(BookariApplication app, String title, String author, int rating) throws Exception {
        File file = new File(app.getFilesDir(), title.replace(' ', '_') + ".epub");
        file.createNewFile();
        BookInfos book = new BookInfos();
        book.setTitle(title);
        book.setFilePath(file.getAbsolutePath());
        book.setRating(rating);
        book.setMetadataValue(TypeMetadata.AUTHOR, author);
        GenericDocumentService<BookInfos> books = (GenericDocumentService<BookInfos>) app.delegate.getProgressTracker();
        books.save(book);
        books.postDocumentUpdate(book);
        return book;
    }

    /**
     * With -Dstart.library=true: three books put in the library first, the EULA accepted, the first run's sign-in offer
     * declined, and the library that the splash screen starts shown (target/library.png).
     */
    @Test
    public void run() throws Exception {
        boolean library = Boolean.getBoolean("start.library");
        if (library) {
            BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();
            shadowOf(Looper.getMainLooper()).idle(); // the application's start-up task
            addBook(app, "Voyna i mir", "Lev Tolstoy", 4);
            addBook(app, "Anna Karenina", "Lev Tolstoy", 5);
            addBook(app, "Mertvye dushi", "Nikolai Gogol", 3);
        }
        Activity activity = start();
        if (library) {
            ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the EULA
            runTasks();
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            runTasks();
            if (dialog() != null) dialog().cancel(); // the first run's sign-in offer, declined
        }
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = dialog();
        View dialogView = dialog == null ? null : dialog.getWindow().getDecorView();
        System.out.println("Showing: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("Texts: " + visibleTexts(screen));
        if (dialogView != null) System.out.println("Dialog: " + visibleTexts(dialogView));
        File png = new File(library ? "target/library.png" : "target/start.png");
        writePng(screen, dialogView, png);
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
