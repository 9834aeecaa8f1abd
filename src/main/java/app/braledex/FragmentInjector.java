/*
 * Contract the generated component meets so fragment attachment can trigger injection.
 */
package app.braledex;

public interface FragmentInjector {
	void inject();
}
