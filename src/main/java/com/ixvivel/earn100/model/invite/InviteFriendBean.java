package com.ixvivel.earn100.model.invite;

/**
 * 邀请好友的信息
 */
public class InviteFriendBean {

	/**
	 * Every field is a String, addtime and dividend included, so any date or amount arithmetic
	 * needs parsing first.
	 */
	private String uid;
	private String headimgurl;
	private String nickname;
	private String addtime;
	private String dividend;

	/**
	 * @return the addtime
	 */
	public String getAddtime() {
		return addtime;
	}

	/**
	 * @return the dividend
	 */
	public String getDividend() {
		return dividend;
	}

	/**
	 * @return the headimgurl
	 */
	public String getHeadimgurl() {
		return headimgurl;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param addtime
	 *            the addtime to set
	 */
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * @param dividend
	 *            the dividend to set
	 */
	public void setDividend(String dividend) {
		this.dividend = dividend;
	}

	/**
	 * @param headimgurl
	 *            the headimgurl to set
	 */
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The output includes every field, nickname and avatar URL among them. Unset fields print as
	 * null.
	 */
	@Override
	public String toString() {
		return "InviteFriendBean [uid=" + uid + ", headimgurl=" + headimgurl
				+ ", nickname=" + nickname + ", addtime=" + addtime
				+ ", dividend=" + dividend + "]";
	}

}
