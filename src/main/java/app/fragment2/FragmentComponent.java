package app.fragment2;

/** InjectableFragment casts its component to this type; inject takes no arguments. */
public interface FragmentComponent {
    void inject();
}
