package app.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Singleton comparator for Scope objects. It orders them by comparing the values their getScopeUri() returns
 * with compareTo. It works on raw Objects, so callers get no type check when compiling.
 */
public final class ScopeComparator implements Comparator {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ScopeComparator INSTANCE = new ScopeComparator();

    private ScopeComparator() {
        //just to hide
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Arguments that are not Scope objects make these casts throw ClassCastException.
        Scope scope = (Scope) first;
        Scope otherScope = (Scope) second;
        return scope.getScopeUri().compareTo(otherScope.getScopeUri());
    }
}
