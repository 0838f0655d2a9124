/*
 * Tests whether a document is linked to a given metadata item of one fixed type, for use as a
 * two-argument predicate. Both arguments arrive as Object and are cast to Document2 and
 * MetadataItem, so any other argument type throws ClassCastException.
 */
package app.document.spec;

import app.cache.document.Document2;
import app.metadata.model.MetadataItem;
import app.metadata.model.UnknownMetadata;
import app.model.PairPredicate;
import org.apache.commons.lang3.ObjectUtils;

import com.hw.cookie.document.metadata.TypeMetadata;

import java.util.Collection;

public class MetadataLinkMatcher<T extends Document2> implements PairPredicate
{
	public final TypeMetadata metadataType;

	public MetadataLinkMatcher(TypeMetadata metadataType)
	{
		this.metadataType = metadataType;
	}

	@Override
	public boolean apply(Object pDocument, Object pMetadata)
	{
		Document2 document = (Document2) pDocument;
		MetadataItem metadata = (MetadataItem) pMetadata;
		Collection<MetadataItem> metadatas = document.getMetadata(metadataType);

		// An UnknownMetadata item matches exactly the documents that have no metadata of this
		// type.
		if (metadata instanceof UnknownMetadata)
		{
			return metadatas.isEmpty();
		}
		if (!metadatas.isEmpty())
		{
			for (MetadataItem link : metadatas)
			{
				// Matching is by id alone, and ObjectUtils.equals treats two null ids as equal.
				if (ObjectUtils.equals(link.id, metadata.id))
				{
					return true;
				}
			}
		}
		return false;
	}
}
