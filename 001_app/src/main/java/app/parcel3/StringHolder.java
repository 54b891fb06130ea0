/*
 * Carries one String, possibly null, through a Parcel as a ParcelableValue; writeToParcel writes
 * it and CREATOR rebuilds it through the Parcel constructor.
 */
package app.parcel3;

import android.os.Parcel;

public final class StringHolder extends ParcelableValue {

  public final String value;

  public StringHolder(Parcel parcel) {
    // Mirrors writeToParcel: the string is the only field, so reads and writes stay in step.
    value = parcel.readString();
  }

  public StringHolder(String value) {
    this.value = value;
  }

  @Override public final Object getValue() {
    return value;
  }

  @Override public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(value);
  }

  public static final Creator<StringHolder> CREATOR = new Creator<StringHolder>() {
    @Override public final StringHolder createFromParcel(Parcel parcel) {
      return new StringHolder(parcel);
    }

    @Override public final StringHolder[] newArray(int i) {
      return new StringHolder[i];
    }
  };
}
