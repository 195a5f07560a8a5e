/*
 * Base for main-thread dispatchers that can name themselves by comparing this instance with the
 * provider's main dispatcher and its immediate variant.
 */
package app.coroutine;

public abstract class MainDispatcher extends BaseDispatcher {

	public abstract MainDispatcher getImmediate();

	protected final String describeMain() {
		MainDispatcher immediate;
		MainDispatcher main = DispatcherProvider.getMain();
		if (this == main) {
			return "Dispatchers.Main";
		}
		try {
			immediate = main.getImmediate();
		} catch (UnsupportedOperationException unused) {
			immediate = null;
		}
		if (this == immediate) {
			return "Dispatchers.Main.immediate";
		}
		return null;
	}
}
