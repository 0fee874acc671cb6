/*
 * Carries a lawyer's professional attributes, such as level, firm, licence number and picture,
 * bank number and fields of practice, as Gson parses them. @SerializedName maps each of the seven
 * JSON keys to a String property.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class UserInfoAttribute(
        @SerializedName("LawyerLevel")
        val lawyerLevel: String,
        @SerializedName("LawWorkCompanyName")
        val lawWorkCompanyName: String,
        @SerializedName("LawIndustryNumber")
        val lawIndustryNumber: String,
        @SerializedName("LawIndustryPic")
        val lawIndustryPic: String,
        @SerializedName("LawBankNo")
        val lawBankNo: String,
        @SerializedName("ProfessionalField")
        val professionalField: String,
        @SerializedName("GoodAt")
        val goodAt: String
)
