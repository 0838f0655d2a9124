/*
 * Builds a SynchroMetadataLink from one joined row: the link, document and metadata uuids, the
 * local ids and the pending action. The link type then depends on the DAO's synchroType.
 */
package app.metadata.cache;

import app.query.RowMapper2;
import app.db.cursor.CursorRow;
import app.metadata.model.SynchroMetadataLink;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public final class LinkRowMapper implements RowMapper2 {

    public final MetadataDao service;

    public LinkRowMapper(final MetadataDao service) {
        this.service = service;
    }

    @Override
    public final SynchroMetadataLink mapRow(final CursorRow rs) throws Exception {
        final SynchroMetadataLink link = new SynchroMetadataLink(rs.getInt("link_uuid"),
            rs.getInt("document_uuid"), rs.getInt("metadata_uuid"));
        link.documentId = rs.getInt("document_id");
        link.metadataId = rs.getInt("metadata_id");
        link.action = SynchroAction.from(rs.getInt("action"));
        // Link type depends on the position of the dao's synchro type
        switch (service.synchroType.ordinal()) {
        case 0:
            link.type = SynchroType.METADATA_BOOK_LINK;
            break;
        case 3:
            link.type = SynchroType.METADATA_ANNOTATION_LINK;
            break;
        }
        return link;
    }
}
