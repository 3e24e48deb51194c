// Stand-in for the CC video SDK's com.bokecc.sdk.mobile.play.DWMediaPlayer (the video cloud is not reachable here).
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

import com.bokecc.sdk.mobile.exception.HuodeException;

import java.io.IOException;

/**
 * A MediaPlayer that plays its data source, or, when none was set, the video id itself as the
 * media's URL or path (the stand-in cloud resolves an id to itself).
 */
public class DWMediaPlayer extends MediaPlayer {
    private String videoId;
    private boolean hasDataSource;
    private OnDreamWinErrorListener errorListener;

    /** Unused: the media is not encrypted, so it is not played through the DRM server. */
    public void setDRMServerPort(int port) {
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        this.videoId = videoId;
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        hasDataSource = true;
    }

    /** Without a data source or video id, or when the id cannot be opened, reports onPlayError instead. */
    @Override
    public void prepareAsync() {
        if (!hasDataSource) {
            if (videoId == null || videoId.isEmpty()) {
                errorListener.onPlayError(new HuodeException(101, "No video to play"));
                return;
            }
            try {
                setDataSource(videoId);
            } catch (IOException | IllegalArgumentException e) {
                errorListener.onPlayError(new HuodeException(106, "Cannot open " + videoId));
                return;
            }
        }
        super.prepareAsync();
    }
}
