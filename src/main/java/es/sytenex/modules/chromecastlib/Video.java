/*
 * Holds an immutable media item (id, stream and image URLs, titles, content type and
 * subtitle-track URL) and makes it Parcelable so Android components can pass it around.
 * writeToParcel and the private Parcel constructor must handle the seven strings in the same
 * order, or values end up in the wrong fields.
 */
package es.sytenex.modules.chromecastlib;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
	
	public final String id;
	public final String url;
	public final String title;
	public final String subtitle;
	public final String urlImage;
	public final String contentType;
	public final String vttUrl;
	
	public Video(String id, String url, String title, String subtitle, String urlImage, String contentType, String vttUrl) {
		this.id = id;
		this.url = url;
		this.title = title;
		this.subtitle = subtitle;
		this.urlImage = urlImage;
		this.contentType = contentType;
		this.vttUrl = vttUrl;
	}
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags apply.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order must match the read order in the Parcel constructor below.
		out.writeString(id);
		out.writeString(url);
		out.writeString(title);
		out.writeString(subtitle);
		out.writeString(urlImage);
		out.writeString(contentType);
		out.writeString(vttUrl);
	}
	
	private Video (Parcel in) {
		this.id = in.readString();
		this.url = in.readString();
		this.title = in.readString();
		this.subtitle = in.readString();
		this.urlImage = in.readString();
		this.contentType = in.readString();
		this.vttUrl = in.readString();
    }

	/**
	 * Used by the Parcelable machinery to rebuild instances and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		@Override
		public Video createFromParcel(Parcel in) {
			return new Video(in);
		}

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

}
