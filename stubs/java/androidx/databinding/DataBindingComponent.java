// Small working replacement for androidx.databinding:databinding-runtime (not served here):
// the component that generated bindings pass on; this app's layouts use no binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
