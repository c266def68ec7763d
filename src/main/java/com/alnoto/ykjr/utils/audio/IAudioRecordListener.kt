/*
 * Callbacks for the start of recording, tip-view updates and loudness changes, plus a final Uri
 * and duration where the Uri may be null.
 */
package com.alnoto.ykjr.utils.audio

import android.net.Uri

interface IAudioRecordListener{
    fun onStartRecord()
    fun initTipView()
    fun setRecordingTipView()
    fun setCancelTipView()
    fun setTimeoutTipView(counter: Int)
    fun setAudioShortTipView()
    fun onAudioDBChanged(db : Int)
    fun destroyTipView()
    fun onFinish(audioPath: Uri?, duration: Int)
}
