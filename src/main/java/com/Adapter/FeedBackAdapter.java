/*
 * Renders job items in one of three row styles chosen by the tag string fixed at construction.
 * "Feed" shows company, job, location, salary, date and a label. "Certify" shows the label as a
 * title with a certificate image. "Points" shows a name, an icon and an action button. One layout
 * holds all three sections, and getView makes only the tag's section visible when it inflates a
 * row. The Points button on the second row opens a two-button dialog built by showPointsDialog,
 * which keeps that dialog in list_dialog.
 */
package com.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.CommonUtilities;
import com.mitara.careerjet.R;

import java.util.ArrayList;

public class FeedBackAdapter extends BaseAdapter {
	ArrayList<JobDetailGetSet> arrayList;
	LayoutInflater inflater;
	Context context;
	/**
	 * Must not be null, because getView calls tag.equals on every bind; any value other than the
	 * three known ones makes no section visible and binds no data.
	 */
	String tag;
	/**
	 * Dialog last shown by showPointsDialog, kept so the next call can close it first.
	 */
	Dialog list_dialog;

	public FeedBackAdapter(Context context,
			ArrayList<JobDetailGetSet> arrayList, String tag) {

		this.arrayList = arrayList;
		this.context = context;

		inflater = LayoutInflater.from(context);
		this.tag = tag;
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
		// Rows are never recycled, so a view never goes to a position other than the one that
		// created it, however many rows the list has.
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

			convertView = inflater.inflate(R.layout.adap_feedback, null);

			holder = new ViewHolder();

			holder.relFeedbck = (RelativeLayout) convertView
					.findViewById(R.id.relFeedbck);
			holder.relCertification = (RelativeLayout) convertView
					.findViewById(R.id.relCertification);
			holder.txtdetails1 = (TextView) convertView
					.findViewById(R.id.txtdetails1);
			holder.txtdetails2 = (TextView) convertView
					.findViewById(R.id.txtdetails2);
			holder.txtdetails3 = (TextView) convertView
					.findViewById(R.id.txtdetails3);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txtbelowright = (TextView) convertView
					.findViewById(R.id.txtbelowright);
			holder.txtdetails4end = (TextView) convertView
					.findViewById(R.id.txtdetails4end);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			holder.imgCertificate = (ImageView) convertView
					.findViewById(R.id.imgCertificate);
			
			
			holder.relMain=(RelativeLayout) convertView
					.findViewById(R.id.relMain);
			
			holder.txta_title = (TextView) convertView
					.findViewById(R.id.txta_title);
			
			holder.txta_titlemiddle = (TextView) convertView
					.findViewById(R.id.txta_titlemiddle);
			
			holder.txta_titleend = (TextView) convertView
					.findViewById(R.id.txta_titleend);
			holder.im_icon=(ImageView) convertView.findViewById(R.id.im_icon);
			holder.im_iconend=(Button) convertView.findViewById(R.id.im_iconend);
			

			// Visibility is set only when a row is inflated, which suffices because the tag never
			// changes for this adapter.
			if (tag.equals("Feed")) {
				holder.relFeedbck.setVisibility(View.VISIBLE);
			} else if (tag.equals("Certify")) {
				holder.relCertification.setVisibility(View.VISIBLE);
			} else if (tag.equals("Points")) {
				
				holder.relMain.setVisibility(View.VISIBLE);
			}

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Binding runs on every call and uses the same tag test, so it fills only the section made
		// visible above.
		if (tag.equals("Feed")) {

			holder.txtdetails1
					.setText(arrayList.get(position).getCompanyname());
			holder.txtdetails2.setText(arrayList.get(position).getJobName());
			holder.txtdetails3
					.setText(arrayList.get(position).getTxtLocation());
			holder.txtdetails4end.setText(arrayList.get(position)
					.getTxtSalaryRange());
			holder.txtDate.setText(arrayList.get(position)
					.getTxtPublishingDate());
			holder.txtbelowright.setText(arrayList.get(position).getLabelSort());

		} else if (tag.equals("Certify")) {

			// trim drops surrounding whitespace from the label; a null label throws here.
			holder.txtTitle.setText(arrayList.get(position).getLabelSort()
					.trim());

			// Image loading is left to CommonUtilities, given the item's image URL and the target
			// view.
			CommonUtilities.getDisplayImageCertify(context,
					arrayList.get(position).getImageUrl(),
					holder.imgCertificate, 0);

		}

		else if (tag.equals("Points")) {
		
			holder.txta_title
					.setText(arrayList.get(position).getCompanyname());
			
			// The icon comes from the item's image URL, while the title uses its company name.
			CommonUtilities.getDisplayImage(context, arrayList.get(position).getImageUrl(),
					holder.im_icon, 8);
			
			// Only the first two rows get the dialyattendence label; other rows keep whatever text
			// the layout gives the button.
			if (position==0)
				holder.im_iconend.setText(R.string.dialyattendence);
			if (position==1)
				holder.im_iconend.setText(R.string.dialyattendence);
			
			// position is final, so the listener keeps the index of the row it was bound for.
			holder.im_iconend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(position==0)
					{
								
							
					}
					if(position==1)
					{
											
						
						// Only the row at index 1 opens the points dialog.
						showPointsDialog();
						
					}
				}
			});
			
		}

		return convertView;
	}

	public class ViewHolder {

		TextView txtdetails1, txtdetails2, txtdetails3, txtDate,
				txtbelowright, txtdetails4end,txta_title,txta_titlemiddle,txta_titleend;
		public TextView txtTitle;
		
		ImageView im_icon;
		public ImageView imgCertificate;
		public RelativeLayout relFeedbck, relCertification,relMain;
		
		Button im_iconend;

	}

	/**
	 * Shows the dialog41points layout in a title-less dialog; a dialog still showing from an
	 * earlier call is dismissed first, so only one is on screen.
	 */
	public void showPointsDialog() {

		if (list_dialog != null && list_dialog.isShowing()) {
			list_dialog.dismiss();
		}

		list_dialog = new Dialog(context);

		list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Only the layout's own background is visible.
		list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		list_dialog.setContentView(R.layout.dialog41points);

		// Both buttons, btn1 and btn2, only close the dialog; neither sends nor stores anything.
		Button btnCancel = (Button) list_dialog.findViewById(R.id.btn1);
		Button btnOk = (Button) list_dialog.findViewById(R.id.btn2);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				list_dialog.dismiss();

			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				list_dialog.dismiss();
			}
		});

		list_dialog.show();

	}

}
