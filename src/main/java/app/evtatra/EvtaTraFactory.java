/*
 * Lazily created single EvtaTraProvider that installs an engine context pointing back to itself.
 * isReady checks that user settings and BookInfosUtil.instance exist, then reports not ready.
 * BookEngineResolver chooses a reader SDK for a book: first through ReaderSDK.getReaderSDK, and
 * otherwise through the book's stored annotation, seeded with a fallback engine.
 */
package app.evtatra;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.bookinfos.util.BookInfosUtil;
import app.reader.engine.ReaderSdkHolder;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.Objects;

public final class EvtaTraFactory extends EvtaTraProvider {
    public static EvtaTraFactory instance;

    public EvtaTraFactory() {
        this.engineContext = new EngineProviderHolder(this);
    }

    /**
     * The first call creates the instance; later calls return it unchanged.
     */
    public static EvtaTraFactory getInstance() {
        if (instance == null) {
            instance = new EvtaTraFactory();
        }
        return instance;
    }

    @Override
    public boolean isReady() {
        // Throws NullPointerException when either check fails; otherwise the result is always
        // false.
        Objects.requireNonNull(BookariApplication.instance.getUserSettings());
        Objects.requireNonNull(BookInfosUtil.instance);
        return false;
    }

    public class BookEngineResolver implements EvtaTraProvider.EngineResolver {
        public final AnnotationRepository engine;

        public BookEngineResolver(AnnotationRepository engine) {
            this.engine = engine;
        }

        @Override
        public ReaderSdkHolder resolveEngine(BookInfos bookInfos) {
            BookariApplication mnoApplication = BookariApplication.instance;
            ReaderSDK forcedReaderSDK = mnoApplication.getSelectedReaderSdk();
            Objects.requireNonNull(BookInfosUtil.instance);
            Objects.requireNonNull(BookInfosUtil.instance);
            ReaderSDK defaultReaderSDK = ReaderSDK.UNKNOWN;
            // The forced SDK, UNKNOWN as default and the readiness flag (false here) go into
            // getReaderSDK.
            ReaderSDK bookInfosEngine = ReaderSDK.getReaderSDK(bookInfos, forcedReaderSDK, defaultReaderSDK, EvtaTraFactory.this.isReady());
            // Any answer other than UNKNOWN is used as is.
            if (bookInfosEngine != defaultReaderSDK) {
                return new ReaderSdkHolder(bookInfosEngine);
            }
            // Fallback is the book's own evtaTra unless it is UNKNOWN, in which case it is the
            // application default.
            ReaderSDK fallbackEngine = bookInfos.evtaTra != defaultReaderSDK ? bookInfos.evtaTra : mnoApplication.getDefaultReaderSdk();

            // engine must be an AnnotationServiceImpl. The SDK returned comes from the book's
            // annotation, which may differ from the fallback passed in.
            Annotation ret = ((AnnotationServiceImpl) engine).getOrCreateBookAnnotation(bookInfos, fallbackEngine);
            return new ReaderSdkHolder(ret.getReaderSdk());
        }
    }
}
