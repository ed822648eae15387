/*
 * Holds the data for one share request: the shared text and links plus a group of app-related
 * strings that setShareAppPkg sets together. Values arrive through the five-argument constructor,
 * the individual setters or direct writes to the public fields. Nothing is validated, so any
 * string may stay null and flag zero. Being Serializable, an instance can be placed in an Intent
 * extra or Bundle.
 */
package com.ixvivel.earn100.share;

import java.io.Serializable;

public final class ShareInfo implements Serializable
{

	public ShareInfo()
	{
	}

	/**
	 * Fills only the five content fields; wx_appid, wx_appSecret, pkg, cls and downloadUrl stay
	 * null until setShareAppPkg or their own setters run.
	 */
	public ShareInfo(int flag, String title, String description, String url, String imageUrl)
	{
		this.flag = flag;
		this.title = title;
		this.description = description;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	public final void setCls(String cls)
	{
		this.cls = cls;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public final void setFlag(int flag)
	{
		this.flag = flag;
	}

	public final void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public final void setPkg(String pkg)
	{
		this.pkg = pkg;
	}

	/**
	 * Overwrites all five fields at once, including with null, so a partial update needs the
	 * single setters instead.
	 */
	public final void setShareAppPkg(String wx_appid, String wx_appSecret, String pkg, String cls, String downloadUrl)
	{
		this.wx_appid = wx_appid;
		this.wx_appSecret = wx_appSecret;
		this.pkg = pkg;
		this.cls = cls;
		this.downloadUrl = downloadUrl;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final void setWx_appSecret(String wx_appSecret)
	{
		this.wx_appSecret = wx_appSecret;
	}

	public final void setWx_appid(String wx_appid)
	{
		this.wx_appid = wx_appid;
	}

	/**
	 * The fields are public and the setters add no checks, so a direct write has the same effect
	 * as the matching setter.
	 */
	public int flag;
	public String title;
	public String description;
	public String url;
	public String imageUrl;
	public String wx_appid;
	public String wx_appSecret;
	public String pkg;
	public String cls;
	public String downloadUrl;
}
