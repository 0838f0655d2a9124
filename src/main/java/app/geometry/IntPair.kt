package app.geometry

/**
 * Simple representation of a tuple of integers.
 */
class IntPair(val first: Int, val second: Int)
