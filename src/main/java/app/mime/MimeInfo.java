/*
 * Describes one media type by a name, a set of alias names and a set of lowercase file extensions,
 * and tests whether a file's extension belongs to the type. The title is set from the first
 * non-null extension passed in, with a dot in front. If no title was ever set, it becomes
 * "unknown" the first time it is resolved and stays that way.
 */
package app.mime;

import app.model.TitledEntity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

public class MimeInfo implements TitledEntity{

	public final String name;

	public final Set<String> aliases;

	public final Set<String> extensions;
    public String title;

    public MimeInfo(String name, String... extensions) {
		super();
		this.name = name;
		this.aliases = new HashSet<String>();
		// The type's own name always counts as one of its aliases.
		this.aliases.add(name);
		this.extensions = new HashSet<String>();
		addExtensions(extensions);
	}

	public	void addExtensions(String... extensions){
		for (String ext : extensions) {
			if (ext != null ) {
				// Extensions are stored lowercased, and matchesFile lowercases the file's
				// extension too, so matching ignores case.
				this.extensions.add(ext.toLowerCase());
                // Only the first extension sets the title, and it keeps the case it was given:
                // ("PDF", "pdf") gives ".PDF".
                if(title == null){
                    this.title = "." + ext;
                }
			}
		}
	}

	public String resolveTitle(){
        if(title == null){
            title = "unknown";
        }
        return title;
    }

	public boolean matchesFile(File fileData) {
		if (fileData == null) {
			throw new IllegalArgumentException("file cannot be null.");
		}
		final String ext = FilenameUtils.getExtension(fileData.getName()).toLowerCase();
		return extensions.contains(ext);
	}   
	
	

	@Override
	public String toString() {
		return "MimeType{" +
				"extensions=" + extensions +
				'}';
	}

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return resolveTitle();
    }
}
