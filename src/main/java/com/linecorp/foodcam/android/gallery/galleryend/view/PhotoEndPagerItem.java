/*
 * Holds the views of one pager page and binds either a photo or a video to them. Both paths go
 * through bind, which sets the background from the model's fullMode and animates later changes.
 * For a video, bindVideo creates a VideoPlayer and wires the play button, the TextureView clicks
 * and the surface events to helper classes. playVideo then gives the player the surface, the path
 * and the start position, and release stops the player and remembers where it was. When the page's
 * view is detached from the window, the listener unsubscribes and releases.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.linecorp.haiio.android.R;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;
import unnamed.MainThreadRunner;
import unnamed.EditModel;
import unnamed.MediaItem;
import unnamed.VideoPlayer;

/**
 * One page of the photo-end pager: a zoomable photo, or a video's first frame with a play button
 * that plays it in place in a TextureView. The background turns black in full mode.
 */
public final class PhotoEndPagerItem {
    static final int NORMAL_BACKGROUND = 0xFFFFFFFF;
    static final int FULL_BACKGROUND = 0xFF000000;

    final Activity activity;
    final MediaItem item;
    EditModel model;
    final PinchImageView imageView;
    final View infoView;
    final View coverView;
    final View backgroundView;
    final View playButton;
    final TextureView textureView;
    Surface surface;
    VideoPlayer player;
    /**
     * The position in milliseconds where the next play starts: release saves it while the player
     * is running, and onVideoEnded resets it to 0.
     */
    int playPosition;
    private Subscription fullModeSubscription;

    public PhotoEndPagerItem(Activity activity, View view, MediaItem item, int position,
            PinchImageView.OnScaleChangedListener scaleListener) {
        this.activity = activity;
        this.item = item;
        this.imageView = (PinchImageView) view.findViewById(R.id.photoend_pager_item_image_view);
        this.infoView = view.findViewById(R.id.photoend_pager_item_info_btn);
        this.coverView = view.findViewById(R.id.photoend_pager_item_cover_view);
        this.backgroundView = view.findViewById(R.id.photoend_pager_item_background_view);
        this.playButton = view.findViewById(R.id.photoend_pager_item_video_play_btn);
        this.textureView = (TextureView) view.findViewById(R.id.photoend_pager_item_video_view);
        // The shared scale listener receives this view in onScaleChanged, so the position tag is
        // how pages can be told apart.
        imageView.setTag(R.id.position_tag, position);
        imageView.setOnScaleChangedListener(scaleListener);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // fullModeSubscription stays null until bind runs, so a page detached before it is
                // bound only releases.
                if (fullModeSubscription != null) {
                    fullModeSubscription.unsubscribe();
                }
                release();
            }
        });
    }

    public void bindPhoto(EditModel model, Uri uri) {
        bind(model);
        model.requestManager.asBitmap().load(uri).listener(new ImageLoadCallback(this, model)).into(imageView);
    }

    public void bindVideo(EditModel model, String path) {
        bind(model);
        player = new VideoPlayer(activity);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new PlayerClickListener(this));
        textureView.setOnClickListener(new PlayerClickListener(this));
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(this));
        textureView.setVisibility(View.VISIBLE);
        // The video file itself goes through the image request, so the PinchImageView shows its
        // still until showVideo hides it during playback.
        model.requestManager.asBitmap().load(Uri.fromFile(new File(path))).listener(new VideoPathLoadListener(this, model))
                .into(imageView);
    }

    private void bind(EditModel model) {
        this.model = model;
        setBackground(model.fullMode.getValue() ? FULL_BACKGROUND : NORMAL_BACKGROUND);
        // skip(1) drops the first emission, which the setBackground call above already covers, so
        // only later toggles are animated.
        fullModeSubscription = model.fullMode.observe().skip(1).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean full) {
                // Animates from NORMAL_BACKGROUND to FULL_BACKGROUND over 200 ms when entering
                // full mode, and in the other direction over 100 ms when leaving it.
                ValueAnimator animator = ValueAnimator.ofArgb(full ? NORMAL_BACKGROUND : FULL_BACKGROUND,
                        full ? FULL_BACKGROUND : NORMAL_BACKGROUND);
                animator.addUpdateListener(BackgroundColorUpdater.create(PhotoEndPagerItem.this));
                animator.setDuration(full ? 200 : 100);
                animator.start();
            }
        });
    }

    private void setBackground(int color) {
        imageView.setBackgroundColor(color);
        backgroundView.setBackgroundColor(color);
    }

    /** Plays the page's video from position ms. */
    static void playVideo(PhotoEndPagerItem item, int position) {
        item.player.setSurface(item.surface);
        item.player.setVideoPath(item.item.path);
        // The seek happens before start, so a playPosition saved by release resumes playback where
        // it stopped.
        item.player.seekTo(position);
        item.player.start(new VideoPlayerListener(item));
        MainThreadRunner.post(new ShowVideoTask(item));
    }

    /** The photo's size is known: the page starts at 1x, fit-centred. */
    static void resizeImage(PhotoEndPagerItem item, int width, int height) {
        item.imageView.resetScale();
    }

    /** True: the TextureView shows the frames, the still is hidden; false: the still again. */
    static void showVideo(PhotoEndPagerItem item, boolean show) {
        item.imageView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /** Stops playing and keeps the position for the next play. */
    void release() {
        if (player == null) {
            return;
        }
        // Only a running player's position is saved; otherwise the earlier playPosition is kept.
        if (player.isRunning()) {
            playPosition = player.getCurrentPosition();
        }
        player.release();
        // The still comes back and the play button reappears, so the page looks as it did before
        // playing.
        showVideo(this, false);
        playButton.setVisibility(View.VISIBLE);
    }

    /** A tap on a playing video pauses it and brings the play button back. */
    void refreshControls() {
        // A tap while the player is stopped or paused does nothing here; player must be non-null,
        // which bindVideo ensures for video pages.
        if (player.isStarted() && !player.isPaused()) {
            player.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    void onVideoEnded() {
        // The next play starts from the beginning.
        playPosition = 0;
    }
}
