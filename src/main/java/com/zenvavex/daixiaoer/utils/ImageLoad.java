/*
 * Loads an image URL into a view with Glide. The Fragment overload ties the request to that
 * fragment's lifecycle, so it stops with the fragment. The Context overload uses whatever
 * lifecycle Glide finds for the context.
 */
package com.zenvavex.daixiaoer.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoad {

    public static void ImageDownload(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void ImageDownload(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }
}
