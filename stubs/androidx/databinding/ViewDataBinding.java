package androidx.databinding;

/**
 * Stand-in for androidx.databinding (not served here): base of a generated data binding (the
 * mappers only name it; no binding is made here).
 */
public abstract class ViewDataBinding {
}
