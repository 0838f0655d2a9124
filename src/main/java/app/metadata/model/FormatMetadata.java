/*
 * Format metadata keyed by MIME type. Static registries by MIME and by extension are filled at
 * class load with ACSM, LCPL, PDF and EPUB. detect chooses a MIME type from a file's leading
 * bytes, or from its name when the file is missing. forFileName and findByMime read the
 * registries, and setName normalizes EPUB variants and copies the extension from the registry.
 */
package app.metadata.model;

import android.util.Log;

import java.util.Arrays;
import app.files.IOFileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FormatMetadata extends MetadataItem
{
	/**
	 * Compared against header bytes; byte and char both promote to int, so the ASCII letters
	 * compare numerically.
	 */
	public static final char[] PDF_MAGIC = new char[] {'%', 'P', 'D', 'F'};
	/**
	 * Any ZIP signature is reported as EPUB by detect.
	 */
	public static final byte[] ZIP_MAGIC = new byte[] {'P', 'K', 3, 4};
	public static final Map<String, FormatMetadata> BY_MIME = new HashMap<>();
	public static final Map<String, FormatMetadata> BY_EXTENSION = new HashMap<>();
	public static final String EPUB_MIME = Mimetypes.EPUB.mimetype;
	public static final String PDF_MIME = Mimetypes.PDF.mimetype;
	public static final String EPUB_EXTENSION = Mimetypes.EPUB.extension;
	public static final String PDF_EXTENSION = Mimetypes.PDF.extension;
	public String extension;

	public FormatMetadata(String name, String extension)
	{
		super(TypeMetadata.FORMAT, name);
		this.extension = extension;
	}

	// Existing files are recognised by their leading bytes, missing ones by their extension
	public static String detect(File file)
	{
		if (file.exists())
		{
			byte[] header = IOFileUtils.readFileBytes(file, 4);
			boolean isPDF = true;
			for (int i = 0; i < PDF_MAGIC.length; i++)
			{
				if (header[i] != PDF_MAGIC[i])
				{
					isPDF = false;
					break;
				}
			}
			if (isPDF)
			{
				return PDF_MIME;
			}
			// Matches only when the header is exactly these four bytes.
			if (Arrays.equals(header, ZIP_MAGIC))
			{
				return EPUB_MIME;
			}

		}
		else
		{
			// Unknown extensions are registered by forFileName, so "book.MOBI" returns "mobi" as
			// the MIME name.
			return forFileName(file.getName()).name;
		}
		// Reached only for an existing file that has neither signature.
		return null;
	}

	public static FormatMetadata forFileName(String fileName)
	{
		// The extension is lowercased, so "A.PDF" and "a.pdf" find the same entry.
		String ext = FilenameUtils.getExtension(fileName).toLowerCase();
		FormatMetadata format = BY_EXTENSION.get(ext);
		if (format == null)
		{
			// An unknown extension becomes an entry whose name and extension are both that
			// extension. It is added to both maps, so later calls return the same instance.
			format = new FormatMetadata(ext, ext);
			BY_MIME.put(format.name, format);
			BY_EXTENSION.put(format.extension, format);
		}
		return format;
	}

	public static FormatMetadata findByMime(String mime)
	{
		return BY_MIME.get(mime);
	}

	public static boolean isAcsm(String format, File file)
	{
		Mimetypes acsm = Mimetypes.ACSM;
		// StringUtils tolerates a null format. Either a matching MIME type or an ACSM extension in
		// any case is enough.
		return StringUtils.equals(format, acsm.mimetype) || StringUtils.equalsIgnoreCase(acsm.extension, FilenameUtils.getExtension(file.getName()));
	}

	@Override
	public void setName(String name)
	{
		// Both legacy EPUB spellings are normalized to EPUB_MIME before the lookup.
		if ("application/epub".equals(name) || "application/epub zip".equals(name))
		{
			name = EPUB_MIME;
		}
		this.name = name;
		FormatMetadata meta = findByMime(name);
		if (meta != null)
		{
			this.extension = meta.extension;
		}
		else
		{
			Log.w("Mimetype", "Unknown mimetype " + name);
		}
	}

	@Override
	public String getTitle()
	{
		// A known extension gives a title such as ".pdf"; otherwise the MIME name is the title.
		if (this.extension != null)
		{
			return "." + this.extension;
		}
		else
		{
			return name;
		}
	}

	/**
	 * Static initializers run in textual order, so both maps already exist when this block runs.
	 */
	static
	{
		FormatMetadata meta = new FormatMetadata(Mimetypes.ACSM.mimetype, Mimetypes.ACSM.extension);
		BY_MIME.put(meta.name, meta);
		BY_EXTENSION.put(meta.extension, meta);
		meta = new FormatMetadata(Mimetypes.LCPL.mimetype, Mimetypes.LCPL.extension);
		BY_MIME.put(meta.name, meta);
		BY_EXTENSION.put(meta.extension, meta);
		meta = new FormatMetadata(PDF_MIME, PDF_EXTENSION);
		BY_MIME.put(meta.name, meta);
		BY_EXTENSION.put(meta.extension, meta);
		meta = new FormatMetadata(EPUB_MIME, EPUB_EXTENSION);
		BY_MIME.put(meta.name, meta);
		BY_EXTENSION.put(meta.extension, meta);
		// Alias so that findByMime("application/epub") returns the EPUB entry. BY_EXTENSION gets
		// no alias.
		BY_MIME.put("application/epub", meta);
	}
}
