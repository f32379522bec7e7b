/*
 * The constructor builds a black fullscreen layout with three children: a FIT_CENTER image filling
 * the parent, a close button pinned to the top right and an age label pinned to the top left.
 * setImages picks a bitmap by the current configuration's orientation. setAgeRestrictions fills
 * the label and makes it visible. Callers reach the image view and close button through the
 * getters.
 */
package ru.pelraro.android.mytarget.core.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.mytarget.core.ui.views.controls.IconButton;

/**
 * A fullscreen image with a close button in the top right corner and an age label in the top left.
 */
public class FSImageView extends RelativeLayout {

	private ImageView imageView;
	private IconButton closeButton;
	private TextView ageLabel;

	public FSImageView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Added first, so the button and label added after it are drawn on top of the image.
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		closeButton = new IconButton(context);
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(ALIGN_PARENT_TOP);
		closeParams.addRule(ALIGN_PARENT_RIGHT);
		addView(closeButton, closeParams);

		ageLabel = new TextView(context);
		ageLabel.setTextColor(Color.WHITE);
		ageLabel.setBackgroundColor(Color.GRAY);
		// GONE takes no space, and the label stays that way until setAgeRestrictions runs.
		ageLabel.setVisibility(View.GONE);
		LayoutParams ageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ageParams.addRule(ALIGN_PARENT_TOP);
		ageParams.addRule(ALIGN_PARENT_LEFT);
		addView(ageLabel, ageParams);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public IconButton getCloseButton() {
		return closeButton;
	}

	/**
	 * Shows the image for the screen's orientation, or the other one when that is missing.
	 */
	public void setImages(Bitmap landscape, Bitmap portrait, Bitmap close) {
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		Bitmap image = isLandscape ? landscape : portrait;
		// In landscape with a null landscape bitmap, the portrait one is shown. With both null,
		// the view gets a null bitmap and shows no image.
		imageView.setImageBitmap(image != null ? image : isLandscape ? portrait : landscape);
		closeButton.setImageBitmap(close);
	}

	public void setAgeRestrictions(String ageRestrictions) {
		ageLabel.setText(ageRestrictions);
		ageLabel.setVisibility(View.VISIBLE);
	}
}
