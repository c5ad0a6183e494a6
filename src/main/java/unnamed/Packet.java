/*
 * Pairs a byte payload with an opcode narrowed to a short.
 */
package unnamed;

public final class Packet
{
	public final short opCode;
	public final byte[] payload;

	public Packet(byte[] data, int op)
	{
		this.opCode = (short) op;
		this.payload = data;
	}
}
