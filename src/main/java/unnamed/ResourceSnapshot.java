/*
 * Holds a color state list, a configuration and a theme identity as one immutable value; the theme
 * is kept only as its hash code, with 0 for a null theme.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ResourceSnapshot {
	public final int themeHash;
	public final ColorStateList colorStates;
	public final Configuration configuration;

	public ResourceSnapshot(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
		this.colorStates = colorStateList;
		this.configuration = configuration;
		int hash;
		if(theme == null) {
			hash = 0;
		}
		else {
			hash = theme.hashCode();
		}
		this.themeHash = hash;
	}
}
