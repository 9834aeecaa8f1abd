package com.draratro.dtv.devicecontrolservice.trait.base.state;

/**
 * Interface for state value
 *
 * @param <T> Type of state value
 */
public interface State<T> {
}
