/*
 * One manager per process, holding the application context, turns each public call into a message
 * for the current state object. The idle state takes START, which switches to recording only when
 * begin succeeds, and DESTROY, which drops the listener. The recording state takes STOP and
 * DESTROY, and both call end and return to idle. A message a state does not list is ignored, so
 * stopping while idle or starting twice does nothing, and after every message the then-current
 * state's enter runs.
 */
package com.alnoto.ykjr.utils.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.SystemClock
import java.io.File

/**
 * Records voice messages (AAC in .m4a files in the save path). Two states, idle and recording,
 * take the start, stop and destroy messages; the listener hears the start and, at the stop, the
 * file and its length in seconds (no file for a recording under a second).
 */
class AudioRecordManager private constructor(context: Context) {
    private var savePath: String = context.cacheDir.absolutePath
    private var listener: IAudioRecordListener? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L

    private val idleState: IAudioState = object : IAudioState() {
        override fun handleMessage(message: AudioStateMessage?) {
            when (message?.what) {
                START -> if (begin()) state = recordingState
                DESTROY -> listener = null
            }
        }
    }

    private val recordingState: IAudioState = object : IAudioState() {
        override fun handleMessage(message: AudioStateMessage?) {
            when (message?.what) {
                STOP -> {
                    end()
                    state = idleState
                }
                DESTROY -> {
                    end()
                    listener = null
                    state = idleState
                }
            }
        }
    }

    private var state = idleState

    fun setAudioSavePath(path: String) {
        savePath = path
    }

    fun setAudioRecordListener(listener: IAudioRecordListener) {
        this.listener = listener
    }

    fun startRecord() = send(START)

    fun stopRecord() = send(STOP)

    fun destroyRecord() = send(DESTROY)

    /**
     * The message goes to the state that is current before it, and enter is called on the state
     * current afterwards, so after a transition it is the new state that is entered.
     */
    private fun send(what: Int) {
        state.handleMessage(AudioStateMessage.obtain().also { it.what = what })
        state.enter()
    }

    private fun begin(): Boolean {
        val target = File(savePath, "voice_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(target.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // If setup or start fails, the recorder is freed and the state stays idle; no field
            // changes and the listener hears nothing.
            mediaRecorder.release()
            return false
        }
        recorder = mediaRecorder
        file = target
        startTime = SystemClock.elapsedRealtime()
        listener?.initTipView()
        listener?.setRecordingTipView()
        listener?.onStartRecord()
        return true
    }

    private fun end() {
        try {
            // MediaRecorder.stop throws a RuntimeException when no audio was captured; catching it
            // lets the release and the listener calls below still run.
            recorder?.stop()
        } catch (e: RuntimeException) {
            // stopped before any audio came in
        }
        recorder?.release()
        recorder = null
        // Elapsed time is truncated to whole seconds: 999 ms gives 0, so the file is deleted and
        // onFinish gets null and 0, while 1999 ms gives 1 and the file is kept.
        val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
        listener?.destroyTipView()
        if (seconds < 1) {
            file?.delete()
            listener?.setAudioShortTipView()
            listener?.onFinish(null, 0)
        } else {
            listener?.onFinish(file?.let { Uri.fromFile(it) }, seconds)
        }
    }

    companion object {
        private const val START = 1
        private const val STOP = 2
        private const val DESTROY = 3

        @SuppressLint("StaticFieldLeak")
        private var instance: AudioRecordManager? = null

        /**
         * Synchronized so that concurrent first calls build only one instance; the first caller's
         * application context is kept and later contexts are not used.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AudioRecordManager =
            instance ?: AudioRecordManager(context.applicationContext).also { instance = it }
    }
}
