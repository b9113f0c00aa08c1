/*
 * Subclasses the support FileProvider without changes, inheriting all of its behaviour.
 */
package com.calvevan.common.res.provider;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
