/*
 * Adapts a Kotlin no-argument function to TimeoutTimer's listener, so scheduleDelayedAction can
 * pass a lambda; onTimeout invokes the function and discards its result.
 */
package app.slideshow;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import weather.net.TimeoutTimer;

final class UnitAdapter implements TimeoutTimer.TimeoutListener, FunctionAdapter {
    private final Function0 unit;

    UnitAdapter(Function0 unit) {
        Intrinsics.checkNotNullParameter(unit, "function");
        this.unit = unit;
    }

    @Override
    public final Function getFunctionDelegate() {
        return unit;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal to any listener that is also a FunctionAdapter wrapping an equal function;
        // hashCode is taken from that same function, keeping the two consistent.
        return ((other instanceof TimeoutTimer.TimeoutListener && other instanceof FunctionAdapter)) ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate()) : false;
    }

    @Override
    public final void onTimeout() {
        unit.invoke();
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
