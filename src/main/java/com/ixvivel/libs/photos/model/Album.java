/*
 * Holds one folder's photos and cover. Two albums compare equal when their folder paths match,
 * ignoring case.
 */
package com.ixvivel.libs.photos.model;

import java.util.List;

public final class Album {
	public Photo cover;
	public String folderPath;
	public String name;
	public List<Photo> photos;

	@Override
	public final boolean equals(Object other) {
		try {
			Album album = (Album) other;
			return this.folderPath.equalsIgnoreCase(album.folderPath);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		// Reached only when the cast fails, giving identity equality.
		return super.equals(other);
	}
}
