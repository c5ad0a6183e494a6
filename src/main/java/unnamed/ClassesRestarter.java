/*
 * Supplies saved state for one of two owners, chosen by which constructor ran. Kind 0 wraps an
 * ActivityBase: saving calls its saveInstanceState and returns a new empty Bundle. Kind 1 keeps an
 * ordered set of class names and registers itself with the SavedStateRegistry under a fixed key
 * when constructed. It saves those names as a string list under classes_to_restore.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class ClassesRestarter implements SavedStateProvider {
    public final byte kind;
    public final Object target;
    @Override // unnamed.SavedStateProvider
    public final Bundle saveState() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                Bundle bundle = new Bundle();
                ActivityBase activityBase = (ActivityBase) obj;
                activityBase.saveInstanceState();
                return bundle;
            default:
                Bundle baseCallback = BaseCallback.createBundle(new KeyValuePair[0]);
                Collection<String> set = (LinkedHashSet) obj;
                // copy the registered class names into a list
                List retList;
                int size = set.size();
                // Zero or one name uses Collections' empty or singleton list. The check below
                // copies any list that is not an ArrayList into one, because putStringArrayList
                // takes an ArrayList.
                if (size != 0) {
                    if (size != 1) {
                        retList = new ArrayList(set);
                    } else {
                        Object element = set instanceof List ? ((List) set).get(0) : set.iterator().next();
                        retList = Collections.singletonList(element);
                    }
                } else {
                    retList = Collections.emptyList();
                }
                if (!(retList instanceof ArrayList)) {
                    retList = new ArrayList(retList);
                }
                baseCallback.putStringArrayList("classes_to_restore", (ArrayList) retList);
                return baseCallback;
        }
    }

    public ClassesRestarter(ActivityBase activityBase) {
        this.kind = 0;
        this.target = activityBase;
    }
    public ClassesRestarter(SavedStateRegistry savedStateRegistry) {
        this.kind = 1;
        // LinkedHashSet keeps insertion order and drops duplicates, so each name is saved once, in
        // the order it was first added.
        this.target = new LinkedHashSet();
        // Registration happens inside the constructor, so the registry holds this provider under
        // that key once construction returns.
        savedStateRegistry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }
}
