/*
 * Records microphone audio into a randomly named AMR file in a "sounds" folder on external
 * storage, and plays voice files back through the loudspeaker. startVoice opens a fresh recorder
 * and file, stopVoice ends the recording, and getVoiceFilePath then gives its path; cancelVoice or
 * sendVoiceSuccess delete that file. Playback goes through one shared MediaPlayer field. When a
 * listener is set, it is told to mark a message read as playback begins, and to stop playback when
 * a clip ends or fails.
 */
package com.brirotra.hzj.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.brirotra.hzj.ui.listener.ChatMessageListener;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class VoiceUtils {

    private static final String TAG = "VoiceUtils";

    /**
     * Live between startVoice and stopVoice; null when idle or after a failed start.
     */
    private MediaRecorder recorder;

    /**
     * Random UUID plus ".amr" for the current recording; cancelVoice rebuilds the file path from
     * it and then blanks it.
     */
    private String fileName;

    private File recorderFile;

    private ChatMessageListener listener;

    /**
     * Without a listener, playVoice marks nothing read and reports no completion.
     */
    public VoiceUtils (){

    }

    public VoiceUtils(ChatMessageListener listener) {
        this.listener = listener;
    }

    public void startVoice(){
        // An earlier recorder is released first, so only one recorder holds the microphone.
        if(recorder != null){
            recorder.release();
            recorder = null;
        }

        recorder = new MediaRecorder();

        File voiceFileDir = new File(Environment.getExternalStorageDirectory(), "sounds");
        if(!voiceFileDir.exists()){
            voiceFileDir.mkdirs();
        }

        // A fresh UUID gives every recording its own file instead of overwriting the last one.
        this.fileName = UUID.randomUUID().toString() + ".amr";
        this.recorderFile = new File(voiceFileDir, this.fileName);
        if(!this.recorderFile.exists()){
            try {
                this.recorderFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //创建一个音源
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置编码格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // The output path is set after the format and encoder and before prepare, as MediaRecorder
        // requires.
        recorder.setOutputFile(this.recorderFile.getAbsolutePath());

        // Mono at 8000 Hz, the narrowband rate AMR_NB works at.
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the recorder is dropped, so a later stopVoice does nothing.
            recorder.release();
            recorder = null;
        }
    }

    public void stopVoice(){
        if(recorder != null){
            try {
                // stop() throws when no valid audio was captured; the error is logged and the
                // finally block still releases the recorder.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stopVoice", e);
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    public String getVoiceFilePath(){
        // recorderFile is not cleared by cancelVoice, so the path of a deleted recording is still
        // returned.
        return recorderFile.getAbsolutePath();
    }

    public void cancelVoice(){

        // The path is rebuilt from fileName rather than taken from the recorderFile field.
        File voiceFileDir = new File(Environment.getExternalStorageDirectory(), "sounds");
        File recorderFile = new File(voiceFileDir, this.fileName);
        if (recorderFile.exists()) {
            recorderFile.delete();
        }
        this.fileName = "";
    }

    public void sendVoiceSuccess(){
        // Once sent, the local recording is deleted exactly as on cancel.
        cancelVoice();
    }

    /**
     * One player shared across calls, so stopPlayVoice can stop what playVoice started.
     */
    MediaPlayer mediaPlayer = null;

    public void stopPlayVoice(){
        // A player that is still playing is stopped; any existing player is released here.
        if(null != mediaPlayer){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playVoice(Context context, final String filePath, String messageId, final AnimationDrawable drawable){
        final File voiceFile = new File(filePath);
        // A missing file returns before any message is marked read or the player is touched.
        if (!voiceFile.exists()){
            return;
        }

        Log.e(TAG, "playVoice");
        if(null != listener){
            Log.e(TAG, "listener != null");
            listener.markReadMessage(messageId);
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A finished player is released; one still playing plays on and reports its own end.
        if(null != mediaPlayer && !mediaPlayer.isPlaying()){
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // Normal mode with speakerphone on routes playback to the loudspeaker.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // 设置监听事件
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e(TAG, "onCompletion");
                    if(null != listener){
                        Log.e(TAG, "onCompletion: listener != null");
                        listener.stopPlayVoice(filePath, drawable);
                    }
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // Any failure in setup or start releases the player and reports the stop to the
            // listener, with the same path and drawable as on completion.
            Log.e(TAG, "playVoice failed", e);
            mediaPlayer.release();
            mediaPlayer = null;
            if(null != listener){
                listener.stopPlayVoice(filePath, drawable);
            }
        }
    }

}
