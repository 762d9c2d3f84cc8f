package com.cytetra.model;

/**
 * Holds the display flags for a message icon and the count to show.
 */
public class MessageStatus {

	public boolean isShowSmsPic = false;
	public boolean isShowGif = false;
	public int showNum ;
	/**
	 * Leaves isShowGif at false.
	 */
	public MessageStatus(boolean isShowSmsPic,int showNum)
	{
		this.isShowSmsPic = isShowSmsPic;
		this.showNum = showNum;
	}
	
	public MessageStatus(boolean isShowSmsPic, boolean isShowGif, int showNum)
	{
		this.isShowSmsPic = isShowSmsPic;
		this.showNum = showNum;
		this.isShowGif = isShowGif;
	}
	
	@Override
	public String toString() {
		// Prints isShowSmsPic and showNum only, without isShowGif.
		return "MessageStatus [isShowSmsPic=" + isShowSmsPic + ", showNum="
				+ showNum + "]";
	}
	
}
