/*
 * Hosts a NewsFragment that opens at the position passed in the "selectedItemPos" extra.
 */
package gift.wallet.activities;

import android.os.Bundle;

import gift.wallet.R;
import gift.wallet.fragments.NewsFragment;

public class NewsActivity extends BaseActivity {
    /**
     * Defaults to 0 when there is no intent or the extra is missing.
     */
    private int selectedPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        if(getIntent()!=null)
            selectedPos = getIntent().getIntExtra("selectedItemPos",0);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, NewsFragment.newInstance(selectedPos)).commit();
    }

    @Override
    protected void setupViews() {

    }
}
