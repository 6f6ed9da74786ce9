/*
 * Holds a list item that shows a coin image, an amount and a text field. The views are looked up
 * once in the constructor, so later binding code reads the public fields directly.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class CoinViewHolder extends RecyclerViewHolder {

    public ImageView coinLogo = null;
    public TextView coinAmount = null;
    public TextView coinPrief = null;

    public CoinViewHolder(Context context, View view) {
        super(context,view);
        initViews();
    }

    public void initViews() {
        coinLogo = findView(R.id.coin_logo);
        coinAmount = findView(R.id.coin_amount);
        coinPrief = findView(R.id.coin_prief);
    }
}
