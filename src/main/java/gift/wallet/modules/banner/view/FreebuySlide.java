/*
 * Carousel slide that replaces the default image with an animated freebuy drawable and starts it
 * whenever the slide's view is built.
 */
package gift.wallet.modules.banner.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import gift.wallet.R;

public class FreebuySlide extends DefaultSliderView{

    public FreebuySlide(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = super.getView();
        startAnimation(v);
        return v;
    }

    /**
     * Hides the default loading bar, since the image comes from a local resource. The animation
     * runs only because the resource is cast to an AnimationDrawable.
     */
    private void startAnimation(View v) {
        ImageView imageView = (ImageView)v.findViewById(R.id.daimajia_slider_image);
        View progress = v.findViewById(R.id.loading_bar);
        progress.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.freebuy_shot);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)imageView.getDrawable();
        if(mAnimationDrawable != null)
            mAnimationDrawable.start();
    }
}
