/*
 * Hosts the gallery screen. onCreate builds a shared GalleryModel and GalleryPresenter,
 * onCreateView inflates the layout and creates the top and list controllers, and onActivityCreated
 * wires the presenter into both. Launch options (item index, refresh flag, zoom animation flag)
 * reach the model's launchParams through the fragment arguments or applyArguments. The list uses
 * them on resume, and then the index and refresh flag are reset so a later resume does not repeat
 * them. Back presses close the album list first when it is open.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.haiio.android.R;

public final class GalleryFragment extends Fragment {
    private static final Logger LOG = LoggerFactory.DEFAULT;
    public static int photoCacheLimit = 60;
    private GalleryListController listView;
    private GalleryPresenter presenter;
    private ImageRequestManager requestManager;
    private GalleryModel viewModel;
    private GalleryTopController topView;

    /**
     * Packs the options into arguments that onCreateView copies into the model; fragment arguments
     * persist if the system recreates the fragment.
     */
    public static GalleryFragment newInstance(GalleryActivity.GalleryOptions launchParams) {
        Bundle bundle = new Bundle();
        bundle.putInt("photoItemIndex", launchParams.position);
        bundle.putBoolean("photoItemRefresh", launchParams.resetScroll);
        bundle.putBoolean("photoZoomAnimation", launchParams.isCTV);
        GalleryFragment galleryFragment = new GalleryFragment();
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    /**
     * Updates launchParams on a live fragment by passing the options through a Bundle; viewModel
     * must already exist, so call this only after onCreate.
     */
    public final void applyArguments(GalleryActivity.GalleryOptions launchParams) {
        Bundle bundle = new Bundle();
        bundle.putInt("photoItemIndex", launchParams.position);
        bundle.putBoolean("photoItemRefresh", launchParams.resetScroll);
        bundle.putBoolean("photoZoomAnimation", launchParams.isCTV);
        this.viewModel.launchParams.photoItemIndex = bundle.getInt("photoItemIndex");
        this.viewModel.launchParams.photoItemRefresh = bundle.getBoolean("photoItemRefresh");
        this.viewModel.launchParams.photoZoomAnimation = bundle.getBoolean("photoZoomAnimation");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestManager = ImageLoader.with(this);
        this.viewModel = new GalleryModel();
        this.viewModel.requestManager = this.requestManager;
        // Model and presenter are created before any view exists, and every later callback assumes
        // both are non-null.
        this.presenter = new GalleryPresenter(getActivity(), this.viewModel);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Activity activity = getActivity();
        Bundle arguments = getArguments();
        // With no arguments, the model keeps the launch values it already holds, such as those set
        // by applyArguments.
        if (arguments != null) {
            this.viewModel.launchParams.photoItemIndex = arguments.getInt("photoItemIndex");
            this.viewModel.launchParams.photoItemRefresh = arguments.getBoolean("photoItemRefresh");
            this.viewModel.launchParams.photoZoomAnimation = arguments.getBoolean("photoZoomAnimation");
        }
        View view = layoutInflater.inflate(R.layout.gallery_fragment, viewGroup, false);
        this.topView = new GalleryTopController(activity, view.findViewById(R.id.gallery_top_layout));
        this.listView = new GalleryListController(activity, view.findViewById(R.id.gallery_list_view_layout), this.viewModel);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The presenter is attached here, after onCreateView has created both controllers.
        this.listView.setPresenter(this.presenter);
        this.topView.setPresenter(this.presenter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker.onScreenResume();
        this.presenter.refresh();
        this.listView.update(this.viewModel.launchParams.photoZoomAnimation, this.viewModel.launchParams.photoItemIndex, this.viewModel.launchParams.photoItemRefresh);
        // After this reset, a later resume passes -1 and false, so the list keeps its position;
        // the zoom animation flag is not reset.
        this.viewModel.launchParams.photoItemIndex = -1;
        this.viewModel.launchParams.photoItemRefresh = false;
    }

    @Override
    public final void onPause() {
        this.listView.onPause();
        ScreenTracker.onScreenPause();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Stores an empty nested bundle; no model state is written into it.
        bundle.putBundle("galleryFragmentSavedState", new Bundle());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.presenter.release();
    }

    /**
     * Returns true when the back press was used to close the album list, and false so the caller
     * can handle it. Each branch sends a different analytics label.
     */
    public final boolean handleBackPressed() {
        if (this.viewModel.albumListVisible) {
            this.presenter.closeAlbumList();
            Analytics.sendEvent("Gallery", "hwback", "albumListClose");
            return true;
        }
        Analytics.sendEvent("Gallery", "hwback", "galleryClose");
        return false;
    }
}
