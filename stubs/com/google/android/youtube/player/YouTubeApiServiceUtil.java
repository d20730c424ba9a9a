// Stand-in for the YouTube Android Player API, a service of the device that can't be had here:
// the player service is always there (see YouTubePlayerView).
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {
    private YouTubeApiServiceUtil() {
    }

    /**
     * Always SUCCESS here, unlike the real check, which reports a missing or outdated service.
     */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SUCCESS;
    }
}
