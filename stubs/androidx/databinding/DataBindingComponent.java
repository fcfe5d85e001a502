package androidx.databinding;

/**
 * Stand-in for androidx.databinding (not served here): the component passed to binders.
 */
public interface DataBindingComponent {
}
