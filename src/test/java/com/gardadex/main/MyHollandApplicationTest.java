/*
 * Checks what application start-up sets up: both typefaces, an initialised image loader and the
 * prefs wrapper. It also checks that prefs round-trips strings and ints while the underlying
 * shared preferences file never holds a key or a value as plain text.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardadex.StandInTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

public class MyHollandApplicationTest extends StandInTest {

	@Test
	public void startSetsUpEncryptedPreferencesFontsAndImageLoader() {
		// The test application is the app's own class, so its start-up has already run.
		assertTrue(app instanceof MyHollandApplication);
		assertNotNull(MyHollandApplication.regularTypeface);
		assertNotNull(MyHollandApplication.boldTypeface);
		assertTrue(ImageLoader.getInstance().isInited());

		MyHollandApplication.prefs.putString("Name", "Ravi Patil");
		MyHollandApplication.prefs.putInt("CType", 161);
		assertEquals("Ravi Patil", MyHollandApplication.prefs.getString("Name", ""));
		assertEquals(161, MyHollandApplication.prefs.getInt("CType", 0));
		// CType is read as text too, which works because every value is stored as text
		assertEquals("161", MyHollandApplication.prefs.getString("CType", "CType"));
		// Reads the raw shared preferences: neither the key Name nor its value may appear in
		// readable form.
		String stored = app.getSharedPreferences(MyHollandApplication.prefName, Context.MODE_PRIVATE).getAll().toString();
		assertFalse(stored.contains("Ravi") || stored.contains("Name"));

		// After clear, reads return the caller's default.
		MyHollandApplication.prefs.clear();
		assertEquals("none", MyHollandApplication.prefs.getString("Name", "none"));
	}
}
