/*
 * Manages rows of the synchro table, each recording a sync action for one local entity of one
 * SynchroType. upsert, insertIfNotLocal and insertSynchro add or rewrite rows. markDeleted and the
 * delete methods drop rows or switch them to delete actions. The finders read rows back through
 * SynchroRowMapper and can group them by action. Every statement casts db to SqliteDatabase, so
 * the Database passed in must be one.
 */
package app.sync.dao;

import app.bookinfos.util.BookInfosUtil;
import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.multimap.MultiValueMap;
import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper2;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;
import common.AnnotationFactory;

import androidx.annotation.NonNull;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Collection;
import java.util.List;

public  class ChecksumCalculator {

    /**
     * Must be a SqliteDatabase at runtime; any other implementation makes each method throw
     * ClassCastException.
     */
    public final Database db;

    public ChecksumCalculator(Database db) {
        this.db = db;
    }

    /**
     * An entity with a uuid has its row upserted to the given delete action, which happens only
     * when its state is not local. An entity without a uuid but with an id loses its row instead.
     * After that, any REPLACE row whose target_local_id equals this entity's id is switched to
     * DELETE_EVERYWHERE_WITH_DEPS, whatever deleteAction was passed.
     */
    public void markDeleted(SynchroEntity synchroEntity, SynchroType type , SynchroAction deleteAction){
        if(synchroEntity.hasUuid()){
            upsert(synchroEntity, type, deleteAction);
        }else if(synchroEntity.getId() != null){
            deleteByLocalId(synchroEntity, type);
        }

        ((SqliteDatabase) db).execute("synchro",
                "UPDATE synchro SET action = ?1 WHERE type = ?2 AND target_local_id = ?3 AND action = ?4",
                SynchroAction.DELETE_EVERYWHERE_WITH_DEPS.id,
                type.id,
                synchroEntity.getId(),
                SynchroAction.REPLACE.id);
    }

    public void deleteEverywhere(SynchroEntity entity, SynchroType type , boolean withDependencies){
        markDeleted(entity, type, withDependencies ? SynchroAction.DELETE_EVERYWHERE_WITH_DEPS: SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS);
    }


    /**
     * Adds a row without checking for an existing one. target_local_id is always written as 0, a
     * null uuid is stored as 0, and a null account uuid is stored as the UNSET marker value.
     */
    public final void insertSynchro(SynchroEntity entity,  SynchroType type, SynchroAction action) {
        // Unboxing needs a non-null entity id; a null id throws NullPointerException here.
        final int localId = entity.getId();
        final Integer accountUuid = entity.getAccountUuid() != null ? entity.getAccountUuid() : app.sync.counter.UnsetMarker.UNSET.value;
        final Integer entityUuid = entity.getUuid();
        final Integer uuid = entityUuid != null ? entityUuid : 0;
        final int revision = entity.getVersionable().number;
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();

        ((SqliteDatabase) db).insert("synchro",
                "INSERT INTO synchro (uuid, owner_uuid, local_id, target_local_id, type, revision, action) "+
                        " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7)",
                keyHolder,
                uuid,
                accountUuid,
                localId,
                0,
                type.id,
                revision,
                action.id);

        int id;
        if (keyHolder.getKey() != null) {
            id = keyHolder.getKey().intValue();
        }

    }

    /**
     * Deletes by primary key, using the databaseId read back by SynchroRowMapper.
     */
    public void deleteRow(SynchroChange synchroChange) {
    	((SqliteDatabase) db).update("synchro", "DELETE FROM synchro WHERE id = ?1",
    			synchroChange.databaseId);
    }

    /**
     * Removes every row of this type for the entity's local id; the entity must have a non-null
     * id.
     */
    public void deleteByLocalId(SynchroEntity synchroEntity, SynchroType type) {
        int localId = synchroEntity.getId();
    	((SqliteDatabase) db).update("synchro", "DELETE FROM synchro WHERE local_id = ?1 and type = ?2", localId, type.id);
    }

    /**
     * Clears all synchro rows of one type.
     */
    public void deleteByType(SynchroType type) {
        ((SqliteDatabase) db).update("synchro", "DELETE FROM synchro WHERE type = ?1", type.id);
    }

    /**
     * Binds ?1 to the type id and ?2 to the owner uuid, then one action id per placeholder from ?3
     * on, matching the start index 3 passed to appendPlaceholders. With actions [A, B], args is
     * [type.id, uuid, A.id, B.id].
     */
    public final List<SynchroChange> findByTypeAndActions( SynchroType type, int uuid,  Collection<SynchroAction> actions) {
        final Integer[] args = new Integer[actions.size() + 2];
        args[0] = type.id;
        args[1] = uuid;
        int i = 2;
        for (SynchroAction elem : actions) {
          args[i] = elem.id;
            i++;
        }

        return ((SqliteDatabase) db).queryList(

                AnnotationFactory.appendPlaceholders("SELECT id, uuid, owner_uuid, local_id,target_local_id, type, revision, action FROM synchro WHERE"
                        + " type = ?1 AND owner_uuid = ?2 AND action IN( ", actions.size(), 3),

                new SynchroRowMapper(),
                args
        );
    }

