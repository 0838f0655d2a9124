/*
 * Empty marker interface implemented by DAOs such as DisplayOptionsDao.
 */
package app.annotation;

public interface Dao {
}
