package com.ixvivel.libs.photos.model;

import java.util.List;

public final class Album {
	public Photo cover;
	public String folderPath;
	public String name;
	public List<Photo> photos;

	/**
	 * Albums compare by folderPath ignoring case. A non-Album argument is logged, then falls back
	 * to identity.
	 */
	@Override
	public final boolean equals(Object paramObject) {
		try {
			Album localAlbum = (Album) paramObject;
			return this.folderPath.equalsIgnoreCase(localAlbum.folderPath);
		} catch (ClassCastException localClassCastException) {
			localClassCastException.printStackTrace();
		}
		return super.equals(paramObject);
	}
}
