/*
 * Holds one recommendation bid: identifier, rank and date as strings, plus an int start hour and
 * an int price.
 */
package com.ralvodor.android.lvshi.bean;

public class RecommendedApplication {
	private String BidGuid ;
	private String Rank ;
	private String Date ;
	/**
	 * The field initializers give startHour -1 and price 0 until the setters run, so a fresh
	 * instance reads -1 rather than 0 for the hour.
	 */
	private int startHour = -1 ;
	private int price = 0 ;

	public String getBidGuid() {
		return BidGuid;
	}

	public void setBidGuid(String bidGuid) {
		BidGuid = bidGuid;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
