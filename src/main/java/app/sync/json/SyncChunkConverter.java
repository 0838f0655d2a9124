/*
 * Parses a sync chunk from a JsonObject into a SyncChunk. It reads the revision counters first. It
 * then reads the documents, metadata, links, discussions and comments for both the document chunk
 * and the annotation chunk, and finally the files, replacements and expunged lists. Each JSON
 * section is decoded by one of the held converters and routed into a list chosen by the ordinal of
 * its type enum. The converters are built once in the constructor and shared by every call.
 */
package app.sync.json;

import android.util.Log;

import app.cover.CoverCache;
import app.core.json.JsonArray;
import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncComment;
import app.synchro.SyncDiscussion;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncFile;
import app.synchro.SyncGuid;
import app.synchro.SyncLocalGuid;
import app.synchro.SyncLinkGuid;
import app.synchro.SyncMetadata;
import app.cache.document.Document2;
import app.metadata.model.FolderMetadata2;

import com.ixrovel.json.JSONException;
import com.ixrovel.sync.model.SyncChunk;
import com.ixrovel.sync.model.SyncChunk.TypedChunk;
import com.ixrovel.sync.model.SyncChunk.TypedChunk.ChunkObjectType;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper entre les chunks et le format JSON.
 */
public class SyncChunkConverter implements JsonConverter {

    public final BookJsonConverter bookConverter;
    public final SyncMetadataConverter metadataConverter;
    public final SyncLinkConverter linkConverter;
    public final SyncFileConverter fileConverter;
    public final SyncGuidConverter guidConverter;
    public final SyncTargetConverter targetConverter;

    /**
     * annotationConverter is the only converter created at declaration and takes no arguments. It
     * decodes the documents of the annotation chunk.
     */
    public final AnnotationJsonConverter annotationConverter = new AnnotationJsonConverter();
    public final SyncDiscussionConverter discussionConverter;
    public final SyncCommentConverter commentConverter;

    /**
     * The book and metadata converters share the root path and path transform given here; only the
     * book converter also receives the cover cache.
     */
    public SyncChunkConverter(String rootPath, FolderMetadata2.PathTransform pathTransformer, CoverCache coverCache) {
        this.bookConverter = new BookJsonConverter(rootPath, pathTransformer, coverCache);
        this.metadataConverter = new SyncMetadataConverter(rootPath, pathTransformer);
        this.linkConverter = new SyncLinkConverter();
        this.fileConverter = new SyncFileConverter();
        this.guidConverter = new SyncGuidConverter();
        this.discussionConverter = new SyncDiscussionConverter();
        this.commentConverter = new SyncCommentConverter();
        this.targetConverter = new SyncTargetConverter();
    }

    /**
     * The argument is cast to SyncChunk, so any other type throws ClassCastException.
     */
    @Override
    public JsonObject convert(Object object) {
        SyncChunk syncChunk = (SyncChunk) object;
        return new JsonObject();
    }

