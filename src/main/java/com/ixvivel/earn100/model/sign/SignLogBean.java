/*
 * Carries one sign-in log record as public String fields that are also reachable through
 * accessors; every value, including the sign flag and count, is text. The isSign and signNum
 * fields are exposed as getIs_sign and getSign_num, so bean introspection sees is_sign and
 * sign_num, and toString prints those same labels.
 */
package com.ixvivel.earn100.model.sign;

public class SignLogBean {
	
	public String dateline;
	
	public String isSign;
	
	public String signNum;
	
	public String dataUid;
	
	public String pre;
	
	public String now;

	public String tip;
	
	public String prize;

	public String getDataUid() {
		return dataUid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getIs_sign() {
		return isSign;
	}

	public String getNow() {
		return now;
	}

	public String getPre() {
		return pre;
	}

	public String getPrize() {
		return prize;
	}

	public String getSign_num() {
		return signNum;
	}
	
	public String getTip() {
		return tip;
	}

	public void setDataUid(String dataUid) {
		this.dataUid = dataUid;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setIs_sign(String isSign) {
		this.isSign = isSign;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public void setPre(String pre) {
		this.pre = pre;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setSign_num(String signNum) {
		this.signNum = signNum;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	
	/**
	 * Prints dataUid first rather than in declaration order; null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "SignLogBean [dataUid=" + dataUid + ", is_sign=" + isSign
				+ ", sign_num=" + signNum + ", dateline=" + dateline + ", pre="
				+ pre + ", now=" + now + ", tip=" + tip + ", prize=" + prize
				+ "]";
	}

}
