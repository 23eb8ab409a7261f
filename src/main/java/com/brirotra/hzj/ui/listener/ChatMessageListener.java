package com.brirotra.hzj.ui.listener;

import android.graphics.drawable.AnimationDrawable;

/**
 * Told by VoiceUtils and ChatAdapter when a voice message has been read and when its playing stops.
 */
public interface ChatMessageListener {
    void markReadMessage(String msgId);

    void stopPlayVoice(String msgId, AnimationDrawable voiceAnimation);
}
