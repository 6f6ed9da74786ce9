/*
 * Carousel slide that binds one offer into the banner layout. It loads the cover and icon through
 * Picasso, shows the app name and a coin total, and opens the offer detail screen when the banner
 * is tapped. A slide built with a null offer shows the layout unbound and has no click handler.
 */
package gift.wallet.modules.banner.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

import gift.wallet.R;
import gift.wallet.activities.OfferGameWallDetailActivity;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;

public class OfferBannerSlide extends BaseSliderView{

    public OfferQuestBean offer;

    public OfferBannerSlide(Context context, OfferQuestBean offer) {
        super(context);
        this.offer = offer;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_duapp_task_slide_banner, null);
        bindView(view);
        return view;
    }

    /**
     * Each image is loaded only when its URL is non-empty, so a missing URL leaves the layout's
     * default image. The coin text is the total with a plus prefix: totalCoins 150 shows "+150".
     */
    private void bindView(View view) {
        if(offer != null) {
            ImageView cover = (ImageView)view.findViewById(R.id.native_ad_icon);
            final TextView title = (TextView) view.findViewById(R.id.native_ad_title);

            ImageView headerBg = (ImageView) view.findViewById(R.id.native_ad_media);
            TextView cta = (TextView) view.findViewById(R.id.native_ad_call_to_action);

            if(!TextUtils.isEmpty(offer.pictureUrl)) {
                Picasso.with(getContext()).load(offer.pictureUrl)
                        .placeholder(R.drawable.native_ad_cover_placeholder)
                        .fit().into(headerBg);
            }

            if(!TextUtils.isEmpty(offer.iconUrl)) {
                Picasso.with(getContext()).load(offer.iconUrl)
                        .placeholder(R.drawable.native_ad_icon_placeholder)
                        .fit().into(cover);
            }

            title.setText(offer.appName);
            cta.setText("+"+offer.totalCoins);

            view.findViewById(R.id.iv_coin).setVisibility(View.VISIBLE);

            view.findViewById(R.id.native_ad_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OfferGameWallDetailActivity.class);
                    // The detail screen receives the offer's appId under this extra key. The
                    // reading side must use the same key.
                    intent.putExtra("OfferLikeCashAdapter", offer.appId);
                    mContext.startActivity(intent);
                }
            });

        }

    }


}
