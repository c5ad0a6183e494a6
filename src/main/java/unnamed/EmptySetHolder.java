/*
 * Acts as an options value with no settings. equals accepts only EmptySetHolder instances and then
 * compares null with null five times, so no instance state affects it. hashCode hashes a fixed
 * nine-slot array of false and null values, giving the same number for every instance.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;

public final class EmptySetHolder implements Api.ApiOptions.Optional {

    public static final EmptySetHolder instance = new EmptySetHolder();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        EmptySetHolder other = obj instanceof EmptySetHolder ? (EmptySetHolder) obj : null;
        return other != null && BaseHelper.areEqual(null, null) && BaseHelper.areEqual(null, null) && BaseHelper.areEqual(null, null) && BaseHelper.areEqual(null, null) && BaseHelper.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        Object[] objects = new Object[9];
        objects[0] = Boolean.FALSE;
        objects[1] = Boolean.FALSE;
        objects[2] = null;
        objects[3] = Boolean.FALSE;
        objects[4] = Boolean.FALSE;
        objects[5] = null;
        objects[6] = null;
        objects[7] = null;
        objects[8] = null;
        return Arrays.hashCode(objects);
    }
}
