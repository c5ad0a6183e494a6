package unnamed;

public final class ConfigIntentConsumer implements ObjectConsumer {
	public final byte kind;
	public final ActivityBase owner;

	public ConfigIntentConsumer(ActivityBase activity, byte kind) {
		this.kind = kind;
		this.owner = activity;
	}

	@Override
	public final void accept(Object obj) {
		// Both branches call onConfigChanged, so kind does not change what happens; the accepted
		// object is ignored.
		switch (kind) {
		case TEXT: {
			this.owner.controller.onConfigChanged();
			break;
		}
		default: {
			this.owner.controller.onConfigChanged();
		}
		}
	}

	private static final byte TEXT = 0;
}
