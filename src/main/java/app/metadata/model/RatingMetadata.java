/*
 * Rating metadata cached per integer value. When compared with another rating, items are ordered
 * by the numeric rating.
 */
package app.metadata.model;

import com.hw.cookie.document.metadata.TypeMetadata;

import java.util.HashMap;
import java.util.Map;

public class RatingMetadata extends MetadataItem
{
	/**
	 * Filled lazily by forValue and shared by all callers.
	 */
	public static final Map<Integer, RatingMetadata> BY_VALUE = new HashMap<>();

	public final Integer rating;

	public RatingMetadata(TypeMetadata type, Integer rating, String name)
	{
		super(type);
		setName(name);
		this.rating = rating;
	}

	public static RatingMetadata forValue(Integer rating)
	{
		// A null rating misses the cache and then throws at toString. Rating 4 creates and caches
		// a RATING item named "4".
		RatingMetadata meta = RatingMetadata.BY_VALUE.get(rating);
		if (meta == null)
		{
			meta = new RatingMetadata(TypeMetadata.RATING, rating, rating.toString());
			RatingMetadata.BY_VALUE.put(rating, meta);
		}
		return meta;
	}

	@Override
	public int compareTo(MetadataItem other)
	{
		if (other instanceof RatingMetadata)
		{
			RatingMetadata otherRating = (RatingMetadata) other;
			return rating.compareTo(otherRating.rating);
		}
		// When the other item is not a rating, the base ordering applies.
		return super.compareTo(other);
	}
}
