/*
 * Keeps the Fresco rounding of this drawee in step with two fields, the type and the corner
 * radius. Every constructor, both setters and a replaced hierarchy call applyRounding, which
 * writes new rounding params into the current hierarchy.
 */
package com.torrano.freshone.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A round image (avatars, photos): type 0 (the default) is a circle, type 1 a rectangle with
 * corners of setmBorderRadius pixels.
 */
public class CycleImageView extends SimpleDraweeView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int mType = TYPE_CIRCLE;
    private int mBorderRadius;

    public CycleImageView(Context context) {
        super(context);
        applyRounding();
    }

    public CycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRounding();
    }

    public CycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRounding();
    }

    public void setType(int type) {
        mType = type;
        applyRounding();
    }

    public void setmBorderRadius(int borderRadius) {
        mBorderRadius = borderRadius;
        applyRounding();
    }

    /** A hierarchy set later keeps the rounding of this view. */
    @Override
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        super.setHierarchy(hierarchy);
        applyRounding();
    }

    private void applyRounding() {
        // Before a hierarchy exists nothing can be rounded; the fields are kept and applied once
        // setHierarchy runs.
        if (!hasHierarchy()) {
            return;
        }
        // Any type other than TYPE_ROUND, not only TYPE_CIRCLE, gives a circle.
        getHierarchy().setRoundingParams(mType == TYPE_ROUND
                ? RoundingParams.fromCornersRadius(mBorderRadius) : RoundingParams.asCircle());
    }
}
