package com.solrefen.android;

public final class ResourceIdsB {

	public static final int firstId;
	public static final int secondId;
	public static final int thirdId;
	public static final int fourthId;

	static {
		firstId = 2131165185;
		secondId = 2131165184;
		thirdId = 2131165187;
		fourthId = 2131165189;
	}
}
