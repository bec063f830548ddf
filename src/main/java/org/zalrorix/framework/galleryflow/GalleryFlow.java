/*
 * A Gallery that scales each child around its centre. The scale comes from
 * GalleryFlowImageAdapter.getScale, given whether the child is selected and how far it sits from
 * the selection.
 */
package org.zalrorix.framework.galleryflow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 中间的图片原样显示，两边的图片按GalleryFlowImageAdapter.getScale缩小
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this setting, Gallery never calls getChildStaticTransformation for its children.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		if (!(getAdapter() instanceof GalleryFlowImageAdapter)) {
			return false;
		}
		// 与选中图片相隔的位置数
		int offset = getPositionForView(child) - getSelectedItemPosition();
		// offset is negative to the left of the selection and positive to the right. For example,
		// child 5 with item 3 selected gives 2, and 0 marks the selected child.
		float scale = ((GalleryFlowImageAdapter) getAdapter()).getScale(offset == 0, offset);
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
