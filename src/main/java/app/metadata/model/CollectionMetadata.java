/*
 * Collection metadata arranged as a tree. The name field holds the full slash-separated path, path
 * holds the part before the last slash, and name2 holds the last segment.
 */
package app.metadata.model;

import com.hw.cookie.document.metadata.TypeMetadata;

import java.util.ArrayList;
import java.util.List;

public class CollectionMetadata extends MetadataItem
{

	public CollectionMetadata parent;

	public String path;

	public String name2;

	public final List<CollectionMetadata> children = new ArrayList<>();

	public CollectionMetadata()
	{
		super(TypeMetadata.COLLECTION);
	}

	@Override
	public final void setName(String pFullName)
	{
		name = pFullName;
		final int i = pFullName.lastIndexOf('/');
		this.name2 = pFullName.substring(i + 1);
		if (i >= 0)
		{
			this.path = pFullName.substring(0, i);
		}
		else
		{
			this.path = null;
		}
	}

	public void updatePath()
	{
		// Rebuilds path and name from the parent's current name and name2 without calling setName.
		// It relies on name2 already being set.
		if (parent == null)
		{
			path = null;
			name = name2;
		}
		else
		{
			path = parent.name;
			name = path + "/" + name2;
		}
	}

	public void setParent(CollectionMetadata pParent)
	{
		// name2 must already be set. With parent name "a" and name2 "c", the result is name "a/c"
		// and path "a".
		parent = pParent;
		if (pParent != null)
		{
			setName(pParent.name + "/" + name2);
		}
		else
		{
			setName(name2);
		}
	}

	public CollectionMetadata(String pName)
	{
		super(TypeMetadata.COLLECTION);
		setName(pName);
	}
}
