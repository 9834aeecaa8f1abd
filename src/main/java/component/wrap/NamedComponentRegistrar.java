/*
 * Copies a registrar's component list and swaps in a NamedFactory for each component that carries
 * a name. Components without a name pass through unchanged, and the original order is kept.
 */
package component.wrap;

import com.google.firebase.components.ComponentRegistrar;

import components.ComponentSpec;
import components.RegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

import platform.NamedFactory;

public final class NamedComponentRegistrar implements RegistrarProcessor
{
    @Override
    public final List<ComponentSpec<?>> collectComponents(ComponentRegistrar componentRegistrar) {
        ArrayList<ComponentSpec<?>> components = new ArrayList<ComponentSpec<?>>();
        for (ComponentSpec<?> component : componentRegistrar.getComponents()) {
            final String name = component.name;
            if (name != null) {
                // Named components get their factory wrapped together with the name.
                final NamedFactory factory = new NamedFactory(component, 1, name);
                // The rebuilt spec copies every field of the original except the factory. The
                // wrapper keeps a reference to the original spec, so the original factory remains
                // reachable through it.
                component = new ComponentSpec<>(name, component.interfaces, component.dependencies, component.instantiation, component.type, factory, component.events);
            }
            components.add(component);
        }
        return components;
    }
}
