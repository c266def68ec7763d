/*
 * Immutable data class of nullable strings plus one non-null Int field, force, with value equality
 * and copy.
 */
package com.alnoto.ykjr.beans

data class UpdateBean(val appId:String?,
                      val force:Int,
                      val msg:String?,
                      val platform:String?,
                      val url:String?,
                      val utime:String?,
                      val version:String?,
                      val versionCode:String?)
