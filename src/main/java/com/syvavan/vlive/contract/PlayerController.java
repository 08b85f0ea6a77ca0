/*
 * Playback control: play, pause, millisecond seek, release and two integer range checks.
 */
package com.syvavan.vlive.contract;

public interface PlayerController {
    void play();

    void seekTo(int ms);

    boolean isInRange(int start, int end);

    void pause();

    boolean isOutOfRange(int start, int end);

    void release();
}
