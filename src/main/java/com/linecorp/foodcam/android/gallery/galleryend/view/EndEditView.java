/*
 * Contract for the view that shows and edits one gallery item; VideoEndEditLayout implements it
 * with a GL video renderer. Callers set filters, show an item, bind touch handling, request
 * renders, and pause, resume, clear or release the view.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

import unnamed.EditCallbacks;
import unnamed.EditModel;

public interface EndEditView {

	public void setFilter(Activity activity, final FoodFilters.FilterType fo);

	public void release();

	public PhotoEndRenderer getPhotoEndGLSurfaceRenderer();
	
	public void showPhoto(EditModel photo, PhotoEndRenderer.RenderCallback listener);

	public void clearEditView();

	public void onResume();

	public void pauseVideo();

	public void requestRender();
	
	public void bindTouchListener(Activity activity, EditModel photo, EditCallbacks editController, View touchListenerView);

}
