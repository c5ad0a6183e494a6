/*
 * Bundles many small callbacks into one class: each instance stores a kind byte and a target
 * object, and each interface method casts target to the one type it works on. The constructor used
 * must therefore match the method that later runs. The no-argument constructor gives
 * getVersionCode its SparseIntArray cache, the LocationResult constructor sets kind 19 for
 * onResult, and the byte constructors choose the branch in accept and onResult. A Reed–Solomon
 * decoder over a GaloisField target and a deferred-delegate reset live here too. A target of the
 * wrong type fails with ClassCastException when the method runs.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.os.CancellationSignal;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.lanrovo.obj.SlideUnlockView;

import java.util.Iterator;
import java.util.WeakHashMap;

public final class Dispatcher implements ResultCallback2, TaskCallback, AccessibilityActionCallback, ViewCallback, EventCallback, CancellationSignal.OnCancelListener {
    public final byte kind;
    public Object target;
    public static Dispatcher instance=null;

    /**
     * Kind 16 with an empty SparseIntArray, the cache that getVersionCode reads and fills.
     */
    public Dispatcher() {
        this.kind=16;
        Object defaultValue = GoogleApiAvailability.getInstance();
        this.target=new SparseIntArray();
    }

    public Dispatcher(ConnectionState c, ListenerHolder.ListenerKey request){
        this.kind=13;
        this.target=c;
    }

    public Dispatcher(Object o, byte b){
        this.kind=b;
        this.target=o;
    }

    /**
     * Kind 19: only the result is stored, and onResult later delivers it to a LocationCallback.
     */
    public Dispatcher(ListenerSession session, LocationResult result){
        this.kind=19;
        this.target=result;
    }

    /**
     * Leaves target null, which the default branch of accept writes as an absent request.
     */
    public Dispatcher(byte b){
        this.kind=b;
    }

    /**
     * When the SwipeDismissBehavior in target allows it, moves the view sideways by its full
     * width, makes it fully transparent and reports the action as handled; otherwise returns false
     * and leaves the view alone.
     */
    @Override
    public final boolean performAction(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        if (behavior.canSwipeDismissView(view)) {
            final boolean rtl = view.getLayoutDirection() == 1;
            // The served behavior keeps its swipe direction to itself; it starts as ANY.
            final int direction = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
            // n is -1 only for direction 0 in a right-to-left layout (direction 1 is
            // View.LAYOUT_DIRECTION_RTL) or direction 1 in a left-to-right one; with ANY both
            // tests pass and n stays 1, so a 300 px wide view moves 300 px right.
            int n = -1;
            if (!(direction == 0 && rtl) && (direction != 1 || rtl)) {
                n = 1;
            }
            final int offset = n * view.getWidth();
            final WeakHashMap viewMap = ViewRegistry.views;
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    /**
     * Sends target to the client's service as a one-way binder call and completes the
     * TaskCompletionSource in em with null once transact returns.
     */
    @Override
    public final void accept(Object co, Object em) {
        try {
            TaskCompletionSource sink = (TaskCompletionSource) em;
            // Kind 17 talks to a ProxyBinder service; every other kind uses a RemoteProxy, and
            // both write the same interface token, flag and request layout.
            switch (this.kind) {
                case 17: {
                    ProxyBinder proxyBinder = (ProxyBinder) ((BaseGmsClient) co).getService();
                    Parcelable request = (Parcelable) this.target;
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(proxyBinder.descriptor);
                    int marker = ParcelHelper.marker;
                    // Kind 17 always writes the presence flag 1 and then parcels target, so its
                    // target must not be null.
                    parcel.writeInt(1);
                    request.writeToParcel(parcel, 0);
                    try {
                        // Flag 1 is IBinder.FLAG_ONEWAY, so no reply is awaited and null is passed
                        // for it; the finally block recycles the parcel even when transact throws.
                        proxyBinder.remote.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    sink.setResult(null);
                    return;
                }
                default: {
                    RemoteProxy proxyBinder = (RemoteProxy) ((BaseGmsClient) co).getService();
                    Parcelable request = (Parcelable) this.target;
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(proxyBinder.descriptor);
                    int marker = ParcelHelper.marker;
                    // A null request is written as the flag 0 alone, with nothing after it.
                    if (request == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    }
                    try {
                        proxyBinder.remote.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    sink.setResult(null);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked RemoteException included, leaves unchanged, and the task is
            // then never completed.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 19 delivers the stored LocationResult to the callback o; any other kind treats target
     * as a ListenerSession and unregisters its listener.
     */
    @Override
    public final void onResult(Object o) {
        switch (this.kind){
            case 19: {
                ((LocationCallback) o).onLocationResult((LocationResult)this.target);
                return;
            }
            default: {
                // Under the sink's lock the session is marked inactive and the held listener key
                // is read; the unregister call then runs after the lock is released.
                final EventSink sink = ((ListenerSession) this.target).sink;
                ListenerHolder.ListenerKey request;
                synchronized (sink) {
                    sink.active = false;
                    request = (ListenerHolder.ListenerKey) ((ValueHolder) sink.holder).value;
                }
                // With no key held there is nothing to unregister.
                if (request != null) {
                    ((GoogleApi) sink.registry).doUnregisterEventListener(request, 2441);
                }
                return;
            }
        }
    }

    /**
     * Visibility 8 is View.GONE, so the unlock view is hidden and takes no layout space.
     */
    @Override
    public final void hide() {
        ((SlideUnlockView)this.target).setVisibility(8);
    }

    @Override
    public final void onDone() {
        Log.d("ProfileInstaller","DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Logs the name of profile-install result n and passes n to the receiver in target as its
     * result code.
     */
    @Override
    public final void onEvent(int n, Object o) {
        String string = null;
        Label_0312: {
            switch (n) {
                case 1: {
                    string = "RESULT_INSTALL_SUCCESS";
                    break Label_0312;
                }
                case 2: {
                    string = "RESULT_ALREADY_INSTALLED";
                    break Label_0312;
                }
                case 3: {
                    string = "RESULT_UNSUPPORTED_ART_VERSION";
                    break Label_0312;
                }
                case 4: {
                    string = "RESULT_NOT_WRITABLE";
                    break Label_0312;
                }
                case 5: {
                    string = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                    break Label_0312;
                }
                case 6: {
                    string = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                    break Label_0312;
                }
                case 7: {
                    string = "RESULT_IO_EXCEPTION";
                    break Label_0312;
                }
                case 8: {
                    string = "RESULT_PARSE_EXCEPTION";
                    break Label_0312;
                }
                case 10: {
                    string = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                    break Label_0312;
                }
                case 11: {
                    string = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                    break Label_0312;
                }
            }
            // Only codes matching no case reach this line, because each case breaks past it; 0 or
            // 9, for example, log an empty string.
            string = "";
        }
        // Codes 6, 7 and 8 are logged as errors with o as the throwable, so o must then be a
        // Throwable or null; all other codes log at debug level.
        if (n != 6 && n != 7 && n != 8) {
            Log.d("ProfileInstaller", string);
        }
        else {
            Log.e("ProfileInstaller", string, (Throwable)o);
        }
        ((ProfileInstallReceiver)this.target).setResultCode(n);
    }

    /**
     * Corrects recievedOriginal in place using degree check symbols and returns how many symbols
     * changed, or 0 when every syndrome is zero. Throws ReedSolomonException when the errors
     * cannot be located.
     */
    public final int decodeErrors(int[] recievedOriginal, final int degree) throws ReedSolomonException {
        final GaloisField galoisField = (GaloisField)this.target;
        if (recievedOriginal.length != 0) {
            final int length = recievedOriginal.length;
            int[] poly;
            // [0, 0, 5, 3] becomes [5, 3] and an all-zero array becomes [0]; stripping does not
            // shift error positions, since those are counted from the end of recievedOriginal.
            if (length > 1 && recievedOriginal[0] == 0) {
                // strip leading zero coefficients
                int i;
                for (i = 1; i < length && recievedOriginal[i] == 0; ++i) {}
                if (i == length) {
                    poly = new int[] { 0 };
                }
                else {
                    poly = new int[length - i];
                    System.arraycopy(recievedOriginal, i, poly, 0, poly.length);
                }
            }
            else {
                poly = recievedOriginal;
            }
            final int[] syndromes = new int[degree];
            boolean noError = true;
            for (int j = 0; j < degree; ++j) {
                // Syndrome j evaluates the polynomial at expTable[j], one step further when the
                // field's base is shifted, and is stored from the high end so syndromes[0] holds
                // the last one.
                final int point = galoisField.expTable[(galoisField.shiftedBase ? 1 : 0) + j];
                int evaluation;
                // At point 0 only the constant term is left; at point 1 every power is 1, so the
                // value is the XOR of all coefficients, since addition in this field is XOR; other
                // points use Horner's rule.
                if (point == 0) {
                    evaluation = poly[poly.length - 1];
                }
                else if (point == 1) {
                    evaluation = 0;
                    for (int k = 0; k < poly.length; ++k) {
                        GaloisField defaultField = GaloisField.DEFAULT_FIELD;
                        evaluation ^= poly[k];
                    }
                }
                else {
                    evaluation = poly[0];
                    for (int k = 1; k < poly.length; ++k) {
                        evaluation = galoisField.multiply(point, evaluation) ^ poly[k];
                    }
                }
                syndromes[degree - 1 - j] = evaluation;
                if (evaluation != 0) {
                    noError = false;
                }
            }
            if (noError) {
                return 0;
            }
            // Runs the extended Euclidean algorithm on x^degree and the syndrome polynomial,
            // starting with the higher-degree one as r.
            GenericGfPoly r = new GenericGfPoly(galoisField, syndromes);
            GenericGfPoly rLast = galoisField.buildMonomial(degree, 1);
            final GenericGfPoly zero = galoisField.zero;
            if (rLast.getDegree() >= r.getDegree()) {
                GenericGfPoly temp = rLast;
                rLast = r;
                r = temp;
            }
            GenericGfPoly t = galoisField.one;
            GenericGfPoly tLast = zero;
            // Stops once the remainder degree falls below degree/2, so with degree 4 it stops at
            // remainder degree 1 or less; t becomes the error locator and rLast the error
            // evaluator.
            while (rLast.getDegree() * 2 >= degree) {
                if (rLast.isZero()) {
                    throw new ReedSolomonException("r_{i-1} was zero");
                }
                final int leadingInverse = galoisField.inverse(rLast.getCoefficient(rLast.getDegree()));
                GenericGfPoly quotient = zero;
                // Long division of r by rLast, building the quotient one monomial at a time.
                while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
                    final int degreeDiff = r.getDegree() - rLast.getDegree();
                    final int scale = galoisField.multiply(r.getCoefficient(r.getDegree()), leadingInverse);
                    quotient = quotient.add(galoisField.buildMonomial(degreeDiff, scale));
                    r = r.add(rLast.multiplyByMonomial(degreeDiff, scale));
                }
                final GenericGfPoly nextT = quotient.multiply(t).add(tLast);
                if (r.getDegree() >= rLast.getDegree()) {
                    throw new IllegalStateException("Division algorithm failed to reduce polynomial? r: " + r + ", rLast: " + rLast);
                }
                final GenericGfPoly remainder = r;
                r = rLast;
                rLast = remainder;
                tLast = t;
                t = nextT;
            }
            // Both polynomials are scaled by the inverse of t(0) so the locator's constant term
            // becomes 1; zero has no inverse and is rejected.
            final int sigmaTildeAtZero = t.getCoefficient(0);
            if (sigmaTildeAtZero == 0) {
                throw new ReedSolomonException("sigmaTilde(0) was zero");
            }
            final GenericGfPoly[] sigmaOmega = new GenericGfPoly[2];
            final int inverse = galoisField.inverse(sigmaTildeAtZero);
            sigmaOmega[0] = t.multiplyByScalar(inverse);
            sigmaOmega[1] = rLast.multiplyByScalar(inverse);
            final GenericGfPoly errorLocator = sigmaOmega[0];
            final GenericGfPoly errorEvaluator = sigmaOmega[1];
            final int numErrors = errorLocator.getDegree();
            int[] errorLocations;
            // After scaling, a degree-1 locator is 1 + a·x with root a⁻¹, so its location is a
            // itself and no search is needed.
            if (numErrors == 1) {
                errorLocations = new int[] { errorLocator.getCoefficient(1) };
            }
            else {
                final int[] roots = new int[numErrors];
                int found = 0;
                // Otherwise every nonzero field element is tried; the inverse of each root is an
                // error location, and finding fewer roots than the degree means the errors cannot
                // be corrected.
                for (int candidate = 1; candidate < galoisField.size && found < numErrors; ++candidate) {
                    if (errorLocator.evaluateAt(candidate) == 0) {
                        roots[found] = galoisField.inverse(candidate);
                        ++found;
                    }
                }
                if (found != numErrors) {
                    throw new ReedSolomonException("Error locator degree does not match number of roots");
                }
                errorLocations = roots;
            }
            final int locationCount = errorLocations.length;
            final int[] errorMagnitudes = new int[locationCount];
            // Forney step: magnitude = evaluator(X⁻¹) divided by the product over the other
            // locations X_j of (1 + X_j·X⁻¹).
            for (int i = 0; i < locationCount; ++i) {
                final int locationInverse = galoisField.inverse(errorLocations[i]);
                int denominator = 1;
                for (int j = 0; j < locationCount; ++j) {
                    if (i != j) {
                        final int term = galoisField.multiply(errorLocations[j], locationInverse);
                        int termPlusOne;
                        // Adding 1 in this field flips the lowest bit, which this if/else does by
                        // setting or clearing it.
                        if ((term & 0x1) == 0x0) {
                            termPlusOne = (term | 0x1);
                        }
                        else {
                            termPlusOne = (term & 0xFFFFFFFE);
                        }
                        denominator = galoisField.multiply(denominator, termPlusOne);
                    }
                }
                final int magnitude = galoisField.multiply(errorEvaluator.evaluateAt(locationInverse), galoisField.inverse(denominator));
                errorMagnitudes[i] = magnitude;
                // With a shifted base each magnitude takes one more factor of X⁻¹.
                if (galoisField.shiftedBase) {
                    errorMagnitudes[i] = galoisField.multiply(magnitude, locationInverse);
                }
            }
            for (int i = 0; i < errorLocations.length; ++i) {
                final int lastIndex = recievedOriginal.length - 1;
                final int location = errorLocations[i];
                // Location 0 has no logarithm, so it goes to Preconditions.throwIllegalArgument
                // and nothing more is corrected.
                if (location == 0) {
                    Preconditions.throwIllegalArgument();
                    return 0;
                }
                // Location X maps to index lastIndex − log(X) counted from the end: with 10
                // symbols and log 3, index 6 is XORed with its magnitude; indexes before the start
                // are rejected.
                final int position = lastIndex - galoisField.logTable[location];
                if (position < 0) {
                    throw new ReedSolomonException("Bad error location");
                }
                recievedOriginal[position] = (recievedOriginal[position] ^ errorMagnitudes[i]);
            }
            return errorLocations.length;
        }
        // An empty array takes the same Preconditions.throwIllegalArgument path.
        Preconditions.throwIllegalArgument();
        return 0;
    }

    /**
     * Installs the delegate and runs each queued SignalTask in queue order. It then empties the
     * queue and drops the saved state so neither is used again.
     */
    public final void reset(LifecycleDelegate delegate) {
        final DeferredHost host = (DeferredHost)this.target;
        host.delegate = delegate;
        final Iterator iterator = host.pendingTasks.iterator();
        while (iterator.hasNext()) {
            ((SignalTask)iterator.next()).sendSignal();
        }
        host.pendingTasks.clear();
        host.savedState = null;
    }

    /**
     * Returns the cached availability result for the client's minimum APK version, asking
     * GoogleApiAvailability only on a miss and storing the answer.
     */
    public final int getVersionCode(Context context, BaseGmsClient info) {
        JsonParser.checkNotNull(context);
        JsonParser.checkNotNull(info);
        final int key = info.getMinApkVersion();
        final SparseIntArray sparseIntArray = (SparseIntArray)this.target;
        int cached;
        synchronized (sparseIntArray) {
            cached = sparseIntArray.get(key, -1);
        }
        // -1 is the default passed to get, so it marks a miss.
        if (cached != -1) {
            return cached;
        }
        // The lock is taken again for the slow path; two threads that miss together each query in
        // turn, and the later put wins.
        final SparseIntArray sparseIntArray2 = (SparseIntArray)this.target;
        synchronized (sparseIntArray2) {
            int result;
            int index;
            // a larger key already cached as 0 means this one is satisfied too
            for (result = -1, index = 0; index < sparseIntArray2.size(); ++index) {
                final int existingKey = sparseIntArray2.keyAt(index);
                // A cache of {20: 0} with key 15 gives 0 with no query; a nonzero entry or a
                // smaller key does not count.
                if (existingKey > key && sparseIntArray2.get(existingKey) == 0) {
                    result = 0;
                    break;
                }
            }
            if (result == -1) {
                result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, key);
            }
            sparseIntArray2.put(key, result);
            return result;
        }
    }

    /**
     * Cancels the AlarmEntry in target when the CancellationSignal fires.
     */
    @Override
    public final void onCancel() {
        ((AlarmEntry)this.target).cancel();
    }

    // rethrows checked exceptions from the binder call unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is and no
        // value is ever returned.
        throw (T) thrown;
    }
}
