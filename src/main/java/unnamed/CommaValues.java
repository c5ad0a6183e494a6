package unnamed;

public final class CommaValues {

	/**
	 * Up to eight integer fields following the first one, as strings; "" where absent.
	 */
	public final String[] fields;

	/**
	 * The first field as a number, or -1 when the text has no fields.
	 */
	public double value;

	public CommaValues(String text) {
		value = -1.0;
		fields = new String[]{"", "", "", "", "", "", "", ""};
		// Splitting empty text gives one empty field, so parseInt throws. value stays -1 only for
		// text made solely of commas.
		String[] split = text.split(",");
		if (split.length > 0) {
			value = Integer.parseInt(split[0]);
			int i = 0;
			while (i < fields.length) {
				int length = split.length;
				int next = i + 1;
				if (length > next) {
					// Fields past the ninth are ignored. Reparsing normalizes them, so "007"
					// becomes "7", and a non-integer throws.
					fields[i] = String.valueOf(Integer.parseInt(split[next]));
				}
				i = next;
			}
		}
	}
}
