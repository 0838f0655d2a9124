package app.device.ids;

import app.annotation.service.BookSynchro;
import app.bookinfos.util.BookInfosUtil;
import app.cache.document.AbstractDocument;
import app.files.Pair2;
import app.metadata.model.MetadataItem;
import app.evtatra.EvtaTraFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.reader.activities.AdobeReaderActivity;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class OpenBookIntentTask implements Runnable {
    public final Context context;
    /**
     * Receives the Intent at the end of run(); it is the only way the result leaves the task.
     */
    public final AtomicReference result;
    public final BookInfos bookInfos;
    public final Annotation annotation;
    public final ReaderSDK sdk;


    public OpenBookIntentTask(BookInfos bookInfos, ReaderSDK readerSDK, Context context, Annotation annotation, AtomicReference atomicReference) {
        this.bookInfos = bookInfos;
        this.sdk = readerSDK;
        this.context = context;
        this.annotation = annotation;
        this.result = atomicReference;
    }

    @Override
    public final void run() {
        BookInfos bookInfos = this.bookInfos;
        ReaderSDK readerSDK = this.sdk;
        Context context = this.context;
        Annotation annotation = this.annotation;
        AtomicReference atomicReference = this.result;
        BookOpener.fixFileExtension(bookInfos);
        Class<? extends Activity> readerActivity;
        // A null or UNKNOWN SDK is resolved from the format; a book with no format pair opens in
        // AdobeReaderActivity.
        if (readerSDK == null || readerSDK == ReaderSDK.UNKNOWN) {
            EvtaTraProvider evtaTraProvider = EvtaTraFactory.getInstance();
            BookariApplication application = BookariApplication.instance;
            Pair2 findFormatPair = BookInfosUtil.findFormatPair(evtaTraProvider, bookInfos);
            if (findFormatPair != null) {
                bookInfos.setFormatAndVersion((MetadataItem) findFormatPair.first, (String) findFormatPair.second);
                readerSDK = evtaTraProvider.resolveSdk(bookInfos);
                // When the file exists and both display option sets load, READIUM wins if the
                // PDFIUM options were last synced strictly before the READIUM ones. Equal dates
                // keep PDFIUM.
                if (readerSDK == ReaderSDK.PDFIUM) {
                    File findBookFile = BookInfosUtil.findBookFile(bookInfos, application);
                    if (findBookFile != null && findBookFile.exists()) {
                        AbstractDocument loadDisplayOptions = ((BookSynchro) application.getProgressTracker()).loadDisplayOptions(bookInfos, ReaderSDK.PDFIUM);
                        AbstractDocument loadDisplayOptions2 = ((BookSynchro) application.getProgressTracker()).loadDisplayOptions(bookInfos, ReaderSDK.READIUM);
                        if (!(loadDisplayOptions == null || loadDisplayOptions2 == null || !loadDisplayOptions.getLastSyncDate().before(loadDisplayOptions2.getLastSyncDate()))) {
                            readerSDK = ReaderSDK.READIUM;
                        }
                    }
                }
                readerActivity = BookOpener.getReaderActivity(readerSDK);
            } else {
                readerActivity = AdobeReaderActivity.class;
            }
        } else {
            readerActivity = BookOpener.getReaderActivity(readerSDK);
        }
        // Flag 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
        Intent flags = new Intent(context, readerActivity).setFlags(65536);
        // The annotation's start position and owner id travel as extras so the reader can open at
        // that place.
        if (annotation != null) {
            flags.putExtra("LOCATION", annotation.startPosition);
            flags.putExtra("ANNOTATION_OWNER_ID", annotation.ownerId);
        }
        atomicReference.set(flags.setData(Uri.parse("book://" + bookInfos.id)));
    }
}
