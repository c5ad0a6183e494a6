/*
 * Value key combining a Resources object and an optional Theme, with equals and hashCode so it can
 * index hash-based caches.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {

    public final Resources resources;

    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    /**
     * Requires the exact same class, so subclasses never compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ResourcesThemeKey.class == obj.getClass()) {
            ResourcesThemeKey resourcesThemeKey = (ResourcesThemeKey) obj;
            // resources is dereferenced and so must be non-null. theme may be null on both sides
            // through Objects.equals.
            return this.resources.equals(resourcesThemeKey.resources) && Objects.equals(this.theme, resourcesThemeKey.theme);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects.hash uses the same two fields that equals compares, so equal keys hash the same.
        return Objects.hash(this.resources, this.theme);
    }
}
