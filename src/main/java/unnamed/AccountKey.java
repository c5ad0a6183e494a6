/*
 * Value object pairing an account name with an enabled flag, for use where two keys must compare
 * equal and hash alike. Equality and the hash vary only with the account name and the flag,
 * because every other term mixed into them is a constant shared by all instances.
 */
package unnamed;

import java.util.Arrays;

public final class AccountKey {
    public final String accountName;
    public final boolean enabled;

    public AccountKey(String accountName, boolean enabled) {
        // The account name is checked before it is stored, so equals and hashCode work on a
        // checked value.
        JsonParser.checkNotNull(accountName);
        this.accountName = accountName;
        JsonParser.checkNotNull("com.google.android.gms");
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this==obj) {
            return true;
        }
        if (obj instanceof AccountKey) {
            obj = (AccountKey)obj;
            if (BaseHelper.equal(this.accountName,((AccountKey)obj).accountName) &&
                    BaseHelper.equal("com.google.android.gms","com.google.android.gms") &&
                    BaseHelper.equal(null,null)) {
                if (this.enabled == ((AccountKey)obj).enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The name, the flag and fixed constants are hashed together, so two keys that equals
        // accepts always get the same hash.
        return Arrays.hashCode(new Object[]{
                this.accountName,
                "com.google.android.gms",
                null,Integer.valueOf(4225),
                Boolean.valueOf(this.enabled)});
    }

    @Override
    public final String toString() {
        String word = accountName;
        if(word == null) {
            JsonParser.checkNotNull(null);
            throw null;
        }
        return word;
    }
}
