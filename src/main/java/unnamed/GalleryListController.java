/*
 * Builds a three-column GridView inside the given layout and fills it from GalleryModel.items
 * through the inner adapter. A tap goes to openPhotoEnd, which posts a PhotoEndParams carrying the
 * tapped cell's screen rectangle on GalleryActivity's event bus. GalleryPresenter links itself
 * through setPresenter and calls notifyItemsChanged after it replaces model.items, so the adapter
 * reads the new list. onPause saves the scroll position into the model and update applies it
 * again, so the two pair around a pause.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.haiio.android.R;

/**
 * The gallery grid: a square thumbnail per photo or video (videos marked); a tap opens the photo
 * end at that item, zooming from the tapped cell.
 */
public final class GalleryListController {
    /**
     * Shared with ImageGlideModule, which divides the screen width by it to get the square cell
     * size.
     */
    static final int COLUMNS = 3;

    private final Activity activity;
    private final GalleryModel model;
    private final GridView grid;
    private final ItemAdapter adapter = new ItemAdapter();
    private GalleryPresenter presenter;

    public GalleryListController(Activity activity, View layout, GalleryModel model) {
        this.activity = activity;
        this.model = model;
        this.grid = new GridView(activity);
        grid.setId(R.id.gallery_grid_view);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhotoEnd(view, position);
            }
        });
        ((ViewGroup) layout).addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPresenter(GalleryPresenter presenter) {
        this.presenter = presenter;
        // Back link so the presenter's refresh can reach notifyItemsChanged; without it a load
        // only swaps model.items and the grid keeps drawing the old data.
        presenter.listController = this;
    }

    void notifyItemsChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the launch values: scroll to index (the item the photo end was left on), or to the
     * top on refresh, else to where the list was left.
     */
    public void update(boolean zoomAnimation, int index, boolean refresh) {
        // The bounds check lets a stale index fall through to the other cases: index 40 with 30
        // items scrolls to the top on refresh, else to the saved position.
        if (index >= 0 && index < model.items.size()) {
            grid.setSelection(index);
        } else if (refresh) {
            grid.setSelection(0);
        } else {
            grid.setSelection(model.scrollPosition);
        }
    }

    public void onPause() {
        // This is the position update falls back to when neither a valid index nor refresh
        // applies.
        model.scrollPosition = grid.getFirstVisiblePosition();
    }

    void openPhotoEnd(View cell, int position) {
        // Taps during an animation are dropped, so a second tap cannot post a second open.
        if (AnimationChecker.isAnimating()) {
            return;
        }
        Analytics.sendEvent("Gallery", "list", model.items.get(position).isVideo() ? "video" : "photo");
        Rect rect = new Rect();
        // The cell's on-screen bounds are what the photo end zooms from.
        cell.getGlobalVisibleRect(rect);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndParams(position, rect, true));
    }

    private final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return model.items.size();
        }

        @Override
        public Object getItem(int position) {
            return model.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Cells are built once and then reused through convertView. A 1080 px wide screen
                // gives 360 px cells with a 358 px image centred in them, leaving a 1 px gap on
                // each side.
                int size = ImageGlideModule.getThumbnailSize();
                cell = new FrameLayout(activity);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFFCCCCCC);
                cell.addView(image, new FrameLayout.LayoutParams(size - 2, size - 2, Gravity.CENTER));
                TextView mark = new TextView(activity);
                mark.setText(R.string.gallery_video_mark);
                mark.setTextColor(0xFFFFFFFF);
                mark.setBackgroundColor(0x80000000);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
            }
            MediaItem item = model.items.get(position);
            // Children are found by index: 0 is the image and 1 the video mark, in the order they
            // are added above.
            ImageView image = (ImageView) cell.getChildAt(0);
            cell.getChildAt(1).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
            // Layout passes ask again for the same cell: load only when the cell shows another item.
            if (!item.uri.equals(image.getTag())) {
                image.setTag(item.uri);
                // Clearing first keeps a reused cell from showing the previous item's thumbnail
                // until the new one arrives.
                image.setImageDrawable(null);
                model.requestManager.asBitmap().load(item.uri).into(image);
            }
            return cell;
        }
    }
}
