// Stand-in for androidx.databinding.DataBindingComponent (generated per app): the app defines no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
