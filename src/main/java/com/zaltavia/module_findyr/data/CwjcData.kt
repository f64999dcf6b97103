/*
 * Holds one device row, identified only by its MAC string.
 */
package com.zaltavia.module_findyr.data

data class CwjcData(
    val mac:String
)
