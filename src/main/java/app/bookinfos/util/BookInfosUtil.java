/*
 * Static helpers that the app calls without an instance: they compare package signing certificates
 * and check installation through PackageManager, build a centered square cover bitmap from the
 * stored cover file, and work out a book's format and version. When the format is undefined and
 * the book is an EPUB, the version comes from the package tag of the EPUB's root file. The class
 * also holds process-wide mutable state (listener, the two normalized directories, the crash
 * reporter) set through setters. Error reporting and updateBugsnagUser throw IllegalStateException
 * until setCrashReporter has been called. Error reports and runBlocking hand work to the RxJava io
 * scheduler.
 */
package app.bookinfos.util;

import app.callbacks.Marker;
import app.cover.CoverStore;
import app.drm.info.EpubDrmInfoRetriever;
import app.device.ids.EpubFileFilter;
import app.ui.AppBootstrap;
import app.ui.BugsnagAppInfoReporter;
import app.files.CrashReporter;
import app.files.CountDownRunnable;
import app.files.Logger2;
import app.files.Pair2;
import app.eula.MathUtils;
import app.files.ZipUtils;
import app.metadata.model.FormatMetadata;
import app.metadata.model.MetadataItem;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.google.common.collect.ImmutableMap;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers for book infos, installed packages, error reporting and background tasks.
 */

public final class BookInfosUtil {
	/**
	 * Shared and unsynchronized; written by setListener and read back by getListener.
	 */
	public static Marker listener;
	/**
	 * Stored already normalized by setDirectories: absolute, with forward slashes and a trailing
	 * slash, as is secondaryDir.
	 */
	public static String primaryDir;
	public static String secondaryDir;
	/**
	 * Must be set before reportErrorWithMetadata or updateBugsnagUser, which throw
	 * IllegalStateException while it is null.
	 */
	public static CrashReporter crashReporter;
	/** The reader's build configuration. */
	public static final app.core.ReaderConfig readerConfig = new app.core.ReaderConfig();
	/** The app-wide singleton whose presence callers assert before reading its settings. */
	public static final MathUtils instance = MathUtils.DialogHelper.INSTANCE;

