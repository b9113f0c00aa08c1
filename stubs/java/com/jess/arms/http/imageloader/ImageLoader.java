// Stands in for MVPArms: the image loader the app injects; the app only holds it, so it is a plain type.
package com.jess.arms.http.imageloader;

public class ImageLoader {
}
