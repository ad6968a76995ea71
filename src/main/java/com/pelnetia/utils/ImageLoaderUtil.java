/*
 * Loads images into ImageViews through Glide from files or strings. The variants differ in source
 * type, in whether the image is decoded as a Bitmap, in cache settings and in whether a loader
 * view is hidden when the request ends. One lazily created instance holds the placeholder and
 * error resource ids and the showerror flag, and getDefaultGlideOptions reads them each time a
 * request is built. Setters therefore change only the loads started after they are called.
 */
package com.pelnetia.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelnetia.R;

import java.io.File;

public class ImageLoaderUtil {

    /**
     * Created by getInstance on the first call and returned unchanged on every later call.
     */
    private static ImageLoaderUtil imageLoaderUtil;
    private int placeholderImage = R.drawable.pelnetia_placeholder;
    private int errorImage = R.drawable.pelnetia_placeholder;


    /**
     * Read on every load; when false, requests get no placeholder and a null error drawable.
     */
    public boolean showerror = true;

    public  static ImageLoaderUtil getInstance(){
        if (imageLoaderUtil==null){
            imageLoaderUtil = new ImageLoaderUtil();
        }

        return imageLoaderUtil;
    }


    /**
     * Takes effect only for later loads, because the options are rebuilt for each request.
     */
    public void setPlaceholderImage(int placeholderImage){
        this.placeholderImage = placeholderImage;
    }

    public void setErrorImage(int errorImg){
        this.errorImage = errorImg;
    }

    public void loadImageFromFile(ImageView imageView, File file){
        Glide
                .with(imageView.getContext())
                .asBitmap()
                .load(file)
                .apply(getDefaultGlideOptions())
                .into(imageView);
    }

    /**
     * Glide resolves the string by its form, so this runs the same request as loadImage(ImageView,
     * String).
     */
    public void loadLocalImage(ImageView imageView, String imgUrl){
        Glide
                .with(imageView.getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(getDefaultGlideOptions())
                .into(imageView);
    }


    public void loadImage(ImageView imageView, String imgUrl){
        Glide
                .with(imageView.getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(getDefaultGlideOptions())
                .into(imageView);
    }


    /**
     * Without asBitmap this loads Glide's default Drawable type, and AUTOMATIC lets Glide choose
     * which data to keep in the disk cache.
     */
    public void loadImageWithCache(ImageView imageView, String imgUrl){
        Glide
                .with(imageView.getContext())
                .load(imgUrl)
                .apply(getDefaultGlideOptions())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }
    /**
     * Both the disk cache and the memory cache are bypassed, so each call fetches and decodes the
     * image again.
     */
    public void loadRoundImage(ImageView imageView, String imgUrl){
        Glide
                .with(imageView.getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(getDefaultGlideOptions())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * Hides loaderView once the request ends, whether it succeeds or fails.
     */
    public void loadImage(ImageView imageView, String imgUrl, final View loaderView){
        Glide
                .with(imageView.getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(getDefaultGlideOptions())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        loaderView.setVisibility(View.GONE);
                        // Returning false keeps Glide's normal failure handling, so the error
                        // drawable from the options is still shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        loaderView.setVisibility(View.GONE);
                        // Returning false lets Glide set the bitmap into imageView as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same flow as the String overload, but the source is a File.
     */
    public void loadImage(ImageView imageView, File file , final View loaderView){
        Glide
                .with(imageView.getContext())
                .asBitmap()
                .load(file)
                .apply(getDefaultGlideOptions())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        loaderView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        loaderView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * A new RequestOptions is built on each call, so current field values are used. For example,
     * with the defaults a pending load shows pelnetia_placeholder, and the same image stays if the
     * load fails.
     */
    private RequestOptions getDefaultGlideOptions(){
        RequestOptions requestOptions = new RequestOptions();
        // Scales the image to fit inside the view while keeping its aspect ratio; the optional
        // form skips this for resource types it cannot transform instead of failing.
        requestOptions.optionalCenterInside();
        if(!showerror) {
            requestOptions.error(null);
        }else {
            requestOptions.placeholder(placeholderImage);
            requestOptions.error(errorImage);
        }
        return requestOptions;
    }
}
