/*
 * Callbacks for playback start, stop and completion, each given the Uri being played.
 */
package com.alnoto.ykjr.utils.audio

import android.net.Uri

interface IAudioPlayListener {
    fun onStart(uri: Uri)
    fun onStop(uri: Uri)
    fun onComplete(uri: Uri)
}
