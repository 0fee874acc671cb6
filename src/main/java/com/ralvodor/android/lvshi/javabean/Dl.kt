/*
 * Immutable record of one Dl entry: title, Double money, time kept as text, and orderid.
 */
package com.ralvodor.android.lvshi.javabean

data class Dl(val title: String,
              val money: Double,
              val time: String,
              val orderid: String)
