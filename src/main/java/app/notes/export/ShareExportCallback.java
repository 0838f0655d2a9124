/*
 * Carries the arguments of a pending share through the include-comments dialog, then builds the
 * share with the chosen comments setting and launches it.
 */
package app.notes.export;

import app.annotation.service.BookInfosRepository;
import app.cloud.share.CloudShareService;
import app.device.ids.DialogHost;
import app.geometry.AnnotationLabelProvider;
import app.ui.BooleanPairCallback;
import app.ui.ShareLauncher;

import android.content.Context;

import com.hw.cookie.ebookreader.model.Annotation;

import java.util.Collection;

public final class ShareExportCallback implements BooleanPairCallback {
	/**
	 * These fields hold the shareAnnotations arguments and are passed unchanged to
	 * buildShareResult.
	 */
	public final DialogHost host;
	public final Context context;
	public final CloudShareService noteStore;
	public final Collection<Annotation> annotations;
	public final BookInfosRepository infoProvider;
	public final AnnotationLabelProvider options;

	public ShareExportCallback(final DialogHost host, final Context context, final CloudShareService noteStore, final Collection<Annotation> annotations, final BookInfosRepository infoProvider, final AnnotationLabelProvider options) {
		this.host = host;
		this.context = context;
		this.noteStore = noteStore;
		this.annotations = annotations;
		this.infoProvider = infoProvider;
		this.options = options;
	}

	@Override
	public final void onResult(final boolean valid, final boolean includeComments) {
		// Nothing happens unless valid is true; includeComments becomes the comments flag of
		// buildShareResult.
		if (valid) {
			ShareLauncher.launch(host, NoteShareUtils.buildShareResult(context, noteStore, annotations, infoProvider, options, includeComments));
		}
	}
}
