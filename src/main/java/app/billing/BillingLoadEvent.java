/*
 * Immutable value object for one billing load outcome: a LoadStatus that must not be null plus an
 * optional message, which BillingViewModel posts on its LiveData. Equality, hashing and toString
 * use only these two fields, so events with the same status and message compare equal.
 */
package app.billing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BillingLoadEvent {
    private final String message;
    private final LoadStatus status;

    public BillingLoadEvent(LoadStatus status, String msg) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.message = msg;
    }

    // Default-argument constructor: bit 2 of the mask leaves the message null
    public BillingLoadEvent(LoadStatus loadStatus, String msg, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(loadStatus, (mask & 2) != 0 ? null : msg);
    }



    public final String getMessage() {
        return this.message;
    }

    public final LoadStatus getStatus() {
        return this.status;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BillingLoadEvent)) {
            return false;
        }
        BillingLoadEvent billingLoadEvent = (BillingLoadEvent) other;
        // Status is an enum, so identity comparison is enough. The message then uses a null-safe
        // check, so two events with null messages match.
        if (this.status != billingLoadEvent.status) {
            return false;
        }
        return Intrinsics.areEqual(this.message, billingLoadEvent.message);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Status hash times 31 plus the message hash, with 0 for a null message, so equal events
        // hash alike.
        int hash = this.status.hashCode() * 31;
        String msg = this.message;
        return hash + (msg == null ? 0 : msg.hashCode());
    }

    @Override
    public String toString() {
        return "BillingLoadEvent(status=" + this.status + ", msg=" + this.message + ")";
    }
}
