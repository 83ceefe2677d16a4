/*
 * Glide transformation that centre-crops an image to the requested size and then rounds its
 * corners. The radius, 4 dp converted to pixels, is fixed for each instance at construction.
 * equals, hashCode and the disk-cache key all include it, so images rounded at different densities
 * are cached apart.
 */
package com.velrobex.network.http.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角图片：先居中裁剪（transform 会替换掉 RequestOptions 里的 centerCrop），再切圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.velrobex.network.http.glide.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * 圆角半径（dp）
     */
    private static final int RADIUS_DP = 4;

    private int mRadius;

    public GlideRoundTransform(Context context) {
        // Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 4 × 2.75 +
        // 0.5 = 11.5, which becomes 11.
        mRadius = (int) (context.getResources().getDisplayMetrics().density * RADIUS_DP + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping first means the corners are cut on the final output size, so the radius is not
        // scaled down with the source bitmap.
        return TransformationUtils.roundedCorners(pool, bitmap, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four big-endian bytes of the radius follow the id, so a radius of 11 appends 00 00 00
        // 0B.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadius).array());
    }
}
