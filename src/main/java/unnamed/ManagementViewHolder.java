/*
 * Binds the Management row. It attaches a click handler and shows a new-mark badge when the row's
 * entry has its selected flag set.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

public final class ManagementViewHolder extends BindableViewHolder
{
    FilterListAdapter.FilterEventListener listener;
    private FilterListManagementBinding binding;

    @Override
    public final void bind(Object target)
    {
        ManagementRow item = (ManagementRow)target;
        this.binding.itemLayout.setOnClickListener(new ManagementClickHandler(this, item));
        if (item.getEntry().selected)
        {
            this.binding.newMarkImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams)this.binding.newMarkImage.getLayoutParams();
            // Only the TYPE_A preview moves the badge, to the image's top plus 4 dp. Before
            // layout, getTop returns 0, so the margin is just 4 dp. Other preview types keep the
            // existing margin.
            if (com.linecorp.foodcam.android.camera.model.PreviewType.resolveType() == com.linecorp.foodcam.android.camera.model.PreviewType.TYPE_A) {
                badgeParams.topMargin = (this.binding.filterImage.getTop() + DisplayUtil.dpToPx(4.0F));
            }
            this.binding.newMarkImage.setLayoutParams(badgeParams);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between states.
            this.binding.newMarkImage.setVisibility(View.INVISIBLE);
        }
    }

    public ManagementViewHolder(View view, FilterListAdapter.FilterEventListener listener)
    {
        super(view);
        this.binding = ((FilterListManagementBinding)DataBindingUtil.bind(view));
        this.listener = listener;
    }
}
