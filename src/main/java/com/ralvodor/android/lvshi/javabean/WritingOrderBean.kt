/*
 * Holds one writing order record as fifteen read-only properties; being a data class, it gets
 * equals, hashCode, copy and toString generated from all fifteen, so two instances with identical
 * values compare equal.
 */
package com.ralvodor.android.lvshi.javabean

data class WritingOrderBean(val OrderGuid: String,
                            val TotalT: Double,
                            val T1: String,
                            val T2: String,
                            val T3: String,
                            val T4: String,
                            val T5: String,
                            val T6: String,
                            val WritingType: String,
                            val LawyerFinish: String,
                            val Price: Double,
                            val CreateDate: String,
                            val NeedDeliver: Int,
                            val Remark: String,
                            val IsDel: Int)
