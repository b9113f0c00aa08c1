// Stands in for AndroidPdfViewer 3.x (com.github.barteksc:android-pdf-viewer, PdfiumAndroid inside), for
// the members the app calls: fromFile(File).defaultPage(int).enableAnnotationRendering(boolean)
// .scrollHandle(ScrollHandle).load(). It renders the document with the framework's
// android.graphics.pdf.PdfRenderer: each page into a bitmap as wide as the view, shown one under the
// other in a vertical scrolling list, starting at the default page. Pages are rendered on one
// background thread and added as they are ready. The framework renderer always draws the annotations
// marked for display, so enableAnnotationRendering only records the wish. A file that cannot be
// rendered (or a runtime without the framework's PDF renderer) shows a one-line message instead.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private final ScrollView scrollView;
    private final LinearLayout pageContainer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService renderExecutor = Executors.newSingleThreadExecutor();
    private ScrollHandle scrollHandle;
    /** Bumped by every load and recycle, so a render still running for an old document is dropped. */
    private volatile int generation;
    private int currentPage = -1;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::onPagesScrolled;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        // Pages sit in a plain vertical ScrollView, so unlike the library's PDFView there is no
        // pinch or double-tap zoom and no horizontal swiping.
        scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        pageContainer = new LinearLayout(context);
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pageContainer, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Drops the shown document and its bitmaps. */
    private void recycle() {
        generation++;
        pageContainer.removeAllViews();
        currentPage = -1;
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
            scrollHandle = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void load(final Configurator configurator) {
        recycle();
        final int loadGeneration = generation;
        scrollHandle = configurator.scrollHandle;
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
        // The page width is fixed when load runs, so a later change in the view's size does not
        // re-render the pages, whereas the library's PDFView lays its pages out again when its
        // size changes.
        final int pageWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        final int pageGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        renderExecutor.execute(() -> {
            ParcelFileDescriptor descriptor = null;
            PdfRenderer renderer = null;
            try {
                descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                int pageCount = renderer.getPageCount();
                // Every page is rendered once at view width and kept as a bitmap in its own
                // ImageView, so memory grows with the page count; the library instead renders only
                // the visible parts at the current zoom and caches them.
                for (int i = 0; i < pageCount && loadGeneration == generation; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    int width = Math.max(1, pageWidth);
                    int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    final int index = i;
                    final boolean last = i == pageCount - 1;
                    mainHandler.post(() -> addPage(loadGeneration, index, bitmap, pageGap, last, configurator.defaultPage));
                }
            } catch (IOException | RuntimeException | LinkageError e) {
                // LinkageError: no PDF renderer in this runtime (e.g. a JVM host without pdfium)
                Log.e(TAG, "cannot render " + configurator.file, e);
                mainHandler.post(() -> showError(loadGeneration));
            } finally {
                if (renderer != null) {
                    renderer.close();
                }
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private void showError(int loadGeneration) {
        if (loadGeneration != generation) {
            return;
        }
        TextView message = new TextView(getContext());
        message.setText("无法显示该 PDF 文件");
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, messageTopPadding(), 0, 0);
        pageContainer.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int messageTopPadding() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    private void addPage(int loadGeneration, int index, Bitmap bitmap, int pageGap, boolean last, final int defaultPage) {
        if (loadGeneration != generation) {
            bitmap.recycle();
            return;
        }
        ImageView pageView = new ImageView(getContext());
        pageView.setAdjustViewBounds(true);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pageView.setImageBitmap(bitmap);
        pageView.setContentDescription("page " + (index + 1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (index > 0) {
            lp.topMargin = pageGap;
        }
        pageContainer.addView(pageView, lp);
        if (last) {
            scrollView.post(() -> {
                if (loadGeneration != generation) {
                    return;
                }
                int target = Math.max(0, Math.min(defaultPage, pageContainer.getChildCount() - 1));
                View targetView = pageContainer.getChildAt(target);
                scrollView.scrollTo(0, targetView == null ? 0 : targetView.getTop());
                onPagesScrolled();
            });
        }
    }

    private void onPagesScrolled() {
        int count = pageContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int scrollY = scrollView.getScrollY();
        int page = 0;
        for (int i = 0; i < count; i++) {
            if (pageContainer.getChildAt(i).getTop() <= scrollY) {
                page = i;
            } else {
                break;
            }
        }
        if (page != currentPage) {
            currentPage = page;
            if (scrollHandle != null) {
                scrollHandle.setPageNum(page + 1);
            }
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private boolean annotationRendering = false;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