    @NonNull
    public final MultiValueMap<SynchroAction, SynchroChange> indexByAction(List<SynchroChange> changes) {
        final MultiValueMap<SynchroAction, SynchroChange> multiMap = MultiValueMap.createEnumKeyed(SynchroAction.class);
        for (SynchroChange synchroChange : changes) {
            if(synchroChange.synchroAction == null) continue;
            multiMap.put(synchroChange.synchroAction, synchroChange);
        }
        return multiMap;
    }

    /**
     * Uses the action set defined by SynchroAction.getDeleteActions.
     */
    public MultiValueMap<SynchroAction, SynchroChange> findDeleteActions(SynchroType documentType, int uuid) {
        List<SynchroChange> res = findByTypeAndActions(documentType, uuid, SynchroAction.getDeleteActions());
        return indexByAction(res) ;
    }

    public MultiValueMap<SynchroAction, SynchroChange> findUpdateActions(SynchroType documentType, int uuid){
        List<SynchroChange> res = findByTypeAndActions(documentType, uuid, SynchroAction.getUpdateActions());
        return indexByAction(res);
    }

    public SynchroChange findChange(int localId, SynchroType type) {
        return findByLocalId(localId, type);
    }

    /**
     * Matches on local_id and type; upsert treats a null result as meaning no row exists.
     */
    public SynchroChange findByLocalId(int localId, SynchroType type) {
    	return ((SqliteDatabase) db).queryObject(
    	        "SELECT id, uuid, owner_uuid, local_id,target_local_id, type, revision, action FROM synchro "
                        + " WHERE local_id = ?1 AND type = ?2 ",
                new SynchroRowMapper(),localId, type.id
        );
    }


    /**
     * Acts only on entities that have an id and whose synchro state is not local. If no row
     * exists, one is inserted. Otherwise the row is written back only when the uuid, revision or
     * action differs. For example, a stored revision 3 against an entity at revision 4, with the
     * same uuid and action, rewrites the row with revision 4. owner_uuid and target_local_id are
     * written back from the stored row unchanged.
     */
    public void upsert(SynchroEntity synchroEntity, SynchroType type, SynchroAction action) {
        if  (synchroEntity.getSynchroState().notLocal() && synchroEntity.getId() != null){
            final SynchroChange synchroChange = findByLocalId(synchroEntity.getId(), type);
            if(synchroChange == null){
                insertSynchro(synchroEntity, type, action);
            }else{
                boolean dirty = false;
                final Integer uuid = synchroEntity.getUuid();
                final int revision = synchroEntity.getVersionable().number;
                // equalsNullSafe lets two null uuids compare equal, so a missing uuid alone does
                // not mark the row dirty.
                if(!BookInfosUtil.equalsNullSafe(synchroChange.uuid, uuid) || synchroChange.revision != revision || synchroChange.synchroAction != action ){
                    dirty = true;
                    synchroChange.uuid = uuid;
                    synchroChange.revision = revision;
                    synchroChange.synchroAction = action;
                }
                if(dirty){
                    updateRow(synchroChange);
                }
            }
        }
    }

    /**
     * Rewrites the row with this databaseId but leaves local_id and type as they are;
     * synchroAction must be non-null for .id.
     */
    public void updateRow(SynchroChange synchroChange) {
        ((SqliteDatabase) db).execute("synchro", "UPDATE synchro " +
                        "SET uuid = ?1, owner_uuid = ?2, target_local_id = ?3, " +
                        "revision = ?4, action = ?5 "+
                        "WHERE id = ?6",
                synchroChange.uuid,
                synchroChange.accountId,
                synchroChange.documentId,
                synchroChange.revision,
                synchroChange.synchroAction.id,
                synchroChange.databaseId);
    }

    /**
     * Unlike upsert, this does not look for an existing row before inserting.
     */
    public void insertIfNotLocal(SynchroEntity synchroEntity, SynchroType type, SynchroAction action) {
        if(synchroEntity.getSynchroState().notLocal()){
            insertSynchro(synchroEntity, type, action);
        }
    }

    /**
     * Reads the eight columns selected by findByTypeAndActions and findByLocalId, converting the
     * type and action ids through their from methods.
     */
    public class SynchroRowMapper implements RowMapper2<SynchroChange> {

        @Override
        public SynchroChange mapRow(CursorRow rs) throws Exception {
            final SynchroChange synchroChange = new SynchroChange();
            synchroChange.databaseId = rs.getInt("id");
            synchroChange.uuid = rs.getInt("uuid");
            synchroChange.accountId = rs.getInt("owner_uuid");
            synchroChange.localId = rs.getInt("local_id");
            synchroChange.documentId = rs.getInt("target_local_id");
            synchroChange.synchroType = SynchroType.from(rs.getInt("type"));
            synchroChange.synchroAction = SynchroAction.from(rs.getInt("action"));
            synchroChange.revision = rs.getInt("revision");
            return synchroChange;
        }
    }
}
