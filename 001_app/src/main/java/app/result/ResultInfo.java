package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ResultInfo implements Parcelable {
	public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
		@Override
		public final ResultInfo createFromParcel(Parcel p) {
			return new ResultInfo(p);
		}

		@Override
		public final ResultInfo[] newArray(int size) {
			return new ResultInfo[size];
		}
	};
	public final Intent data;
	public final int requestCode;
	public final int resultCode;
	public final String who;

	public ResultInfo(Intent data, String who, int requestCode, int resultCode) {
		this.who = who;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public ResultInfo(Parcel in) {
		who = in.readString();
		requestCode = in.readInt();
		resultCode = in.readInt();
		if (in.readInt() != 0) {
			data = Intent.CREATOR.createFromParcel(in);
		} else {
			data = null;
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof ResultInfo)) {
			return false;
		}
		ResultInfo other = (ResultInfo) obj;
		return (data == null ? other.data == null : data.filterEquals(other.data))
		       && Objects.equals(who, other.who)
		       && resultCode == other.resultCode
		       && requestCode == other.requestCode;
	}

	@Override
	public final int hashCode() {
		int res = 17;
		res = 31 * res + requestCode;
		res = 31 * res + resultCode;
		res = 31 * res + Objects.hashCode(who);
		if (data != null) {
			res = 31 * res + data.filterHashCode();
		}
		return res;
	}

	@Override
	public final String toString() {
		return "ResultInfo{who=" + who + ", request=" + requestCode + ", result=" + resultCode
		       + ", data=" + data + "}";
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(who);
		out.writeInt(requestCode);
		out.writeInt(resultCode);
		if (data != null) {
			out.writeInt(1);
			data.writeToParcel(out, 0);
		} else {
			out.writeInt(0);
		}
	}
}