    /**
     * Reads the array under key and converts each entry with converter, adding it to the list of
     * chunk selected by type. An absent array leaves the chunk unchanged, and a null entry is
     * logged together with the whole input object and then skipped.
     */
    public final <D extends Document2, T extends SyncDocumentBase<D>, C> void addObjects(JsonObject jsonObject, String key,
                                                                                   TypedChunk<D, T> chunk,
                                                                                   JsonConverter<C> converter,
                                                                                   ChunkObjectType type) throws JSONException {
        JsonArray jsonArray = jsonObject.getArray(key);
        if (jsonArray == null) return;
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JsonObject jsonDocument = jsonArray.getJsonObject(i);
            if (jsonDocument == null) {
                Log.e("SyncChunkJSONConverter", "jsonDocument is null for type[" + type + "]: " + jsonObject);
                continue;
            }
            C document = converter.fromJson(jsonDocument);
            // the ordinal of the type selects the list that receives the object
            switch (type.ordinal()) {
                // The case numbers follow the declaration order of ChunkObjectType, so reordering
                // that enum changes which list receives each object. Case 0 goes through
                // syncClass.cast, which throws ClassCastException if the converter returned
                // another type.
                case 0:
                    chunk.objects.add(chunk.syncClass.cast(document));
                    break;
                case 1:
                    chunk.metadata.add((SyncMetadata) document);
                    break;
                case 2:
                    chunk.links.add((SyncLinkGuid) document);
                    break;
                // Ordinal 3 puts SyncDiscussion objects into bookmarks and ordinal 4 puts
                // SyncComment objects into notes. Any other ordinal drops the converted object.
                case 3:
                    chunk.bookmarks.add((SyncDiscussion) document);
                    break;
                case 4:
                    chunk.notes.add((SyncComment) document);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public SyncChunk fromJson(JsonObject jsonObject) throws JSONException {
        SyncChunk syncChunk = new SyncChunk();

        // the value is read but not used
        jsonObject.getLong("currentTime");
        // chunkHighUSN becomes the chunk revision and updateCount its timestamp, both defaulting
        // to 0 when absent.
        syncChunk.revision = jsonObject.getInteger("chunkHighUSN", 0);
        syncChunk.timestamp = jsonObject.getInteger("updateCount", 0);

        // Both sections read the same "discussions" and "comments" keys, so each of those arrays
        // is decoded twice, once into documentChunk and once into annotationChunk, as separate
        // objects.
        addChunkSection(jsonObject, syncChunk.documentChunk, bookConverter, "books", "bookMetadatas", "bookMetadataLinks");
        addChunkSection(jsonObject, syncChunk.annotationChunk, annotationConverter, "annotations", "annotationMetadatas", "annotationMetadataLinks");

        JsonArray filesArray = jsonObject.getArray("files");

        if (filesArray != null) {
            // Unlike addObjects, this loop passes entries to the converter without a null check.
            for (int i = 0; i < filesArray.size(); i++) {
                SyncFile file = fileConverter.fromJson(filesArray.getJsonObject(i));
                syncChunk.items.add(file);
            }
        }

        JsonArray replacementsArray = jsonObject.getArray("replacements");
        if (replacementsArray != null) {
            for (int i = 0; i < replacementsArray.size(); i++) {
                SyncLocalGuid guid = targetConverter.fromJson(replacementsArray.getJsonObject(i));
                String message = "addReplacementObject: " + guid;
                List<SyncLocalGuid> localGuids;
                // Replacements are routed by the ordinal of guid.type. Ordinal 0 goes to
                // documentChunk.collections and ordinal 3 to annotationChunk.collections. Anything
                // else is added to a new local list that is discarded, so it leaves no trace in
                // the chunk.
                switch (guid.type.ordinal()) {
                    case 0:
                        localGuids = syncChunk.documentChunk.collections;
                        break;
                    case 3:
                        localGuids = syncChunk.annotationChunk.collections;
                        break;
                    default:
                        localGuids = new ArrayList<>();
                }
                localGuids.add(guid);
            }
        }

        JsonArray expungedArray = jsonObject.getArray("expunged");
        if (expungedArray != null) {
            for (int i = 0; i < expungedArray.size(); i++) {
                SyncGuid guid = guidConverter.fromJson(expungedArray.getJsonObject(i));
                List<SyncGuid> guids;
                // Expunged guids use the same routing scheme. Ordinals 0 to 2 fill the document
                // chunk's comments, discussions and drafts, ordinals 3 to 5 fill the same three
                // lists of the annotation chunk, and ordinals 7 and 8 fill its edits and
                // deletions. For example, a guid whose type has ordinal 5 lands in
                // annotationChunk.drafts, while ordinal 6 or 9 is dropped.
                switch (guid.type.ordinal()) {
                    case 0:
                        guids = syncChunk.documentChunk.comments;
                        break;
                    case 1:
                        guids = syncChunk.documentChunk.discussions;
                        break;
                    case 2:
                        guids = syncChunk.documentChunk.drafts;
                        break;
                    case 3:
                        guids = syncChunk.annotationChunk.comments;
                        break;
                    case 4:
                        guids = syncChunk.annotationChunk.discussions;
                        break;
                    case 5:
                        guids = syncChunk.annotationChunk.drafts;
                        break;
                    case 7:
                        guids = syncChunk.annotationChunk.edits;
                        break;
                    case 8:
                        guids = syncChunk.annotationChunk.deletions;
                        break;
                    default:
                        guids = new ArrayList<>();
                }
                guids.add(guid);
            }
        }

        return syncChunk;
    }

    /**
     * Fills one TypedChunk from five keyed arrays in a fixed order: documents with the caller's
     * converter, then metadata, links, discussions and comments with the shared converters. The
     * three tag names differ per section, while the last two keys are the same for every section.
     */
    public final <D extends Document2, T extends SyncDocumentBase<D>> void addChunkSection(
            JsonObject jsonObject, TypedChunk<D, T> chunk,
            JsonConverter<T> converter,
            String tagDocuments, String tagMetadata, String tagLink) throws JSONException {

        addObjects(jsonObject, tagDocuments, chunk, converter, ChunkObjectType.DOCUMENT);
        addObjects(jsonObject, tagMetadata, chunk, metadataConverter, ChunkObjectType.METADATA);
        addObjects(jsonObject, tagLink, chunk, linkConverter, ChunkObjectType.LINK);

        addObjects(jsonObject, "discussions", chunk, discussionConverter, ChunkObjectType.DISCUSSION);
        addObjects(jsonObject, "comments", chunk, commentConverter, ChunkObjectType.COMMENT);
    }

}
