/*
 * Wraps a model metadata item so that two wrappers are equal, and hash alike, exactly when their
 * type and name match. Other fields of the wrapped item are ignored.
 */
package app.library.adapters;


public class MetadataItem {
    public final app.metadata.model.MetadataItem metadata;

    public MetadataItem(app.metadata.model.MetadataItem metadata) {
        this.metadata = metadata;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact class comparison means a subclass instance is never equal to a plain
        // MetadataItem.
        if (obj == null || MetadataItem.class != obj.getClass()) {
            return false;
        }

        MetadataItem otherSynchro = (MetadataItem) obj;
        org.apache.commons.lang3.builder.EqualsBuilder equalsBuilder = new org.apache.commons.lang3.builder.EqualsBuilder();
        equalsBuilder.append(metadata.type, otherSynchro.metadata.type);
        equalsBuilder.append(metadata.name, otherSynchro.metadata.name);
        return equalsBuilder.isEquals();
    }

    @Override public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items get equal hashes. A
        // field added to one method must be added to the other.
        org.apache.commons.lang3.builder.HashCodeBuilder hashCodeBuilder = new org.apache.commons.lang3.builder.HashCodeBuilder(17, 37);
        hashCodeBuilder.append(metadata.type);
        hashCodeBuilder.append(metadata.name);
        return hashCodeBuilder.toHashCode();
    }

    @Override public String toString() {
        return "MetadataItem{" + "metadata=" + metadata + '}';
    }
}
