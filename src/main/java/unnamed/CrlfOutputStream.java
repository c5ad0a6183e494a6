/*
 * Passes bytes to the wrapped stream one at a time, putting a CR before any LF that does not
 * directly follow a CR; both array writes route each byte through the single-byte write.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CrlfOutputStream extends FilterOutputStream {

	public boolean lastWasCr;

	public CrlfOutputStream(OutputStream stream) {
		super(stream);
		this.lastWasCr = false;
	}

	public final synchronized void write(int value) throws IOException {
		if (value == 13) {
			this.lastWasCr = true;
			super.write(13);
		} else {
			// Example: the bytes a LF come out as a CR LF, while CR LF stays CR LF because the
			// flag is set.
			if (value == 10 && !this.lastWasCr) {
				super.write(13);
			}

			this.lastWasCr = false;
			super.write(value);
		}
	}

	public final synchronized void write(byte[] data) throws IOException {
		this.write(data, 0, data.length);
	}

	public final synchronized void write(byte[] data, int offset, int length) throws IOException {
		int index = offset;

		for (int remaining = length; remaining > 0; remaining--) {
			this.write(data[index]);
			++index;
		}

	}
}
