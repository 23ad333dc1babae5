/*
 * A Glide bitmap transformation that rounds corners, with the radius turned once from dp into
 * pixels. The disk-cache key, equals and hashCode all depend only on that pixel radius. Two
 * instances that round to the same pixel value therefore count as equal and share cached results,
 * while different radii never do.
 */
package com.talberel.jump.alive.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 圆角图片：radius 为 dp
 */
class GlideRoundTransform(context: Context, radius: Int) : BitmapTransformation() {

    /**
     * Rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
     */
    private val radiusPx: Int = (radius * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$radiusPx".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radiusPx == radiusPx

    override fun hashCode(): Int = "GlideRoundTransform".hashCode() + radiusPx
}
