/*
 * Holds a lawyer's practice-certificate number and a work-ID photo URL as two strings with plain
 * accessors; implementing Serializable lets instances go through standard Java object
 * serialization.
 */
package com.ralvodor.android.lvshi.bean;

import java.io.Serializable;

public class LawIndustryInformation implements Serializable{
	
	private String LawIndustryNumber; //律师执业证号码,
	private String LawIndustryPic; //工作证件照片  :  一个URL地址

	public String getLawIndustryNumber() {
		return LawIndustryNumber;
	}

	public void setLawIndustryNumber(String lawIndustryNumber) {
		LawIndustryNumber = lawIndustryNumber;
	}

	public String getLawIndustryPic() {
		return LawIndustryPic;
	}

	public void setLawIndustryPic(String lawIndustryPic) {
		LawIndustryPic = lawIndustryPic;
	}
}
