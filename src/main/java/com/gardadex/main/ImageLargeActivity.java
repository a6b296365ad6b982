/*
 * Full-screen viewer for one image named by the "URL" intent extra, with an optional HTML caption
 * taken from "Description". onCreate inflates the layout and calls loadContent, which enables the
 * Up arrow, starts an asynchronous load through the shared ImageLoader and fills in the caption;
 * tapping Up closes the screen.
 */
package com.gardadex.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLargeActivity extends AppCompatActivity {

    private TouchImageView imageView;
    private Bitmap bitmap = null;

    private void loadContent() {

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        imageView = (TouchImageView) findViewById(R.id.view_large_image);
        // The bitmap arrives later, in the listener; until then the view keeps whatever the layout
        // gave it, and a null bitmap leaves it unchanged.
        ImageLoader.getInstance().loadImage(getIntent().getStringExtra("URL"), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;

                if (bitmap != null) imageView.setImageBitmap(bitmap);
            }
        });

        TextView des = (TextView) findViewById(R.id.description);
        des.setTypeface(MyHollandApplication.regularTypeface);

        // The caption is set only when the extra exists, and it is parsed as HTML, so tags in it
        // are rendered rather than shown.
        if (getIntent().getStringExtra("Description") != null) {
            des.setText(Html.fromHtml(getIntent().getStringExtra("Description")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_large);

        loadContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled because true is returned after the switch, but only
        // home does anything.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }
}
