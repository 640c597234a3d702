/*
 * Holds a package-private enum of four playback states, with no behavior.
 */
package com.mivorio.dev680484.app740219;

public final class PlaybackStates {

    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
