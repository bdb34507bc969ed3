package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek bar that shows a popup above its thumb while it is dragged. The listener makes the popup
 * view once and fills it on every change.
 */
public class PopupSeekBar extends SeekBar {

    public interface OnPopupSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
        View createPopupView(Context context);

        void updatePopupView(View view, PopupSeekBar seekBar);
    }

    private OnPopupSeekBarChangeListener popupListener;
    private PopupWindow popup;
    private View popupView;
    private int popupTextColor = 0xFFFFFFFF;
    private boolean popupTextShadow = true;

    public PopupSeekBar(Context context) {
        super(context);
    }

    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupTextColor(int color, boolean shadow) {
        popupTextColor = color;
        popupTextShadow = shadow;
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        popupListener = l instanceof OnPopupSeekBarChangeListener ? (OnPopupSeekBarChangeListener) l : null;
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(seekBar, progress, fromUser);
                updatePopup();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showPopup();
                l.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (popup != null) {
                    popup.dismiss();
                }
                l.onStopTrackingTouch(seekBar);
            }
        });
    }

    final void showPopup() {
        if (popupListener == null || getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            popupView = popupListener.createPopupView(getContext());
            if (popupView instanceof TextView) {
                ((TextView) popupView).setTextColor(popupTextColor);
                ((TextView) popupView).setShadowLayer(popupTextShadow ? 3f : 0f, 0, 0, 0x66000000);
            }
            popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popup.showAsDropDown(this);
        updatePopup();
    }

    final void updatePopup() {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        popupListener.updatePopupView(popupView, this);
        popupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        Rect thumb = getThumb() != null ? getThumb().getBounds() : new Rect();
        int x = getPaddingLeft() + thumb.centerX() - getThumbOffset() - popupView.getMeasuredWidth() / 2;
        popup.update(this, x, -getHeight() - popupView.getMeasuredHeight(), -1, -1);
    }
}
