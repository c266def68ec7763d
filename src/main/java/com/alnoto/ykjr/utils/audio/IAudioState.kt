/*
 * Base for audio states, in which subclasses handle each AudioStateMessage while enter does
 * nothing.
 */
package com.alnoto.ykjr.utils.audio

abstract class IAudioState {

    fun enter() {

    }

    abstract fun handleMessage(message: AudioStateMessage?)
}
