/*
 * A single-method interface, so a lambda can implement it.
 */
package unnamed;

/**
 * Applies one observed value (a LoadingState's or a task's result).
 */
public interface ResultHandler {
    Object dispatch(Object model);
}
