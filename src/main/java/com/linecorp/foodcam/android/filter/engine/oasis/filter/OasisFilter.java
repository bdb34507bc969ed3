package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import unnamed.Filter;

/**
 * A render step of the camera and editor pipelines: onDraw takes a texture and returns the id of
 * the texture holding its result, which the next step takes as input.
 */
public abstract class OasisFilter extends Filter.BaseFilter {
}
