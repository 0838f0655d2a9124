/*
 * Keeps a registry from type names and aliases to MimeInfo entries in a static map, so every
 * instance reads and writes the same entries. Registering a name that already exists merges the
 * new extensions into the existing entry. An alias key points to the same MimeInfo object as its
 * original. findTypeName returns the first key whose extensions contain the file's extension, in
 * HashMap iteration order, which is unspecified when several keys match.
 */
package app.mime;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class MimeTypes {

	public static final Map<String, MimeInfo> types = new HashMap<String, MimeInfo>();

	public static MimeInfo get(String mimetype) {
		return types.get(mimetype);
	}

	public void register(String mimeType, String... extensions) {
		if (types.containsKey(mimeType)) {
			MimeInfo mimeTypeData = types.get(mimeType);
			mimeTypeData.addExtensions(extensions);
		} else {
			// A null type name is ignored for new entries.
			if(mimeType != null){
				types.put(mimeType, new MimeInfo(mimeType, extensions));
			}
			
		}
	}
	public void addAlias(String alias, String originalType){
		MimeInfo dataType =types.get(originalType); 
		// Aliasing a type that is not registered does nothing.
		if(dataType != null){
			dataType.aliases.add(alias);
			types.put(alias,dataType) ;
		}
	}

	/**
	 * Used to determine the mimetype from an extension.
	 * Mostly used to guess the mimetype of a file.
	 */
	public String findTypeName(String fileFullname) {
		for (String type : types.keySet()) {
			MimeInfo mimeType = types.get(type);
			final String ext = FilenameUtils.getExtension(fileFullname).toLowerCase();
			if (mimeType.extensions.contains(ext)) {
				return type;
			}
		}
		return null;
	}
}
