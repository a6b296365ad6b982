/*
 * Feeds all current promotions into a RecyclerView. onCreateViewHolder inflates a row and Holder
 * finds and styles its two TextViews once; onBindViewHolder then fills them per position. Taps go
 * to PromotionPagerAdapter.open with the activity as context, so the same Image and Video rules
 * apply.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.AllPromotionActivity;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.GetCurrentPromotionResponse;

import java.util.List;

/**
 * Rows of all promotions: title and content. Tapping a row opens it as
 * PromotionPagerAdapter.openFile does.
 */
public class PromotionRecyclerAdapter extends RecyclerView.Adapter<PromotionRecyclerAdapter.Holder>{

	private List<GetCurrentPromotionResponse> promotions;
	private final AllPromotionActivity activity;

	public PromotionRecyclerAdapter(List<GetCurrentPromotionResponse> promotions, AllPromotionActivity activity) {
		super();
		this.promotions = promotions;
		this.activity = activity;
	}

	/**
	 * Caches the two views so binding needs no view lookups; typefaces are set only here, when the
	 * row is created.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		TextView title;
		TextView content;

		Holder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.promotion_row_title);
			content = (TextView) view.findViewById(R.id.promotion_row_content);
			title.setTypeface(MyHollandApplication.boldTypeface);
			content.setTypeface(MyHollandApplication.regularTypeface);
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(activity).inflate(R.layout.promotion_recycler_row, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final GetCurrentPromotionResponse promotion = promotions.get(position);
		holder.title.setText(promotion.getTitle());
		// The else clears text left by an earlier promotion when the holder is recycled.
		if (promotion.getContent() != null)
			holder.content.setText(Html.fromHtml(promotion.getContent()));
		else
			holder.content.setText(null);
		// The listener captures this position's promotion, replacing any set by an earlier bind of
		// the same holder.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionPagerAdapter.open(activity, promotion);
			}
		});
	}

	@Override
	public int getItemCount() {
		return promotions.size();
	}

}
