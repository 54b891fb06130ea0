/*
 * Base for single-value holders; getValue returns the wrapped value untyped.
 */
package app.parcel3;

import android.os.Parcelable;

public abstract class ParcelableValue implements Parcelable {

  public abstract Object getValue();

  @Override public final int describeContents() {
    return 0;
  }
}
