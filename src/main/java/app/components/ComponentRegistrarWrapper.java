package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import v2.c_2;
import v2.d_2;
import v2.i_2;

public class ComponentRegistrarWrapper implements i_2 {

    // Wraps every named component so that its creation runs inside a trace section.
    @Override
    public List a(ComponentRegistrar registrar) {
        List<c_2> modified = new ArrayList<>();
        for (c_2 component : (List<c_2>) registrar.getComponents()) {
            final String name = component.i();
            // Components without a name are added unchanged.
            if (name != null) {
                // Final copy for the lambda, because the loop variable is reassigned on the next
                // line.
                final c_2 _component = component;
                component = component.t(container -> traceCreate(name, _component, container));
            }
            modified.add(component);
        }
        return modified;
    }

    private static Object traceCreate(String name, c_2 component, d_2 container) {
        try {
            TraceSection.begin(name);
            return component.h().a(container);
        } finally {
            TraceSection.end();
        }
    }
}
