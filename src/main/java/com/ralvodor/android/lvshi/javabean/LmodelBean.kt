/*
 * Holds one level definition as immutable values: a name and badge, an experience start and end,
 * order and subsidy limits, eight numbered rights, a creation date and a deletion marker.
 */
package com.ralvodor.android.lvshi.javabean

data class LmodelBean(
    public val LawyerLevel: String,
    public val LevelName: String,
    public val Badge: String,
    public val ExpStart: Int,
    public val ExpEnd: Int,
    public val GetOrderLimit: Int,
    public val SubsidyLimit: Int,
    public val Right1: Int,
    public val Right2: Int,
    public val Right3: Int,
    public val Right4: Int,
    public val Right5: Int,
    public val Right6: Int,
    public val Right7: Int,
    public val Right8: Int,
    public val CreateDate: String,
    public val IsDel: Int
) {
}
