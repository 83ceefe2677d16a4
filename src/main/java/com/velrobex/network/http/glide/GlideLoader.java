/*
 * Static helpers over Glide image loading. The loader, loaderCircle and loaderRound overloads
 * taking a URL all funnel into one private method. It builds centre-cropped, cached options in
 * which the default image serves as both placeholder and error image, adds a round or circle
 * transform picked by a type code, and loads the result into the view. The resource-id variant
 * applies only centre crop through the application context. loaderBackground sets the loaded
 * drawable as the view's background instead of its image.
 */
package com.velrobex.network.http.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrobex.network.R;
import com.velrobex.network.global.RadioApplication;

public class GlideLoader {

    /**
     * Type codes for the private loader; BORN_CODE, or any value other than ROUND_CODE and
     * CIRCLE_CODE, adds no transform.
     */
    public static final int BORN_CODE = 0;
    public static final int CIRCLE_CODE = 1;
    public static final int ROUND_CODE = 2;

    public static void loader(String url, final ImageView imageview) {
        loader(url, imageview, R.mipmap.icon_logo, BORN_CODE);
    }

    public static void loader(String url, final ImageView imageview, int defaultImage) {
        loader(url, imageview, defaultImage, BORN_CODE);
    }

    /**
     * Uses the application context, so the request follows the application's lifecycle rather than
     * the view's screen.
     */
    public static void loader(int resId, final ImageView imageview) {

        RequestOptions mRequestOptions = new RequestOptions()
                .centerCrop();

        Glide.with(RadioApplication.getContext())
                .load(resId)
                .apply(mRequestOptions)
                .into(imageview);
    }

    public static void loaderCircle(String url, final ImageView imageview) {
        loader(url, imageview, R.mipmap.icon_logo, CIRCLE_CODE);
    }

    public static void loaderCircle(String url, final ImageView imageview, int defaultImage) {
        loader(url, imageview, defaultImage, CIRCLE_CODE);
    }

    public static void loaderRound(String url, final ImageView imageview, int defaultImage) {
        loader(url, imageview, defaultImage, ROUND_CODE);
    }

    public static void loaderRound(String url, final ImageView imageview) {
        loader(url, imageview, R.mipmap.icon_logo, ROUND_CODE);
    }


    public static void loaderBackground(String url, ImageView mImageView) {
        // A SimpleTarget gives Glide no view size, so the image loads at its original size; the
        // background changes only on success, with no placeholder or error image.
        Glide.with(mImageView.getContext())
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mImageView.setBackground(resource);
                    }
                });
    }


    private static void loader(String url, final ImageView imageview, int defaultImage, int Type) {
        // All disk-cache variants are kept and the memory cache stays enabled; dontAnimate stops
        // the fade when the image replaces the placeholder.
        RequestOptions mRequestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImage)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(defaultImage);

        if (Type == ROUND_CODE) {
            mRequestOptions.transform(new GlideRoundTransform(imageview.getContext()));
        } else if (Type == CIRCLE_CODE) {
            mRequestOptions.transform(new GlideCircleTransform(imageview.getContext()));
        }

        Glide.with(imageview.getContext())
                .load(url)
                .apply(mRequestOptions)
                .into(imageview);
    }
}
