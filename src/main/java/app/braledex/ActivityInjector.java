/*
 * Contract the generated component meets so the activity callback can trigger injection.
 */
package app.braledex;

public interface ActivityInjector {
	void inject();
}
