/*
 * Lays out and drives a filter info screen: a top area sized from the space a 4:3 preview leaves,
 * and a vertical-swipe pager of sample images with a page indicator. The panel slides up when the
 * UI controller reports a show-filter-info event. It slides down on the close button, a vertical
 * swipe or the select-filter button. The showing flag tracks the last requested state, and
 * controller must be set before the select button is clicked, since its listener reads it.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.infra.widget.VerticalSwipeViewPager;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.DeviceInfo;
import unnamed.DisplayUtil;
import unnamed.VisibilityAnimator;

public final class FilterInfoPanel {

    public FilterInfoPanel(Activity activity, View rootView, CameraModel cameraModel) {
        this.activity = activity;
        this.rootView = rootView;
        this.cameraModel = cameraModel;

        init();
    }


    private void init() {
        // Top area height in dp: 220 normally, 150 for preview TYPE_C.
        int topHeight = 220;
        if (PreviewType.resolveType() == PreviewType.TYPE_C) {
            topHeight = 150;
        }
        int previewCommonHeight = DeviceInfo.getScreenWidth() * 4 / 3;
        int balance = DeviceInfo.getScreenHeight() - previewCommonHeight;
        // The top area takes the larger of that converted height and the screen height left below
        // a 4:3 preview. A 1080 x 1920 screen leaves 1920 - 1440 = 480, so a converted 660 wins
        // and the pager gets 1920 - 660 = 1260.
        topHeight = Math.max(DisplayUtil.dpToPx(topHeight), balance);

        // 설명영역은 이미지를 받고 나머지공간으로 쫙 펼쳐야 한다.
        int bottomViewPagerHeight = DeviceInfo.getScreenHeight() - topHeight;

        rootView.findViewById(R.id.filter_info_top_group).getLayoutParams().height = topHeight;
        rootView.findViewById(R.id.filter_info_viewpager_group).getLayoutParams().height = bottomViewPagerHeight;

        // 닫기 버튼
        closeButton = rootView.findViewById(R.id.filter_info_close_btn);

        closeButton.setOnClickListener(new FilterInfoCloseListener(this));

        // 필터선택 버튼
        selectButton = rootView.findViewById(R.id.filter_info_select_filter_btn);
        selectButton.setOnClickListener(new FilterInfoSelectListener(this));


        adapter = new FilterInfoPagerAdapter(activity);
        indicator = (CameraFilterInfoIndicator) rootView.findViewById(R.id.filter_info_indicator);
        // The count comes from the adapter, keeping dots and pages equal.
        indicator.setItemCount(adapter.getCount());

        viewPager = (VerticalSwipeViewPager) rootView.findViewById(R.id.filter_info_viewpager);
        viewPager.setAdapter(adapter);
        // 이미지 사이에 공간을 안둠..
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(0);
        // Page changes move the indicator; a vertical swipe hides the panel.
        viewPager.addOnPageChangeListener(new IndicatorPageListener(this));
        viewPager.setVerticalSwipeListener(new SwipeHideListener(this));

        adapter.notifyDataSetChanged();
    }

    private final Activity activity;

    private final View rootView;

    private final CameraModel cameraModel;

    /**
     * Package-visible for FilterInfoSelectListener, which uses it on click.
     */
    CameraSession controller;

    private boolean showing = false;

    private CameraButtonListener stateListener = new FilterInfoShowListener(this);


    private VerticalSwipeViewPager viewPager;

    private View closeButton;

    private View selectButton;

    private FilterInfoPagerAdapter adapter;

    CameraFilterInfoIndicator indicator;

    public final void setController(CameraSession controller) {
        this.controller = controller;

        this.controller.getUiController().addListener(stateListener);
    }

    public final void show() {
        // Set before the animation starts, so isShowing reports the target state while sliding.
        showing = true;
        VisibilityAnimator.setVisibility(rootView, View.VISIBLE, true, VisibilityAnimator.Direction.TO_UP, null);
        adapter.notifyDataSetChanged();

        Analytics.sendEvent("Camera", "filterinfo", "show");
    }

    public final void hide() {
        showing = false;

        VisibilityAnimator.setVisibility(rootView, View.GONE, true, VisibilityAnimator.Direction.TO_DOWN, null);
    }

    public final boolean isShowing() {
        return showing;
    }

}
