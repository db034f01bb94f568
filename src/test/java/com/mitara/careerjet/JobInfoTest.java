/*
 * Tests the job detail screen: its job tab, its company tab with photos and the company's other
 * jobs, switching to another job from that list, and applying. openJob is also used by other test
 * classes. It sets the global tab and job id that the screen reads when it starts, and returns
 * once the company name has loaded. Applying is checked twice. With a complete profile, the apply
 * button gives way to the applied text and stays so on reopening. With an incomplete profile, the
 * personal profile screen opens instead.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.Globals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JobInfoTest extends AppTest {

	/** Opens a job on the job tab, as the result and list screens do, and waits for its company too. */
	static DetailJobInfo openJob(String jobId) {
		// Both globals are set before start, since the screen reads them when it is created.
		Globals.DetailtabNumber = "1";
		Globals.JobId = jobId;
		DetailJobInfo detail = start(DetailJobInfo.class);
		// Waiting on the company name means the company part has loaded as well as the job.
		waitFor(() -> !text(detail, R.id.tattcmpnyname).isEmpty());
		return detail;
	}

	@Test
	public void jobTabCompanyTabAndAnotherJobOfTheCompany() {
		logIn();
		DetailJobInfo detail = openJob("1");
		assertEquals("Java开发工程师", text(detail, R.id.txtposition));
		assertEquals("星辰科技有限公司", text(detail, R.id.txtcName));
		assertEquals("3人", text(detail, R.id.tNeedAmt));
		// The three bright points make one row of three, and the grid is sized to that row.
		GridView spotlight = (GridView) detail.findViewById(R.id.gridSpotlight);
		assertEquals(3, spotlight.getAdapter().getCount());
		View cell = spotlight.getAdapter().getView(0, null, spotlight);
		// UNSPECIFIED specs give the cell's natural height, which must equal the grid's height for
		// a single row.
		cell.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertEquals(cell.getMeasuredHeight(), spotlight.getLayoutParams().height);

		detail.findViewById(R.id.txtcmpnyinfo).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.relTab2).getVisibility());
		assertEquals("500-999人", text(detail, R.id.tcompanyscale));
		assertEquals(3, ((GridView) detail.findViewById(R.id.gridPhotos)).getAdapter().getCount());
		ListView others = (ListView) detail.findViewById(R.id.listOtherJobs);
		assertEquals(3, others.getAdapter().getCount());
		// On these rows getCompanyname holds the job title, as the expected values show.
		assertEquals("Android开发工程师", ((JobDetailGetSet) others.getAdapter().getItem(0)).getCompanyname());

		tapRow(others, 0);
		// Tapping another job switches the screen back to the job tab.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_tab1).getVisibility());
		waitFor(() -> text(detail, R.id.txtposition).equals("Android开发工程师"));
		// The company's other jobs now hold the first job and leave out the one shown.
		waitFor(() -> "Java开发工程师".equals(((JobDetailGetSet) others.getAdapter().getItem(0)).getCompanyname()));
		// The count stays 3: one job came in and the shown one went out.
		assertEquals(3, others.getAdapter().getCount());
	}

	@Test
	public void applyingWithACompleteProfileShowsTheAppliedText() {
		logIn();
		DetailJobInfo detail = openJob("1");
		detail.findViewById(R.id.btnBottom).performClick();
		pressOkOn(detail.getString(R.string.jobapplied));
		assertEquals(View.GONE, detail.findViewById(R.id.btnBottom).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txtApplyed).getVisibility());

		// Another job of the company, picked on the company tab, can still be applied for after
		// a tab switch.
		detail.findViewById(R.id.txtcmpnyinfo).performClick();
		tapRow((ListView) detail.findViewById(R.id.listOtherJobs), 0);
		waitFor(() -> text(detail, R.id.txtposition).equals("Android开发工程师"));
		// Leaving and returning to the job tab redraws it, and it must show the apply button for
		// the new job.
		detail.findViewById(R.id.txtcmpnyinfo).performClick();
		detail.findViewById(R.id.txtjobdetail).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnBottom).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.txtApplyed).getVisibility());

		// Reopened, job 1 still shows as applied, so that state comes from the loaded data.
		DetailJobInfo again = openJob("1");
		assertEquals(View.GONE, again.findViewById(R.id.btnBottom).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.txtApplyed).getVisibility());
	}

	@Test
	public void applyingWithAnIncompleteProfileOpensThePersonalProfile() {
		logIn();
		// User 2's profile is incomplete in the data these tests run against.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserID", "2").commit();
		DetailJobInfo detail = openJob("1");
		detail.findViewById(R.id.btnBottom).performClick();
		Intent next = waitForStarted(detail);
		assertEquals(BuildPersonalProfile.class.getName(), next.getComponent().getClassName());
		BuildPersonalProfile profile = start(BuildPersonalProfile.class, next);
		// The profile screen fills in that user's phone, 13900139000 here.
		waitFor(() -> ((EditText) profile.findViewById(R.id.edttele)).getText().toString().equals("13900139000"));
		// The detail screen keeps its apply button, as no application was made.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnBottom).getVisibility());
	}
}
