package app.core.android.product;

/** The features of the product. */
public class ProductFeatures {
}
