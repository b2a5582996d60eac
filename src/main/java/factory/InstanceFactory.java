/*
 * Supplies a value of type T from a no-argument newInstance call.
 */
package factory;

public interface InstanceFactory<T> {

    T newInstance();

}
