package app.home;

public final class ItemsSupplier implements f.b.a.d.g_2 {
    public final BaseListFragment fragment;

    public ItemsSupplier(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public Object get() {
        return f.b.a.b.e_2.c(this.fragment.getItems());
    }
}
