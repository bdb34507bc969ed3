/*
 * Adds a centred title and a left-aligned close button to the given bar layout. The button sends
 * an analytics event and asks the presenter to close, which finishes the activity. setPresenter
 * must run before the first tap, since the listener reads the presenter field only when tapped.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

/** The list's top bar: title and a close button back to the camera. */
public final class GalleryTopController {
    private GalleryPresenter presenter;

    public GalleryTopController(Activity activity, View layout) {
        ViewGroup bar = (ViewGroup) layout;
        TextView title = new TextView(activity);
        title.setText(R.string.gallery_title);
        title.setTextColor(0xFF000000);
        bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setId(R.id.gallery_close_btn);
        close.setText(R.string.gallery_close);
        close.setTextColor(0xFF000000);
        close.setGravity(Gravity.CENTER);
        // Padding of 16 dp on each side widens the tap target, while its height follows the bar
        // (MATCH_PARENT below).
        close.setPadding(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(16), 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendEvent("Gallery", "top", "closeBtn");
                // The field is read at tap time, so whatever presenter was set last handles the
                // close.
                presenter.close();
            }
        });
        bar.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void setPresenter(GalleryPresenter presenter) {
        this.presenter = presenter;
    }
}
