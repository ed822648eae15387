/*
 * Describes one local image by path, display name and date added. Equality ignores letter case in
 * the path, and PhotoGridAdapter's selection lookups depend on that.
 */
package com.ixvivel.libs.photos.model;

public final class Photo {
	public long dateAdded;
	public String displayName;
	public String path;

	public Photo(String path, String displayname, long dateAdded) {
		this.path = path;
		this.displayName = displayname;
		this.dateAdded = dateAdded;
	}

	@Override
	public final boolean equals(Object other) {
		try {
			Photo photo = (Photo) other;
			return this.path.equalsIgnoreCase(photo.path);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(other);
	}
}
