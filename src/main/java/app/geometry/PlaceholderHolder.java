/*
 * Empty class with no fields, methods or behaviour.
 */
package app.geometry;

public class PlaceholderHolder {}
