/*
 * Shows photos from the image list in ImageRepository, or a single image passed in through an
 * ACTION_SEND or ACTION_EDIT intent. onCreate builds the EditModel and its EditCallbacks
 * presenter. onCreateView then applies the launch arguments and any saved state to the model,
 * splits the inflated layout among sub-layouts that share that model and presenter, sizes the
 * bottom panels for the device's PreviewType, and may start a zoom from the thumbnail rectangle in
 * the arguments. The listener and task classes that receive this fragment read its package-private
 * fields directly, and all of them rely on onCreate having built the model and presenter.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.gallery.galleryend.view.GalleryVideoEditingProgressLayout;
import com.linecorp.foodcam.android.gallery.galleryend.view.PhotoEndBottomShare;
import com.linecorp.foodcam.android.gallery.galleryend.view.PhotoEndCenterPhoto;
import com.linecorp.foodcam.android.gallery.galleryend.view.PhotoEndEditor;
import com.linecorp.foodcam.android.gallery.galleryend.view.PhotoEndPanel;
import com.linecorp.foodcam.android.gallery.galleryend.view.PhotoEndTop;
import com.linecorp.foodcam.android.gallery.galleryend.view.VideoEditObserver;
import com.linecorp.haiio.android.R;

import java.util.ArrayList;

import rx.Subscription;

public final class PhotoEndFragment extends Fragment {

    /**
     * Shared logger, also used by the zoom animation classes.
     */
    static final Logger LOG = LoggerFactory.DEFAULT;

    /**
     * OS에 의해 Destroy되고 다시 생성된 경우를 판별.
     */
    public static boolean sRecreated = false;

    /**
     * Zoom Animation을 수행할때 사용되는 플래그입니다.
     */
    public volatile static boolean sImageLoaded = false;
    
    /**
     * One model shared by every sub-layout, the presenter and the listener classes; it holds the
     * image list, the current index and the share and edit modes.
     */
    EditModel photoModel;
    EditCallbacks photoPresenter;

    /**
     * Scoped to this fragment by ImageLoader.with(this); ZoomAnimationTask uses it to load the
     * zoom bitmap.
     */
    ImageRequestManager imageRequestManager;

    GalleryVideoEditingProgressLayout videoProgressLayout;
    private PhotoEndTop topLayout;
    PhotoEndCenterPhoto centerPhotoLayout;
    private PhotoEndPanel bottomMainLayout;
    PhotoEndEditor bottomEditLayout;
    private PhotoEndBottomShare bottomShareLayout;

    ImageView zoomAnimationImageView;
    ZoomAnimationHelper zoomAnimationHelper = new ZoomAnimationHelper();

    private GalleryEvents rxSubscriptions;
    /**
     * Holds every subscription made in onCreate so that onDestroy can unsubscribe them all.
     */
    private ArrayList<Subscription> disposables = new ArrayList<>();

    /**
     * Registered with the presenter in onActivityCreated, so that it resizes the center photo when
     * a mode changes.
     */
    EditListenerAdapter layoutListener = new PhotoEndLayoutListener(this);

    private VideoEditObserver videoEditingListener = new VideoEditingListener(this);

    /**
     * The three argument keys are read back in onCreateView, where the index is checked against
     * the model's image count.
     */
    public static PhotoEndFragment newInstance(GalleryActivity.PhotoEndParams params) {
        Bundle args = new Bundle();
        args.putInt("photoItemIndex", params.position);
        args.putParcelable("photoItemThumbsRect", params.rect);
        args.putBoolean("photoZoomAnimation", params.isCTV);

        PhotoEndFragment fragment = new PhotoEndFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because the model needs it before any images are set.
        imageRequestManager = ImageLoader.with(this);

        photoModel = new EditModel();
        photoModel.requestManager = imageRequestManager;
        // Default image list; the SEND and EDIT branches below replace it with a one-item list.
        photoModel.setImages(ImageRepository.getImages());
        photoPresenter = new EditCallbacks(getActivity(), photoModel);

        if (savedInstanceState != null) {
            sRecreated = true;
        }

        rxSubscriptions = GalleryEvents.getInstance();
        // Any imagesChanged event reloads the list from ImageRepository through ReloadConsumer.
        disposables.add(rxSubscriptions.imagesChanged.subscribe(ReloadConsumer.create(this)));
        Intent intent = getActivity().getIntent();


        // A shared image opens on its own at index 0, with no zoom, and the activity finishes when
        // the user leaves. The stream extra takes priority over the intent data; with neither, the
        // activity finishes at once.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Analytics.sendEvent("App", "launch", "Send");

            MediaItem image = new MediaItem();
            image.uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (image.uri == null) {
                image.uri = intent.getData();
            }
            if (image.uri == null) {
                getActivity().finish();
                return;
            }
            // path holds the URI's decoded path component.
            image.path = image.uri.getPath();
            image.mimeType = intent.getType();

            ArrayList<MediaItem> list = new ArrayList<>();
            list.add(image);
            photoModel.setImages(list);

            photoModel.setImageIndex(0);
            photoModel.zoomAnimation = false;
            photoModel.finishOnExit = true;
            photoModel.launchedForEdit = false;

        } else if (Intent.ACTION_EDIT.equals(intent.getAction())) {
            // Same as the ACTION_SEND branch, except that no launch event is sent and
            // launchedForEdit is set to true.
            MediaItem image = new MediaItem();
            image.uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (image.uri == null) {
                image.uri = intent.getData();
            }
            if (image.uri == null) {
                getActivity().finish();
                return;
            }
            image.path = image.uri.getPath();
            image.mimeType = intent.getType();

            ArrayList<MediaItem> list = new ArrayList<>();
            list.add(image);
            photoModel.setImages(list);
            photoModel.setImageIndex(0);

            photoModel.zoomAnimation = false;
            photoModel.finishOnExit = true;
            photoModel.launchedForEdit = true;
        } else {
            // A gallery launch keeps the repository list; zoomAnimation is not set here and comes
            // from the arguments in onCreateView.
            photoModel.finishOnExit = false;
            photoModel.launchedForEdit = false;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Activity activity = getActivity();
        final Bundle args = getArguments();
        if (args != null) {
            int index = args.getInt("photoItemIndex");
            // An index outside the list leaves the model untouched: with 3 images, index 3 skips
            // the index, the crop rect and the zoom flag. A valid index overrides what onCreate
            // set, including the zoom flag.
            if (0 <= index && index < photoModel.getImageCount()) {
                photoModel.setImageIndex(index);
                photoModel.setCropRect((Rect) args.getParcelable("photoItemThumbsRect"));
                photoModel.zoomAnimation = args.getBoolean("photoZoomAnimation");
            }
        }

        if (savedInstanceState != null) {
            // Share mode and edit mode come back as onSaveInstanceState stored them,
            // with the position.
            int restorePhotoPosition = savedInstanceState.getInt(
                    "outState_currentPhotoPosition", 0);
            boolean restoreIsShareMode = savedInstanceState.getBoolean("outState_isShareMode", false);
            boolean restoreIsEditMode = savedInstanceState.getBoolean("outState_isEditMode", false);

            // This block runs after the argument block, so a restored position replaces
            // photoItemIndex; a missing key falls back to position 0.
            photoModel.setImageIndex(restorePhotoPosition);
            photoModel.setShareMode(restoreIsShareMode);
            photoModel.setEditing(restoreIsEditMode);
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.photoend_fragment, container, false);

        // Each sub-layout wraps its own child of the inflated tree and shares photoModel.
        centerPhotoLayout = new PhotoEndCenterPhoto(activity, view.findViewById(R.id.photoend_center_photo_layout),
                photoModel);
        topLayout = new PhotoEndTop(activity, view.findViewById(R.id.photoend_top_layout), photoModel);
        bottomMainLayout = new PhotoEndPanel(activity,
                view.findViewById(R.id.photoend_bottom_main_layout), photoModel);
        bottomEditLayout = new PhotoEndEditor(activity,
                view.findViewById(R.id.photoend_bottom_edit_layout), photoModel);
        bottomShareLayout = new PhotoEndBottomShare(activity,
                view.findViewById(R.id.photoend_bottom_share_layout), photoModel);
        videoProgressLayout = (GalleryVideoEditingProgressLayout) view.findViewById(R.id.galleryVideoEditingProgressLayout);


        // The presenter is wired in only after all five sub-layouts exist.
        centerPhotoLayout.attach(photoPresenter);
        topLayout.attach(photoPresenter);
        bottomMainLayout.bindActions(photoPresenter);
        bottomEditLayout.attach(photoPresenter);
        bottomShareLayout.setShareListener(photoPresenter);

        // videoEditingListener follows video editing through the presenter's tool and forwards it to
        // the center photo or the progress overlay.
        photoPresenter.getTool().addObserver(videoEditingListener);

        View centerPhotoView = view.findViewById(R.id.photoend_center_photo_layout);
        View bottomMainView = view.findViewById(R.id.photoend_bottom_main_layout);
        View bottomEditView = view.findViewById(R.id.photoend_bottom_edit_layout);
        View bottomShareView = view.findViewById(R.id.photoend_bottom_share_layout);
        // Sizes the edit and share panels by preview type; any other type keeps the heights from
        // the layout file.
        PreviewType type = PreviewType.resolveType();
        if (type == PreviewType.TYPE_A) {
            int centerHeight = DeviceInfo.getScreenWidth() * 4 / 3;
            int windowHeight = DeviceInfo.getScreenHeight();
            // The center area is 4:3 of the screen width and the panels take what remains; a 1080
            // x 1920 screen gives a center of 1440 and 480 for each panel.
            int bottomHeight = windowHeight - centerHeight;

            bottomEditView.getLayoutParams().height = bottomHeight;
            bottomShareView.getLayoutParams().height = bottomHeight;

        } else if (type == PreviewType.TYPE_B) {
            int windowWidth = DeviceInfo.getScreenWidth();
            int windowHeight = DeviceInfo.getScreenHeight();

            // Types B and C use a fixed panel height of 125 dp, converted to pixels.
            bottomEditView.getLayoutParams().height = DisplayUtil.dpToPx(125.0f);
            bottomShareView.getLayoutParams().height = DisplayUtil.dpToPx(125.0f);
        } else if (type == PreviewType.TYPE_C) {
            int windowWidth = DeviceInfo.getScreenWidth();
            int topHeight = DisplayUtil.dpToPx(70.0f);

            bottomEditView.getLayoutParams().height = DisplayUtil.dpToPx(125.0f);
            bottomShareView.getLayoutParams().height = DisplayUtil.dpToPx(125.0f);
        }

        zoomAnimationImageView = (ImageView) view.findViewById(R.id.photoend_zoom_animation_image_view);

        // Cleared before every zoom; ZoomAnimationListener waits up to one second for it to be set
        // before swapping the zoom view for the center photo.
        PhotoEndFragment.sImageLoaded = false;
        if (photoModel.zoomAnimation) {
            if (BuildState.isNonRealBuild()) {
                LOG.info("startZoomAnimation");
            }

            Activity act = getActivity();
            // The center photo stays hidden while the zoom image view animates; ZoomAnimationTask
            // loads the bitmap, and its listener brings the center photo back.
            centerPhotoLayout.setVisibility(View.INVISIBLE);
            zoomAnimationImageView.setVisibility(View.VISIBLE);
            ZoomAnimationTask task = new ZoomAnimationTask(this, act);
            (new BackgroundTaskRunner(task)).execute();
        }
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shown notification goes out only on a first creation, not when the OS recreates the
        // fragment.
        if (savedInstanceState == null) {
            photoPresenter.notifyShown();
        }

        // From here on, share and edit mode changes resize the center photo through
        // PhotoEndLayoutListener.
        photoPresenter.addListener(layoutListener);
    }

    @Override
    public final void onResume() {
        super.onResume();

        ScreenTracker tracker = Trackers.screenTracker;
        getActivity();
        ScreenTracker.onScreenResume();

        // Forwards resume to the sub-layouts that take it; the top and share layouts get no call.
        centerPhotoLayout.onResume();

        bottomMainLayout.onResume();
        bottomEditLayout.onResume();
    }

    @Override
    public final void onPause() {
        // The center photo pauses before super.onPause and the presenter after it.
        centerPhotoLayout.onPause();

        ScreenTracker tracker = Trackers.screenTracker;
        getActivity();
        ScreenTracker.onScreenPause();
        
        super.onPause();

        photoPresenter.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreateView, which restores the position, share mode and
        // edit mode.
        outState.putInt("outState_currentPhotoPosition",
                photoModel.getCurrentIndex());
        outState.putBoolean("outState_isShareMode", photoModel.isShareMode());
        outState.putBoolean("outState_isEditMode", photoModel.isEditing());

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Forwards view teardown to the center photo; onCreateView builds a new one if the view
        // comes back.
        centerPhotoLayout.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the imagesChanged subscription so that ReloadConsumer no longer touches this
        // fragment.
        for (Subscription s : disposables)
            s.unsubscribe();
    }

    /**
     * The edit panel gets the back press first, then the share panel, and the presenter opens the
     * gallery only if neither handles it. The layouts are null-checked because they exist only
     * after onCreateView. The method always returns true, so the caller treats back as handled.
     */
    public final boolean onBackPressed() {
        if (bottomEditLayout != null && bottomEditLayout.handleBack()) {
            Analytics.sendEvent("Edit", "hwback", "cancelEdit");
        } else if (bottomShareLayout != null && bottomShareLayout.handleBackPressed()) {
            Analytics.sendEvent("Photo", "hwback", "closeShareList");
        } else if (photoPresenter != null) {
            Analytics.sendEvent("Photo", "hwback", "closePhoto");
            photoPresenter.openGallery();
        }
        return true;
    }

}
