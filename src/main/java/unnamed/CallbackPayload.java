/*
 * Parcelable answer holding the granted scopes and a token, written in the safe-parcel layout: an
 * outer header, then field 1 for the list and field 2 for the token. Reading goes through the
 * shared SavedStateCreator of kind 28.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.List;

/**
 * Answer to a consent record: the granted scopes and a token.
 */
public final class CallbackPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CallbackPayload> CREATOR = new SavedStateCreator((byte) 28);

    public final List<String> grantedScopes;
    public final String token;

    public CallbackPayload(List<String> grantedScopes, String token) {
        this.grantedScopes = grantedScopes;
        this.token = token;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start is kept so that finishParcelHeader can close the block after all fields
        // are written.
        int header = ParcelWriter.startParcelHeader(parcel, 20293);
        // A null list writes no field 1 at all, so a reader finds that field absent.
        if (this.grantedScopes != null) {
            int start = ParcelWriter.startParcelHeader(parcel, 1);
            parcel.writeStringList(this.grantedScopes);
            ParcelWriter.finishParcelHeader(parcel, start);
        }
        ParcelWriter.writeStringField(parcel, 2, this.token);
        ParcelWriter.finishParcelHeader(parcel, header);
    }
}
