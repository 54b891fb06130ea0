/*
 * Wraps any Parcelable, possibly null, as a ParcelableValue; writeToParcel nests it with its class
 * name, and CREATOR's createFromParcel calls the Parcel constructor to read it back in the same
 * order.
 */
package app.parcel3;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableHolder extends ParcelableValue {

  public final Parcelable value;

  public ParcelableHolder(Parcel parcel) {
    // The nested object's class is resolved through this class's loader.
    value = parcel.readParcelable(ParcelableHolder.class.getClassLoader());
  }

  public ParcelableHolder(Parcelable value) {
    this.value = value;
  }

  @Override public final Object getValue() {
    return value;
  }

  @Override public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(value, PARCELABLE_WRITE_RETURN_VALUE);
  }

  public static final Creator<ParcelableHolder> CREATOR = new Creator<ParcelableHolder>() {
    @Override public final ParcelableHolder createFromParcel(Parcel parcel) {
      return new ParcelableHolder(parcel);
    }

    @Override public final ParcelableHolder[] newArray(int i) {
      return new ParcelableHolder[i];
    }
  };
}
