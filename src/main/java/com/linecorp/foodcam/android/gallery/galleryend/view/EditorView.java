/*
 * Keeps a list of VideoEditObserver and relays each call to every registered observer in the order
 * they were added: showProgress becomes onEditStart, setProgress becomes onEditProgress and
 * hideProgress becomes onEditFinish, with the visible flag passed through unchanged.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's progress display: fans show, progress and hide out to its observers.
 */
public final class EditorView {
    /**
     * No method here removes an observer, and adding the same one twice makes it hear each call
     * twice.
     */
    private final List<VideoEditObserver> observers = new ArrayList<>();

    public void addObserver(VideoEditObserver observer) {
        this.observers.add(observer);
    }

    public void showProgress(boolean visible) {
        for (VideoEditObserver observer : this.observers) {
            observer.onEditStart(visible);
        }
    }

    public void setProgress(int progress, boolean visible) {
        for (VideoEditObserver observer : this.observers) {
            observer.onEditProgress(progress, visible);
        }
    }

    public void hideProgress(boolean visible) {
        for (VideoEditObserver observer : this.observers) {
            observer.onEditFinish(visible);
        }
    }
}
