/*
 * Rewinds a MediaPlayer when it finishes playing, so a later start() replays the clip from the
 * beginning.
 */
package com.talnomex.tidebicycle.activity;

import android.media.MediaPlayer;

class CaptureCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    CaptureCompletionListener(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
