/*
 * Drives a two-level expandable list for commissioning checks. Each group row shows a
 * CommissionCheckModel's description, and its children are looked up in the map by that group's
 * RECNO, so getChildrenCount and getChild go through the same key. A child tap builds an intent
 * from both the child and its group and starts PopupActivity from the activity. Every group's
 * RECNO must map to a list, because the lookup result is used without a check.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.CommissioningActivity;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.main.PopupActivity;
import com.gardadex.model.ChieldViewModel;
import com.gardadex.model.CommissionCheckModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Commissioning check list: groups are the check groups, their items come from the map under the
 * group's RECNO. Tapping an item opens PopupActivity for it.
 */
public class CommissionCheckAdapter extends BaseExpandableListAdapter{

	private LayoutInflater inflater;
	private final CommissioningActivity activity;
	private ArrayList<CommissionCheckModel> groups;
	/**
	 * Child lists keyed by group RECNO; a group with no children needs an empty list here rather
	 * than no entry.
	 */
	private HashMap<String, List<ChieldViewModel>> children;

	public CommissionCheckAdapter(Context context, CommissioningActivity activity,
			ArrayList<CommissionCheckModel> groups, HashMap<String, List<ChieldViewModel>> children) {
		super();
		this.activity = activity;
		this.groups = groups;
		this.children = children;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groups.get(groupPosition).getRECNO()).size();
	}

	@Override
	public CommissionCheckModel getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ChieldViewModel getChild(int groupPosition, int childPosition) {
		return children.get(groups.get(groupPosition).getRECNO()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, which change whenever the lists change, so they are reported as not
	 * stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View myView = convertView;
		// Reuses a recycled row when one is offered; text and typeface are set on every call, so
		// no stale title survives.
		if (myView == null)
			myView = inflater.inflate(R.layout.commission_check_group_row, parent, false);
		TextView check_group_title = (TextView) myView.findViewById(R.id.check_group_title);
		check_group_title.setText(getGroup(groupPosition).getDESCRIPTION());
		check_group_title.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View myView = convertView;
		if (myView == null)
			myView = inflater.inflate(R.layout.commission_check_child_row, parent, false);
		final CommissionCheckModel group = getGroup(groupPosition);
		final ChieldViewModel child = getChild(groupPosition, childPosition);
		TextView check_child_title = (TextView) myView.findViewById(R.id.check_child_title);
		check_child_title.setText(child.getDESCRIPTION());
		check_child_title.setTypeface(MyHollandApplication.regularTypeface);
		// The listener is replaced on each bind, so a recycled row always opens the child it
		// currently shows.
		myView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup gets the child's RECNO and description plus the group's description
				// and unique number, under the keys RECNO, Childdes, Des and Uni.
				Intent i = new Intent(activity, PopupActivity.class);
				i.putExtra("RECNO", child.getRECNO());
				i.putExtra("Des", group.getDESCRIPTION());
				i.putExtra("Uni", group.getUniqueNo());
				i.putExtra("Childdes", child.getDESCRIPTION());
				activity.startActivity(i);
			}
		});
		return myView;
	}

	/**
	 * Returning true lets child rows receive selection and clicks.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
