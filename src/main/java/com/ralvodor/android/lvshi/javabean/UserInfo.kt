/*
 * Holds one member's profile as parsed by Gson, with @SerializedName binding each PascalCase JSON
 * key to a camelCase property. Every field, age and sex included, is typed as a non-null String.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the annotation strings case-sensitively and builds this class without its
 * constructor, so a key missing from the JSON leaves that property null despite its non-null type.
 * Renaming a property is harmless, but editing an annotation string stops that field from parsing.
 */
data class UserInfo(
        @SerializedName("MemberGuid")
        val memberGuid: String,
        @SerializedName("MemberThirdId")
        val memberThirdId: String,
        @SerializedName("MemberName")
        val memberName: String,
        @SerializedName("MemberCode")
        val memberCode: String,
        @SerializedName("MemberRealName")
        val memberRealName: String,
        @SerializedName("MemberSex")
        val memberSex: String,
        @SerializedName("MemberProvince")
        val memberProvince: String,
        @SerializedName("MemberCity")
        val memberCity: String,
        @SerializedName("MemberArea")
        val memberArea: String,
        @SerializedName("MemberMoblie")
        val memberMoblie: String,
        @SerializedName("MemberEmail")
        val memberEmail: String,
        @SerializedName("MemberHeadPic")
        val memberHeadPic: String,
        @SerializedName("MemberPersonalPic")
        val memberPersonalPic: String,
        @SerializedName("MemberAge")
        val memberAge: String,
        @SerializedName("AuthorityGuid")
        val authorityGuid: String
)
