package ru.pelraro.android.mytarget.core.ui.views.controls;

import android.content.Context;
import android.widget.ImageButton;

/**
 * A button drawn by its icon alone.
 */
public class IconButton extends ImageButton {

	public IconButton(Context context) {
		super(context);
		setBackground(null);
	}
}
