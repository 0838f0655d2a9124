package app.rating;

/** Where a rating popup was opened from. */
public enum RatingOrigin {
    DEFAULT
}
