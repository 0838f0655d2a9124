/*
 * Holds a document-to-metadata link for synchronization. It carries global uuids, local ids, and
 * the sync action and type. Links are ordered by metadataId, then by documentId.
 */
package app.metadata.model;

import org.apache.commons.lang3.math.NumberUtils;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class SynchroMetadataLink implements Comparable
{

	public int uuid;

	public final int documentUuid;

	public final int metadataUuid;


	public int documentId;

	public int metadataId;


	public SynchroAction action;

	public SynchroType type;

	public SynchroMetadataLink(int uuid, int documentUuid, int metadataUuid)
	{
		this.uuid = uuid;
		this.documentUuid = documentUuid;
		this.metadataUuid = metadataUuid;

		// Local ids start at 0, and action and type stay null until assigned.
		this.documentId = 0;
		this.metadataId = 0;
	}

	@Override
	public int compareTo(Object o)
	{
		// Comparing with any other type throws ClassCastException. Uuids play no part in the
		// order, so (metadataId 2, documentId 9) sorts before (3, 1).
		SynchroMetadataLink other = (SynchroMetadataLink) o;
		return this.metadataId != other.metadataId ? NumberUtils.compare(this.metadataId, other.metadataId) : NumberUtils.compare(this.documentId, other.documentId);
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("SynchroDocumentMetadataLink{");
		sb.append("uuid=").append(uuid);
		sb.append(", documentId=").append(documentId);
		sb.append(", metadataId=").append(metadataId);
		sb.append(", documentUuid=").append(documentUuid);
		sb.append(", metadataUuid=").append(metadataUuid);
		sb.append(", action=").append(action);
		sb.append(", type=").append(type);
		sb.append('}');
		return sb.toString();
	}
}
