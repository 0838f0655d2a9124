package common;

import app.sync.counter.SynchroEntity;

import com.hw.cookie.synchro.model.SynchroState;

import java.util.Collection;

/**
 * Static helpers of the data layer: SQL "IN (...)" clauses and resetting the synchronisation state of entities
 * (the in-memory side of the "SET uuid = 0, revision = 0, state = LOCAL" reset queries).
 */
public final class Utils {

    /**
     * Appends the numbered placeholders ?1 ... ?count and the closing parenthesis to an "IN (" query.
     */
    public static String buildInClause(String sql, int count) {
        return AnnotationFactory.appendPlaceholders(sql, count, 1);
    }

    /**
     * Appends the numbered placeholders ?first ... and the closing parenthesis to an "IN (" query.
     */
    public static String withPlaceholders(String sql, int count, int first) {
        return AnnotationFactory.appendPlaceholders(sql, count, first);
    }

    /**
     * Forgets the cloud identity of the entities: no uuid, revision 0, local state.
     */
    public static void clearAll(Collection<? extends SynchroEntity> entities) {
        for (SynchroEntity entity : entities) {
            entity.setUuid(0);
            entity.getVersionable().number = 0;
            entity.setSynchroState(SynchroState.LOCAL);
        }
    }

    /**
     * Forgets the cloud identity of the entities (uuid and revision), as the reset query does for their table.
     */
    public static void resetAll(Collection<? extends SynchroEntity> entities) {
        for (SynchroEntity entity : entities) {
            entity.setUuid(0);
            entity.getVersionable().number = 0;
        }
    }
}
