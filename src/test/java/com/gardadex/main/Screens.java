/*
 * Helpers that act as a user on the service screens: choosing spinner rows, typing, pressing
 * dialog buttons, and answering the photo popup with a camera or gallery result. Each gesture that
 * posts work to the main thread is followed by idling the main looper, so callers can assert right
 * away.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.gardadex.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the service screens: choosing, typing, and taking photos. */
final class Screens {

	/** Selects a spinner row; the screen hears of it once, on the next layout, as on a device. */
	static void choose(Activity screen, int spinner, int position) {
		// The property is set only for this call and cleared in finally, even if setSelection
		// throws, so other spinner changes keep Robolectric's default handling.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			((Spinner) screen.findViewById(spinner)).setSelection(position);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		// Idling runs the pending layout, which delivers the selection to the screen's listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives 0 while the spinner has no adapter, so a wait on a count cannot fail with an exception
	 * before the data loads.
	 */
	static int count(Activity screen, int spinner) {
		Spinner view = (Spinner) screen.findViewById(spinner);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	/**
	 * Sets the text directly, so any text watchers on the field run as they would for typed input.
	 */
	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog on top. */
	static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling lets any work the button's handler posted run before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the photo slot, picks Camera in the popup and hands back a photo. */
	static void takePhoto(Activity screen, int imageView) {
		// The slot click opens a popup dialog, and tvCamera in it starts the capture activity for
		// a result.
		screen.findViewById(imageView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The result carries a 320 by 240 bitmap in the "data" extra, which is where the capture
		// intent returns its picture when no output file is named.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, photo);
	}

	/** Taps the photo slot, picks Gallery in the popup and hands back what the picker returned. */
	static void pickFromGallery(Activity screen, int imageView, Intent picked) {
		// picked may be null, which gives a RESULT_OK answer with no data.
		screen.findViewById(imageView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, picked);
	}
}
