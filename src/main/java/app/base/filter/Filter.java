/*
 * Single-method predicate that reports whether one value of type T passes.
 */
package app.base.filter;

public interface Filter<T> {

    boolean test(T first);

}
