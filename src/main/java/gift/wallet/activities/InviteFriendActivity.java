/*
 * Hosts the invite screen by placing one InviteFragment in its container, and sets the toolbar's
 * back text and title visibility.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import gift.wallet.R;
import gift.wallet.fragments.InviteFragment;

public class InviteFriendActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_invitefriend);

		fragmentManager = getSupportFragmentManager();
		// On recreation the fragment manager restores the existing fragment, so adding only when
		// there is no saved state avoids stacking a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.fragment_container, new InviteFragment());
			ft.commit();
		}
	}

	@Override
	protected void setupViews() {
		//  Set Up Title Bar and back button
		toolbar.setBackVisible(true);
		toolbar.setTitleVisible(true);
		toolbar.setBackText(getResources().getString(R.string.invitefriendactivity_backtitle));
	}

}
