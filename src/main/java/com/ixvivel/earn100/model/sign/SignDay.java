/*
 * Marks one calendar day for a sign-in view: its date text, whether it was signed and whether it
 * lies in the past. The no-arg constructor leaves day null and both flags false.
 */
package com.ixvivel.earn100.model.sign;

public final class SignDay {
	private String day;// 日期
	private boolean signIn;// 是否签到
	private boolean pastTiem;// 是否是过去的日期

	public SignDay() {
		super();
	}

	public SignDay(String day, boolean signIn, boolean pastTiem) {
		super();
		this.day = day;
		this.signIn = signIn;
		this.pastTiem = pastTiem;
	}

	public final String getDay() {
		return day;
	}

	public final boolean isPastTiem() {
		return pastTiem;
	}

	public final boolean isSignIn() {
		return signIn;
	}

	public final void setDay(String day) {
		this.day = day;
	}

	public final void setPastTiem(boolean pastTiem) {
		this.pastTiem = pastTiem;
	}

	public final void setSignIn(boolean signIn) {
		this.signIn = signIn;
	}

}
