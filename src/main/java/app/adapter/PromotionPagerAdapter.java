/*
 * Builds ViewPager pages for current promotions and opens a promotion's media. instantiateItem
 * inflates a page per GetCurrentPromotionResponse, rendering HTML content and loading the picture
 * through the shared ImageLoader when the type is Image. openFile and the static open share one
 * type test, so the pager and PromotionRecyclerAdapter start the same activity for the same
 * promotion.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.ImageLargeActivity;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.main.VideoPlayActivity;
import com.gardadex.model.GetCurrentPromotionResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of the promotions pop-up: title, content and, for an image promotion, the picture.
 * Type "Image" means FilePath is an image URL, Type "Video" means FilePath is a YouTube video id
 * (compared ignoring case); other promotions have nothing to open.
 */
public class PromotionPagerAdapter extends PagerAdapter{

	/**
	 * Kept so openFile can start activities; it may be any Context, which open handles with a task
	 * flag.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<GetCurrentPromotionResponse> promotions;

	public PromotionPagerAdapter(Context context, List<GetCurrentPromotionResponse> promotions) {
		super();
		this.context = context;
		this.promotions = promotions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return promotions.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.promotion_page, container, false);
		GetCurrentPromotionResponse promotion = promotions.get(position);
		TextView promotion_title = (TextView) page.findViewById(R.id.promotion_title);
		TextView promotion_content = (TextView) page.findViewById(R.id.promotion_content);
		ImageView promotion_image = (ImageView) page.findViewById(R.id.promotion_image);
		promotion_title.setText(promotion.getTitle());
		// Content is HTML, so tags become styled text; a null content leaves the layout's own text
		// in place.
		if (promotion.getContent() != null)
			promotion_content.setText(Html.fromHtml(promotion.getContent()));
		promotion_title.setTypeface(MyHollandApplication.boldTypeface);
		promotion_content.setTypeface(MyHollandApplication.regularTypeface);
		// A non-image page hides the ImageView so it takes no space, e.g. a Video promotion shows
		// only title and content.
		if ("Image".equalsIgnoreCase(promotion.getType()))
			ImageLoader.getInstance().displayImage(promotion.getFilePath(), promotion_image);
		else
			promotion_image.setVisibility(View.GONE);
		// The pager requires the page to be attached here; the returned view is also the key
		// isViewFromObject compares.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void openFile(int position) {
		open(context, promotions.get(position));
	}

	/**
	 * Opens an image promotion in ImageLargeActivity and a video promotion in VideoPlayActivity,
	 * with the content as description. Also used by PromotionRecyclerAdapter.
	 */
	static void open(Context context, GetCurrentPromotionResponse promotion) {
		Intent i;
		// Only Image and Video are handled; FilePath travels under URL or VideoId depending on the
		// type.
		if ("Image".equalsIgnoreCase(promotion.getType())) {
			i = new Intent(context, ImageLargeActivity.class);
			i.putExtra("URL", promotion.getFilePath());
		} else if ("Video".equalsIgnoreCase(promotion.getType())) {
			i = new Intent(context, VideoPlayActivity.class);
			i.putExtra("VideoId", promotion.getFilePath());
		} else
			return;
		// Any other type has already returned above, so nothing opens and no extras are built.
		i.putExtra("Description", promotion.getContent());
		// Starting an activity from a non-Activity context, such as an application context, needs
		// FLAG_ACTIVITY_NEW_TASK; an Activity keeps the new screen in its own task.
		if (!(context instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
