/*
 * Tests following and unfollowing companies. A company is followed from a job's company tab, found
 * in the follow list reached from profile row 3, and opened back on its company tab. The second
 * test starts from one existing follow. It checks that unfollowing drops the row in place, and
 * that a freshly opened screen shows the no-company notice.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.Ralvivik.JobDetailGetSet;

import org.junit.Test;

public class FollowTest extends AppTest {

	@Test
	public void followedCompanyIsListedAndOpensOnItsTab() {
		logIn();
		DetailJobInfo detail = JobInfoTest.openJob("1");
		// The bottom button is pressed on the company tab, where it acts on the company.
		detail.findViewById(R.id.txtcmpnyinfo).performClick();
		detail.findViewById(R.id.btnBottom).performClick();
		pressOkOn(detail.getString(R.string.companyfollowed));

		// Profile row 3 is the one leading to the follow list.
		Intent next = profileRow(3);
		assertEquals(CompanyFollow.class.getName(), next.getComponent().getClassName());
		CompanyFollow follows = start(CompanyFollow.class, next);
		ListView list = (ListView) follows.findViewById(R.id.listcompnyfollow);
		waitFor(() -> list.getAdapter() != null);
		// Two rows: the earlier follow plus the one just added, which sits at index 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("星辰科技有限公司", ((JobDetailGetSet) list.getAdapter().getItem(1)).getCompanyname());

		// The row's tap starts the detail screen, which opens on its company tab with the follow
		// label on the bottom button.
		tapRow(list, 1);
		DetailJobInfo company = start(DetailJobInfo.class, waitForStarted(follows));
		waitFor(() -> text(company, R.id.tattcmpnyname).equals("星辰科技有限公司"));
		assertEquals(View.VISIBLE, company.findViewById(R.id.relTab2).getVisibility());
		assertEquals(View.GONE, company.findViewById(R.id.layout_tab1).getVisibility());
		assertEquals(company.getString(R.string.follow), text(company, R.id.btnBottom));
	}

	@Test
	public void unfollowingDropsTheCompany() {
		logIn();
		CompanyFollow follows = start(CompanyFollow.class);
		ListView list = (ListView) follows.findViewById(R.id.listcompnyfollow);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnunsubscribe).performClick();
		pressOkOn(follows.getString(R.string.UnfollowedSuccessfully));
		// The row leaves the adapter straight away, without reopening the screen.
		assertEquals(0, list.getAdapter().getCount());

		// A new screen loads the list again, so its empty notice shows the unfollow was kept.
		CompanyFollow again = start(CompanyFollow.class);
		waitFor(() -> again.findViewById(R.id.txNoCompany).getVisibility() == View.VISIBLE);
	}
}
