package com.alnoto.ykjr.audio

abstract class IAudioState {

    /**
     * Does nothing and is final, so subclasses cannot override it.
     */
    fun enter() {

    }

    // Takes the message type from the utils.audio package, not this package's AudioStateMessage
    abstract fun handleMessage(message: com.alnoto.ykjr.utils.audio.AudioStateMessage?)
}
