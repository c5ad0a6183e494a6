/*
 * Holds a byte mode, set once in the constructor and readable afterwards, alongside the initial
 * state that is passed to ChangeNotifier.
 */
package unnamed;

public final class ByteModeTask extends ChangeNotifier {

	public final byte mode;

	public ByteModeTask(byte mode, boolean initialState) {
		super(initialState);
		this.mode = mode;
	}

	private final void resetCounters() {
	}

	private final void clearBuffers() {
	}

	@Override
	public final void notifyChanged() {
		byte b = mode;
	}
}