	/**
	 * Test if application with given bundleName has the same signature as the one of current application.
	 */
	public static boolean isSameSignature(Context ctx, String bundleName) {
		try {
			// Compares only the first signature each package reports; a NameNotFoundException for
			// either package makes the result false.
			String mySig = getSignature(ctx, ctx.getPackageName());
			String tryitSig = getSignature(ctx, bundleName);

			return mySig.equals(tryitSig);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Create a square book cover.
	 *
	 * @param infos        , book info's
	 * @param coverMaxSize , size of square.
	 * @return, Bitmap of square size.
	 */
	public static Bitmap createSquareCover(BookInfos infos, int coverMaxSize) {
		CoverStore store = CoverStore.instance;
		// Returns null when no cover file exists or when the file cannot be decoded.
		File cover = store.getCoverFile(infos);
		if (!cover.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmapCover = BitmapFactory.decodeFile(cover.getPath(), options);
		if (bitmapCover == null) {
			return null;
		}
		int width;
		int height;
		int square_size = coverMaxSize;
		// The longer side is fitted to coverMaxSize and the other is scaled in proportion with
		// integer division: a 600x900 cover with coverMaxSize 300 takes the else branch, giving
		// height 300 and width 600*300/900 = 200; a square cover also takes the else branch.
		if (bitmapCover.getWidth() > bitmapCover.getHeight()) {
			width = square_size;
			height = bitmapCover.getHeight() * width / bitmapCover.getWidth();
		} else {
			height = square_size;
			width = bitmapCover.getWidth() * height / bitmapCover.getHeight();
		}
		Bitmap coverScaled = Bitmap.createScaledBitmap(bitmapCover, width, height, true);
		// createScaledBitmap may hand back the same bitmap when the size already matches, so the
		// source is recycled only when a new one was made.
		if (coverScaled != bitmapCover) {
			bitmapCover.recycle();
		}

		Bitmap coverTransparent = Bitmap.createBitmap(square_size, square_size, bitmapCover.getConfig());

		int[] pixels = new int[width * height];
		coverScaled.getPixels(pixels, 0, width, 0, 0, width, height);

		// Centers the scaled image in the square: with size 300 and a 200x300 image, left is 50
		// and upper is 0.
		int left = (square_size - width) / 2;
		int upper = (square_size - height) / 2;
		coverTransparent.setPixels(pixels, 0, width, left, upper, width, height);
		coverScaled.recycle();
		return coverTransparent;
	}

	/**
	 * Null-safe equivalent of {@code a.equals(b)}.
	 */
	public static boolean equalsNullSafe(Object a, Object b) {
		// Reference equality covers two nulls; otherwise equals decides only when a is non-null,
		// so (null, x) with x non-null is false.
		return (a == b) || (a != null && a.equals(b));
	}

	/**
	 * Test if object are in array
	 *
	 * @return true if value is in values
	 */
	public static <O> boolean containsValue(O value, O... values) {
		// Linear scan; a null value matches a null element, and an empty values array gives false.
		for (O object : values) {
			if (equalsNullSafe(value, object)) return true;
		}
		return false;
	}

	public static File findBookFile(BookInfos info, Context context) {
		// Lists only the top level of the app's internal files directory; the first file in
		// listing order that passes the filter is returned, and null when none pass or the listing
		// is null.
		File[] files = context.getFilesDir().listFiles(new EpubFileFilter(info));
		return ArrayUtils.isNotEmpty(files) ? files[0] : null;
	}

	public static Pair2<MetadataItem, String> getFormatVersion(EvtaTraProvider evtaTraProvider, BookInfos bookInfos) {
		FileFormat fileFormat = bookInfos.getFileFormat();
		// A defined format uses metadata already on the book, with the FORMAT_VERSION item's name
		// as the version, or null when that item is absent.
		if (fileFormat != FileFormat.UNDEFINED) {
			MetadataItem formatVersion = bookInfos.getFirstMetadata(TypeMetadata.FORMAT_VERSION);
			String value = formatVersion != null ? formatVersion.name : null;
			return new Pair2<MetadataItem, String>(bookInfos.getFormatMetadata(), value);
		} else if (matchesFormat(bookInfos, FormatMetadata.PDF_MIME)) {
			return new Pair2<MetadataItem, String>(MetadataItem.create(TypeMetadata.FORMAT, FormatMetadata.PDF_MIME), null);
		} else if (matchesFormat(bookInfos, FormatMetadata.EPUB_MIME)) {
			return readEpubVersion(evtaTraProvider, bookInfos.getFile());
		}
		return null;
	}

	/**
	 * Delegates unchanged to getFormatVersion.
	 */
	public static Pair2<MetadataItem, String> findFormatPair(EvtaTraProvider evtaTraProvider, BookInfos bookInfos) {
		return getFormatVersion(evtaTraProvider, bookInfos);
	}

	public static boolean matchesFormat(BookInfos bookInfos, String format) {
		// False when either argument or the book's format metadata is null; the name comparison is
		// case-sensitive.
		return bookInfos != null && format != null && bookInfos.getFormatMetadata() != null && StringUtils.equals(format, bookInfos.getFormatMetadata().name);
	}

	/**
	 * Reads the version attribute of the package element in the root file of the EPUB container.
	 */
	public static Pair2<MetadataItem, String> readEpubVersion(EvtaTraProvider evtaTraProvider, File file) {
		if (!file.exists()) {
			return null;
		}
		String epubVersion = null;
		Logger2 log = new Logger2("BookInfosUtil", "epub-version: " + file.getName());
		// Parsing the container sets rootFilePath; when it stays null no root file is read and the
		// version stays null, though an EPUB format pair is still returned.
		EpubDrmInfoRetriever epubDrmInfoRetriever = new EpubDrmInfoRetriever(evtaTraProvider);
		epubDrmInfoRetriever.parseContainer(file);
		if (file.exists() && epubDrmInfoRetriever.rootFilePath != null && file.exists()) {
			InputStream inputStream = ZipUtils.openZip(file, epubDrmInfoRetriever.rootFilePath);
			if (inputStream != null) {
				BufferedReader bufferedReader = null;
				try {
					StringBuilder sb = new StringBuilder();
					String line;
					bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					// Lines are accumulated in one buffer so that a package tag split across lines
					// can match once its closing bracket has been read.
					while ((line = bufferedReader.readLine()) != null) {
						String value = line;
						sb.append(value);
						// Comments are stripped from the whole buffer whenever a line holds a
						// comment end, so a package tag inside a closed comment is not matched.
						if (value.contains("-->")) {
							sb = new StringBuilder(sb.toString().replaceAll("(?s)<!--.*?-->", ""));
						}

						// Captures the attributes of the first tag text containing package, e.g.
						// <package version="3.0" unique-identifier="id"> captures version="3.0"
						// unique-identifier="id", from which the next pattern takes 3.0.
						Matcher match = Pattern.compile("<.*?package([^>]*)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(sb);
						if (match.find()) {
							String packageMatch = match.group(1);
							match = Pattern.compile("version=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(packageMatch);
							if (match.find()) {
								epubVersion = match.group(1);
							}
							// Reading stops at the first package match even when it has no version
							// attribute, leaving epubVersion null.
							break;
						}
					}
				} catch (IOException e) {
					Log.e("EpubUtils", "" + e.getMessage());
				} finally {
					try {
						// Both readers are closed on every exit path, and failures while closing
						// are ignored.
						inputStream.close();
					} catch (IOException ignored) {
					}
					if (bufferedReader != null) {
						try {
							bufferedReader.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		}
		log.log("epubVersion: " + epubVersion);
		log.close();
		MetadataItem format = MetadataItem.create(TypeMetadata.FORMAT, FormatMetadata.EPUB_MIME);
		return new Pair2<MetadataItem, String>(format, epubVersion);
	}

	public static Marker getListener() {
		return listener;
	}

	public static String getSignature(Context ctx, String bundleName) throws PackageManager.NameNotFoundException {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo info = pm.getPackageInfo(bundleName, PackageManager.GET_SIGNATURES);
		Signature[] sign = info.signatures;
		// Only the first signature is used; toCharsString gives its hexadecimal text form.
		Signature mainSig = sign[0];
		return mainSig.toCharsString();
	}

	public static void setDirectories(String primaryDir, String secondaryDir) {
		// The parameters shadow the fields, so the normalized values are written through the class
		// name.
		primaryDir = normalizePath(primaryDir);
		secondaryDir = normalizePath(secondaryDir);
		BookInfosUtil.primaryDir = primaryDir;
		BookInfosUtil.secondaryDir = secondaryDir;
	}

	public static String normalizePath(String path) {
		// normalize resolves . and .. segments; backslashes then become forward slashes and a
		// trailing slash is added, so /data/app/./books becomes /data/app/books/.
		path = FilenameUtils.normalize(new File(path).getAbsolutePath());
		if (path != null && path.indexOf('\\') != -1) {
			path = path.replace('\\', '/');
		}
		if (!path.endsWith("/")) {
			path = path + '/';
		}
		return path;
	}

	/**
	 * Test if an application with given bundleName is installed.
	 */
	public static boolean isPackageInstalled(Context ctx, final String bundleName) {
		// Flag 0 requests no extra package details; only package names are compared, exactly.
		List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
		if (packages == null) {
			return false;
		}
		for (PackageInfo packageInfo : packages) {
			if (bundleName.equals(packageInfo.packageName)) return true;
		}
		return false;
	}

	public static <O> O requireNonNull(final O obj) {
		// Throws IllegalStateException, unlike checkNotNull, which throws NullPointerException;
		// returns its argument so it can wrap an expression.
		if (obj == null) throw new IllegalStateException("Object must not be null");
		return obj;
	}

	public static void checkNotNull(final Object obj) {
		if (obj == null) throw new NullPointerException();
	}

	public static void reportError(final Throwable throwable) {
		reportErrorWithMetadata(throwable, Collections.<String, String>emptyMap());
	}

	public static void reportErrorWithMetadata(final Throwable throwable, final Map<String, String> metadata) {
		if (crashReporter == null) throw new IllegalStateException("Bugsnag is not properly initiallized");
		// The report runs on the io scheduler, so the caller does not wait for it; crashReporter
		// must be an AppBootstrap for the cast to succeed.
		Schedulers.io().scheduleDirect(new BugsnagAppInfoReporter((AppBootstrap) crashReporter, throwable, metadata));
	}

	public static void reportCloudError(final Throwable throwable, final String url) {
		// ImmutableMap rejects null values, so toStringSafe turns a null url into the text null
		// for cloudUrl, while the message concatenates url directly.
		final Map<String, String> metaData = ImmutableMap.<String, String>builder()
				.put("cloudUrl", toStringSafe(url))
				.put("message", "Cloud exception: URL appelée: " + url)
				.build();
		reportErrorWithMetadata(throwable, metaData);
	}

	/**
	 * Runs the runnable on the background executor and waits until it has finished.
	 */
	public static void runBlocking(Runnable runnable) {
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		final CountDownRunnable latchedRunnable = new CountDownRunnable(runnable, countDownLatch);
		// The runnable goes to the io scheduler wrapped with a one-count latch, and the caller
		// blocks on await; an interrupt ends the wait early and is only logged, so the runnable
		// may still be running when this returns.
		Schedulers.io().scheduleDirect(latchedRunnable);
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			Log.e("SchedulersUtil", "onCreate: " + e.getMessage(), e);
		}
	}

	public static void setCrashReporter(CrashReporter crashReporter) {
		BookInfosUtil.crashReporter = crashReporter;
	}

	public static void updateBugsnagUser(final EndUserSubscription subscription) {
		// A missing crash reporter throws, while an uninitialized AppBootstrap makes the call
		// return without changes.
		if (crashReporter == null) {
			throw new IllegalStateException("Bugsnag is not properly initiallized");
		}
		if (!AppBootstrap.initialized) {
			return;
		}
		final String EU_TAB = "User";
		// A null or EMPTY subscription clears the user name and marks every account field as not
		// connected, so no earlier account's values stay in the User tab.
		if (subscription == null || subscription == EndUserSubscription.EMPTY) {
			Bugsnag.setUserName(null);
			Bugsnag.addToTab(EU_TAB, "Cloud - accountUuid", "** Not connected **");
			Bugsnag.addToTab(EU_TAB, "Cloud - accountName", "** Not connected **");
			Bugsnag.addToTab(EU_TAB, "Cloud - accountStatus", "** Not connected **");
			Bugsnag.addToTab(EU_TAB, "Cloud - endUserSubscription", "** Not connected **");
		} else {
			Bugsnag.setUserName(subscription.getAccountName());
			Bugsnag.addToTab(EU_TAB, "Cloud - accountUuid", subscription.getAccountUuid());
			Bugsnag.addToTab(EU_TAB, "Cloud - accountName", subscription.getAccountName());
			Bugsnag.addToTab(EU_TAB, "Cloud - accountStatus", subscription.getStatus());
			Bugsnag.addToTab(EU_TAB, "Cloud - endUserSubscription", subscription.toJson());
		}
	}

	public static void setListener(Marker listener) {
		BookInfosUtil.listener = listener;
	}

	public static <T> String toStringSafe(final T object) {
		// Returns the literal text null for null input instead of throwing.
		return object != null ? object.toString() : "null";
	}
}
