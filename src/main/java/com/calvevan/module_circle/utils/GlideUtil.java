/*
 * Static helpers that load an image URL into an ImageView through Glide, each building its own
 * RequestOptions and starting the request at once. Every variant center-crops, caches all data on
 * disk and re-encodes cached results at quality 90. They differ in placeholder and error images,
 * target size, memory caching, transition, and whether the source is decoded as a drawable, an
 * animated GIF or a still bitmap. No state is shared, so calls can be made in any order, and
 * Glide.with(context) ties each request to that context's lifecycle.
 */
package com.calvevan.module_circle.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calvevan.module_circle.R;

/**
 * Glide 圖片加載工具類
 *
 */
public class GlideUtil {

	/**
	 * Default load at normal priority: ic_default_head shows until the request finishes, and the
	 * decoded image is then cross-faded in.
	 */
	public static void getImage(Context context, String url, ImageView imageview){
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.ic_default_head)
				.dontAnimate()
				.centerCrop()
				.priority(Priority.NORMAL)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions().crossFade();
		Glide
				.with(context)
				.load(url)
				.apply(options)
				.transition(drawableTransitionOptions)
				.into(imageview);
	}

	/**
	 * override makes Glide decode to width x height pixels instead of the view's measured size, so
	 * a 100 x 100 request caches and shows a 100 x 100 center-cropped bitmap even when the view is
	 * larger.
	 */
	public static void getImageBySize(Context context, String url, int width, int height, ImageView imageview){
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.ic_default_head)
				.dontAnimate()
				.centerCrop()
				.override(width, height) //圖片尺寸
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions().crossFade();
		Glide
				.with(context)
				.load(url)
				.apply(options)
				.transition(drawableTransitionOptions)
				.into(imageview);
	}

	/**
	 * Both images are caller-supplied drawable resource ids: loading shows while the request runs,
	 * and error replaces it if the load fails. The error id comes before the loading id in the
	 * parameter list.
	 */
	public static void getImageWithErrorLoadingImg(Context context, String url, ImageView imageview, int error, int loading){
		RequestOptions options = new RequestOptions()
				.placeholder(loading)
				.error(error)
				.dontAnimate()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions().crossFade();
		Glide
				.with(context)
				.load(url)
				.apply(options)
				.transition(drawableTransitionOptions)
				.into(imageview);
	}

	/**
	 * Passing true bypasses Glide's memory cache, but DiskCacheStrategy.ALL still lets the request
	 * be served from disk.
	 */
	public static void getImage(Context context, String url, ImageView imageview, boolean skipMemoryCached){
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.ic_default_head)
				.dontAnimate()
				.centerCrop()
				.skipMemoryCache(skipMemoryCached) //是否跳过内存缓存
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions().crossFade();
		Glide
				.with(context)
				.load(url)
				.apply(options)
				.transition(drawableTransitionOptions)
				.into(imageview);
	}

	/**
	 * anim is a view animation resource id that Glide plays on the loaded drawable, in place of
	 * the cross-fade used by the other helpers.
	 */
	public static void getImageWithAnim(Context context, String url, ImageView imageview, int anim){
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.ic_default_head)
				.dontAnimate()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions().transition(anim);
		Glide
				.with(context)
				.load(url)
				.apply(options)
				.transition(drawableTransitionOptions)
				.into(imageview);
	}

	/**
	 * 加载gif
	 */
	public static void getImageByDynamicGif(Context context, String url, ImageView imageview){
		// Unlike the other helpers, dontAnimate is not applied here, so the GIF keeps playing;
		// asGif makes Glide decode the URL only as a GIF.
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.ic_default_head)
				.centerCrop()
				.priority(Priority.NORMAL)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions().crossFade();
		Glide
				.with(context)
				.asGif() //强制显示为gif
				.load(url)
				.apply(options)
				.transition(drawableTransitionOptions)
				.into(imageview);
	}

	/**
	 * 加载静态gif图片（加载出来显示的是一张图片）
	 */
	public static void getImageByStaticGif(Context context, String url, ImageView imageview){
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.ic_default_head)
				.dontAnimate()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		// asBitmap decodes a single still frame, so an animated GIF shows as one picture; no
		// transition is attached.
		Glide
				.with(context)
				.asBitmap()
				.load(url)
				.apply(options)
				.into(imageview);
	}

	/**
	 * Uses the same options and cross-fade as the three-argument getImage, under a separate name.
	 */
	public static void getImageCenterCrop(Context context, String url, ImageView imageview){
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.ic_default_head)
				.dontAnimate()
				.centerCrop()
				.priority(Priority.NORMAL)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.encodeQuality(90); //圖片質量（0-100）;
		DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions().crossFade();
		Glide
				.with(context)
				.load(url)
				.apply(options)
				.transition(drawableTransitionOptions)
				.into(imageview);
	}
}
