// Stand-in for a Play inline-install binder converter (app.binding.BinderAdapter).
package app.binding;

public final class BinderAdapter {
    public final int kind;

    public BinderAdapter(int kind) {
        this.kind = kind;
    }
}
