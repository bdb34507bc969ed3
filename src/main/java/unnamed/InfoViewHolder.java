/*
 * Binds the Info row with a fixed label and icon, and attaches a click handler built from this
 * holder and the row.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.linecorp.haiio.android.R;

public final class InfoViewHolder extends BindableViewHolder
{
    FilterListAdapter.FilterEventListener listener;
    private FilterListInfoBinding binding;
    private Context context;

    @Override
    public final void bind(Object target)
    {
        // The row supplies no text or image; it is passed only to the click handler.
        InfoRow item = (InfoRow)target;
        this.binding.filterText.setText(this.context.getString(R.string.filter_icon_Info));
        this.binding.filterImage.setBackgroundResource(R.drawable.fx_list_info);
        this.binding.infoLayout.setOnClickListener(new InfoClickHandler(this, item));
    }

    public InfoViewHolder(View view, Context context, FilterListAdapter.FilterEventListener listener)
    {
        super(view);
        this.binding = ((FilterListInfoBinding)DataBindingUtil.bind(view));
        this.context = context;
        this.listener = listener;
    }
}
