/*
 * Uses LevelBean's key names, but holds Exp and LevUpExp as strings.
 */
package com.ralvodor.android.lvshi.javabean

data class LevelDetailBean(
        val lmodel: LmodelBean,
        val Exp: String,
        val LevUpExp: String)
