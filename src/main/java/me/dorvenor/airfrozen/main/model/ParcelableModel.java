/*
 * Base for the stored models. It holds the shared name, count, flags, click and create times as
 * columns and writes them to a Parcel in a fixed order. Subclasses call this class's Parcel
 * constructor and writeToParcel first, then read or write their own fields after it, so both sides
 * must keep the same sequence.
 */
package me.dorvenor.airfrozen.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class ParcelableModel extends Model implements Parcelable {

	@Column(name = "name") public String name;
	@Column(name = "count") public int count;
	@Column(name = "flags")  public int flags;
	@Column(name = "clickMills") public long clickMillis;
	@Column(name = "createMills") public long createMillis;

	public ParcelableModel() {
	}

	protected ParcelableModel(Parcel in) {
		// Reads in exactly the order writeToParcel writes: count, flags, clickMillis,
		// createMillis, name.
		count = in.readInt();
		flags = in.readInt();
		clickMillis = in.readLong();
		createMillis = in.readLong();
		name = in.readString();
	}

	public static final Creator<ParcelableModel> CREATOR = new Creator<ParcelableModel>() {

		@Override public ParcelableModel createFromParcel(Parcel in) {
			return new ParcelableModel(in);
		}

		@Override public ParcelableModel[] newArray(int size) {
			return new ParcelableModel[size];
		}

	};

	public ParcelableModel setCount(int count) {
		this.count = count;
		return this;
	}

	public ParcelableModel setClickMillis(long clickMillis) {
		this.clickMillis = clickMillis;
		return this;
	}

	public ParcelableModel setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	public ParcelableModel setName(String name) {
		this.name = name;
		return this;
	}

	public int getCount() {
		return count;
	}

	public int getFlags() {
		return flags;
	}

	@Override public int describeContents() {
		return 0;
	}

	public long getClickMillis() {
		return clickMillis;
	}

	public String getName() {
		return name;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		// The parameter flags shadows the field, so this.flags is needed to write the stored
		// value.
		dest.writeInt(this.flags);
		dest.writeLong(clickMillis);
		dest.writeLong(createMillis);
		dest.writeString(name);
	}

}
