package com.ixdetia.educationroom.util;

/**
 * Shows a chat picture large. The chat tab keeps one; its rows open nothing yet, so it holds no
 * members.
 */
public class PicturePreviewPopWindowUtil {
}
