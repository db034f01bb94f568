/*
 * Lists followed companies, one row each with name, location and salary range, and lets the user
 * unfollow one from its row. A click on the row's button stores the row index in pos, fills the
 * shared Globals.gNameValuePairs with the company and user ids, and starts a MainAsyncTask to the
 * company_cancel endpoint with this adapter as listener. When the reply arrives, onPostSuccess
 * parses it. On a result of "100" it removes the item at pos from the backing list and refreshes
 * the list. The list is held by reference, so the removal also changes the caller's list.
 */
package com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;
import com.mitara.careerjet.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CompnyFollowAdapter extends BaseAdapter implements
		MainAsynListener<String> {

	ArrayList<JobDetailGetSet> arrayList;
	LayoutInflater inflater;
	Context context;
	/**
	 * Index of the row whose unsubscribe button was clicked last; onPostSuccess reads it, so it is
	 * set before the request starts.
	 */
	int pos;

	public CompnyFollowAdapter(Context context,
			ArrayList<JobDetailGetSet> arrayList) {

		this.arrayList = arrayList;
		this.context = context;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows are never recycled, so the list never hands a view built for one position to
		// another. This holds for an empty list and for one that shrinks while shown.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.adap_compnyfollow, null);

			holder = new ViewHolder();

			holder.txtdetails1 = (TextView) convertView
					.findViewById(R.id.txtdetails1);
			holder.txtdetails2 = (TextView) convertView
					.findViewById(R.id.txtdetails2);
			holder.txtcentertop = (TextView) convertView
					.findViewById(R.id.txtcentertop);
			holder.txtcenterbottom = (TextView) convertView
					.findViewById(R.id.txtcenterbottom);

			holder.btnunsubscribe = (Button) convertView
					.findViewById(R.id.btnunsubscribe);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// All four texts are set on every bind, so a view never keeps text from an earlier item.
		holder.txtdetails1.setText(arrayList.get(position).getCompanyname());
		holder.txtdetails2.setText(arrayList.get(position).getTxtLocation());
		// The upper centre text is always the fixed nodefination string, not item data.
		holder.txtcentertop.setText(R.string.nodefination);
		holder.txtcenterbottom.setText(arrayList.get(position)
				.getTxtSalaryRange());

		holder.btnunsubscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A later click on another row before the reply arrives replaces this value.
				pos = position;

				// Without a connection no request is sent and only the internet dialog opens.
				if (CommonUtilities.getConnectivityStatus(context)) {
					// A fresh list replaces the shared static one on each click; the company id
					// sent is the item's getJobId value.
					Globals.gNameValuePairs = new ArrayList<NameValuePair>();
					Globals.gNameValuePairs.add(new BasicNameValuePair(
							"companyId", arrayList.get(position).getJobId()));
					Globals.gNameValuePairs.add(new BasicNameValuePair(
							"userId", Generalvalues
									.get_UserID((Activity) context)));
					// This adapter is the listener, so the reply comes back through onPostSuccess
					// or onPostError.
					new MainAsyncTask(context, Globals.URL + "company_cancel",
							1, CompnyFollowAdapter.this,
							true, Globals.gNameValuePairs, null,
							context.getResources().getString(
									R.string.loadingplesewait)).execute();

				} else
					CommonUtilities.openInternetDialog(context);

			}
		});

		return convertView;
	}

	@Override
	public void onPostSuccess(String result, int Tag, boolean isSucess) {

		// A failed call or a null body changes nothing.
		if (isSucess && result != null) {

			try {
				Globals.jsonObj = new JSONObject(result);

				// Only a result field equal to "100", ignoring case, counts as success; a missing
				// field makes getString throw JSONException, which is printed and otherwise
				// ignored.
				if (Globals.jsonObj.getString("result").equalsIgnoreCase("100")) {
					CommonUtilities.DialogBox(
							context,
							context.getString(R.string.UnfollowedSuccessfully));
					// Removal shifts later items down one index; notifyDataSetChanged then redraws
					// the list with the new count.
					arrayList.remove(pos);
					notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Errors are ignored, so the row stays in the list.
	 */
	@Override
	public void onPostError(int flag, int error) {

	}

	/**
	 * Caches the row's views so each bind skips the findViewById lookups.
	 */
	public class ViewHolder {

		TextView txtdetails1, txtdetails2, txtcentertop, txtcenterbottom;
		Button btnunsubscribe;

	}

}
