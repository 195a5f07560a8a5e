/*
 * Rewrites a registrar's component list so that each named component's factory runs between
 * FirebaseTrace.pushTrace and popTrace under that name. Unnamed components are kept unchanged, and
 * list order is preserved.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

public class ComponentRegistrarWrapper implements ComponentRegistrarProcessor {

    // Wraps every named component so that its creation runs inside a trace section.
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        List<Component> modified = new ArrayList<>();
        for (Component component : registrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {
                // The lambda must capture the unwrapped component: capturing the reassigned
                // variable would make traceCreate call its own wrapping factory and recurse.
                final Component _component = component;
                component = component.withFactory(container -> traceCreate(name, _component, container));
            }
            modified.add(component);
        }
        return modified;
    }

    private static Object traceCreate(String name, Component component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }
}
