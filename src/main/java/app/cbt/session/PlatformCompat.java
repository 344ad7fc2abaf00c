/*
 * Static pass-through helpers; apart from the empty noOp, each method forwards to exactly one
 * media codec, audio or window-insets constructor or builder setter.
 */
package app.cbt.session;

import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.view.WindowInsets;

public abstract class PlatformCompat {

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createHd60PerformancePoint() {
        // Fixed point of 1280 by 720 pixels at 60 frames per second, the same as
        // createPerformancePoint(1280, 720, 60).
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static void disableOffloadedPlayback(AudioTrack.Builder builder) {
        // Mutates the caller's builder, turning offloaded playback off for the track it builds.
        builder.setOffloadedPlayback(false);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder copyWindowInsetsBuilder(WindowInsets insets) {
        // The new builder starts from the values in insets, so only fields set afterwards differ.
        return new WindowInsets.Builder(insets);
    }

    public static void noOp() {
    }

    public static void setAllowAllCapturePolicy(AudioAttributes.Builder builder) {
        // Lets any app or the system capture audio played with these attributes.
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void muteHapticChannels(AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
}
