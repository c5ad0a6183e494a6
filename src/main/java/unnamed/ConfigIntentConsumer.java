package unnamed;

import androidx.core.util.Consumer;

public final class ConfigIntentConsumer implements Consumer {
	public final byte kind;
	public final ActivityBase owner;

	public ConfigIntentConsumer(ActivityBase activity, byte kind) {
		this.kind = kind;
		this.owner = activity;
	}

	@Override
	public final void accept(Object obj) {
		// Both branches mark the state not saved, so kind does not change what happens; the accepted
		// object is ignored.
		switch (kind) {
		case TEXT: {
			this.owner.onStateNotSaved();
			break;
		}
		default: {
			this.owner.onStateNotSaved();
		}
		}
	}

	private static final byte TEXT = 0;
}
