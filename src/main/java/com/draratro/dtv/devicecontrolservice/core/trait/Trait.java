/*
 * A device trait: its id, availability and commands, plus lookup of commands, attributes and
 * states by id.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

public interface Trait {

    String getId();

    boolean isAvailable();

    Command[] getCommands();

    Command getCommand(String commandId);

    Attribute getAttribute(String attributeId);

    State getState(String stateId);
}
