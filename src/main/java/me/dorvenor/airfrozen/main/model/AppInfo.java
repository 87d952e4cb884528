/*
 * Stores one installed package as a row keyed by a unique package name, and passes it through
 * Parcels after the shared ParcelableModel fields. fromPackages turns a PackageInfo list into such
 * objects. It reuses any object already in the caller's map and builds the rest with a Factory,
 * which defaults to the shared AppInfoFactory.
 */
package me.dorvenor.airfrozen.main.model;

import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.support.update.ItemComparator;

@Table(name = "app_info") public class AppInfo extends ParcelableModel {

	public static Factory factory = AppInfoFactory.getInstance();

	@Column(name = "pkg", unique = true) public String mPkg;

	public AppInfo() {
	}

	protected AppInfo(Parcel in) {
		super(in);
		// Read after the superclass fields, matching the order in writeToParcel.
		mPkg = in.readString();
	}

	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {

		@Override public AppInfo createFromParcel(Parcel in) {
			return new AppInfo(in);
		}

		@Override public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}

	};

	/**
	 * Same as the three-argument form with the default factory, so new entries are plain AppInfo
	 * objects.
	 */
	public static final <T extends AppInfo> List<T> fromPackages(List<PackageInfo> list, Map<String, T> map) {
		return fromPackages(list, map, null);
	}

	public static final <T extends AppInfo> List<T> fromPackages(List<PackageInfo> list, Map<String, T> map, Factory
			<T> factory) {
		// Stays null when list is null or empty, so callers get null rather than an empty list.
		List<T> result = null;
		if (list != null && !list.isEmpty()) {
			// This is an unchecked cast because the default factory makes plain AppInfo objects,
			// so callers that need a subclass T pass their own factory.
			factory = factory != null ? factory : (Factory<T>) AppInfo.factory;
			result = new ArrayList<>(list.size());
			for (PackageInfo pak : list) {  // fill labels
				final String p = pak.packageName;
				if (null != map && map.containsKey(p)) {
					result.add(map.get(p));
				} else {
					// A package missing from map gets a fresh object from the factory, holding the
					// package name and the label PackageUtils reports for it.
					result.add((T) factory.create().setPackageName(p).setName(
							String.valueOf(PackageUtils.getPackageLabel(App.appContext, pak))));
				}
			}
			Collections.sort(result, ItemComparator.PLAIN);
		}
		return result;
	}

	public String getPackageName() {
		return mPkg;
	}

	public AppInfo setPackageName(String packageName) {
		mPkg = packageName;
		return this;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public String toString() {
		return "AppInfo{" + "mPkg='" + mPkg + '\'' + '}';
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mPkg);
	}

	public interface Factory<T extends AppInfo> {

		T create();

	}

}
