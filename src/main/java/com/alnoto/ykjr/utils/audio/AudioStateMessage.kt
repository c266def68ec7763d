/*
 * Message passed to IAudioState.handleMessage, where obtain always builds a new instance.
 */
package com.alnoto.ykjr.utils.audio

class AudioStateMessage{
    companion object{
        fun obtain():AudioStateMessage{
            return AudioStateMessage()
        }
    }
    var what = 0
    var obj:Any? = null
}
