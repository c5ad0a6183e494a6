/*
 * Acts as a Parcelable creator for several saved-state classes and picks the class by the type
 * byte. Type 0 yields AbsSavedState.EMPTY_STATE, types 1 to 8 call each class's (Parcel,
 * ClassLoader) constructor, and any other type builds an ExtraSavedState. The two createFromParcel
 * overloads make the same choice; the one without a loader passes null wherever the other passes
 * its loader. newArray returns an array whose component class matches the same type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class ParcelStateCreator implements Parcelable.ClassLoaderCreator {
   public final byte type;

   public ParcelStateCreator(byte type) {

      this.type = type;
   }

   @Override
   public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
      Object state;
      ExtraSavedState extraState;
      switch(this.type) {
         // Type 0 accepts only a parcel whose first item is a null parcelable, and returns the
         // shared EMPTY_STATE. A non-null super state is reported through
         // Preconditions.throwIllegalState, and null is returned only if that call returns.
         case 0:
            if (parcel.readParcelable(loader) == null) {
               state = AbsSavedState.EMPTY_STATE;
            } else {
               Preconditions.throwIllegalState("superState must be null");
               state = null;
            }

            return state;
         case 1:
            return new BottomSheetSavedState(parcel, loader);
         case 2:
            return new TabSavedState(parcel, loader);
         case 3:
            return new MenuSavedState(parcel, loader);
         case 4:
            return new ListSavedState(parcel, loader);
         case 5:
            return new SearchSavedState(parcel, loader);
         case 6:
            return new PagerSavedState(parcel, loader);
         case 7:
            return new ExpandableSavedState(parcel, loader);
         case 8:
            return new SavedState(parcel, loader);
         default:
            // After the constructor has consumed its share of the parcel, two ints and then a
            // parcelable are read in that order, so the written data must follow the same layout.
            extraState = new ExtraSavedState(parcel, loader);
            extraState.firstValue = parcel.readInt();
            extraState.secondValue = parcel.readInt();
            extraState.extra = parcel.readParcelable(loader);
            return extraState;
      }
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      Object state;
      switch(this.type) {
         case 0:
            if (parcel.readParcelable(null) == null) {
               state = AbsSavedState.EMPTY_STATE;
            } else {
               Preconditions.throwIllegalState("superState must be null");
               state = null;
            }

            return state;
         case 1:
            return new BottomSheetSavedState(parcel, null);
         case 2:
            return new TabSavedState(parcel, null);
         case 3:
            return new MenuSavedState(parcel, null);
         case 4:
            return new ListSavedState(parcel, null);
         case 5:
            return new SearchSavedState(parcel, null);
         case 6:
            return new PagerSavedState(parcel, null);
         case 7:
            return new ExpandableSavedState(parcel, null);
         case 8:
            return new SavedState(parcel, null);
         default:
            // Same read order as the loader overload, with null passed as the loader.
            ExtraSavedState extraState = new ExtraSavedState(parcel, null);
            extraState.firstValue = parcel.readInt();
            extraState.secondValue = parcel.readInt();
            extraState.extra = parcel.readParcelable(null);
            return extraState;
      }
   }

   @Override
   public final Object[] newArray(int size) {
      Object[] array;
      // Each type gets an array of its own class, so the array can hold that saved-state type. An
      // unknown type falls back to ExtraSavedState, as createFromParcel does.
      switch(this.type) {
         case 0:
            array = new AbsSavedState[size];
            break;
         case 1:
            array = new BottomSheetSavedState[size];
            break;
         case 2:
            array = new TabSavedState[size];
            break;
         case 3:
            array = new MenuSavedState[size];
            break;
         case 4:
            array = new ListSavedState[size];
            break;
         case 5:
            array = new SearchSavedState[size];
            break;
         case 6:
            array = new PagerSavedState[size];
            break;
         case 7:
            array = new ExpandableSavedState[size];
            break;
         case 8:
            array = new SavedState[size];
            break;
         default:
            array = new ExtraSavedState[size];
      }

      return array;
   }
}
