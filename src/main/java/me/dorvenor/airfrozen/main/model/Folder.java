/*
 * Stores a positioned group of apps in the folder table and passes it through Parcels after the
 * shared ParcelableModel fields.
 */
package me.dorvenor.airfrozen.main.model;

import android.os.Parcel;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "folder") public class Folder extends ParcelableModel {

	@Column(name = "apps") public List<AppInfo> apps;
	@Column(name = "position") public int position;

	public Folder() {
	}

	protected Folder(Parcel in) {
		super(in);
		position = in.readInt();
		// The order must match writeToParcel: position first, then the list. Each element is
		// rebuilt through AppInfo.CREATOR, so it comes back as an AppInfo.
		apps = in.createTypedArrayList(AppInfo.CREATOR);
	}

	public static final Creator<Folder> CREATOR = new Creator<Folder>() {

		@Override public Folder createFromParcel(Parcel in) {
			return new Folder(in);
		}

		@Override public Folder[] newArray(int size) {
			return new Folder[size];
		}

	};

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(position);
		dest.writeTypedList(apps);
	}

}
