package app.theme2;

/**
 * Used to validate an element.
 */
public interface Validator<T> {
	/**
	 * Returns true if given element is valid.
	 */
	public boolean isValid(T t);
}
