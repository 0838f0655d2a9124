/*
 * Describes a metadata field: its preference name, title id, metadata type and whether it can be
 * edited.
 */
package app.document.spec;

import com.hw.cookie.document.metadata.TypeMetadata;

public interface MetadataDescriptor {

	String getPreferenceName();

	int getTitleId();

	TypeMetadata getTypeMetadata();

	boolean isEditable();


}
