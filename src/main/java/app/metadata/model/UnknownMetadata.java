/*
 * Placeholder item of any type. MetadataLinkMatcher matches it with documents lacking that type.
 */
package app.metadata.model;

import com.hw.cookie.document.metadata.TypeMetadata;

public class UnknownMetadata extends MetadataItem
{

	public UnknownMetadata(TypeMetadata type, String name)
	{
		super(type);
		setName(name);
		this.documentCount = -1;
	}
}
