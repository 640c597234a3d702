/*
 * Parcelable with no fields of its own: writeToParcel writes nothing and CREATOR always builds a
 * fresh empty item, so an item read back from a parcel is new.
 */
package com.mivorio.dev680484.app740219;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that a Paused playback broadcast carries.
 */
public class AudioItem implements Parcelable
{
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public AudioItem createFromParcel(Parcel in)
		{
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
	}
}
