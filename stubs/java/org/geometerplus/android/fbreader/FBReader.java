// Stand-in for the customised FBReader module (org.geometerplus), the e-book renderer that no
// registry serves; the renderer is not rebuilt. openBookActivity opens this plain reader screen on
// a downloaded file: it shows the file's text (read as UTF-8 plain text) page by page, turned with
// "上一页" / "下一页" (android:id/button2, android:id/button1), and calls the ReaderLifeCycle as the
// reader does: onCreate, onLoadStart, onLoadComplete, onStart, onResume, onTurnPage with the page
// turned away from and its seconds on screen, toast at either end of the book, onPause,
// onBackClick and onFinishing. The reading time is counted by FBReaderReadTimeUtils.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.util.FBReaderReadTimeUtils;
import org.geometerplus.fbreader.util.TurnPageJudgeUtil;

public class FBReader extends Activity {

    public interface ReaderLifeCycle {
        void onLoadStart(FBReader fbreader);

        void onFinishing(FBReader fbreader);

        void onLoadComplete(FBReader fbreader);

        void share(FBReader fbreader);

        void onCreate(FBReader fbreader);

        void onStart(FBReader fbreader);

        void onResume(FBReader fbreader);

        void onPause(FBReader fbreader);

        boolean onBackClick(FBReader fbreader);

        void toast(FBReader fbreader, String content);

        void onTurnPage(TurnPageJudgeUtil.PageInfo pageInfo);
    }

    private static final int PAGE_CHARS = 150;
    private static final String EXTRA_PATH = "bookPath";
    /** The lifecycle of the book opened last: an Intent can't carry it. */
    private static ReaderLifeCycle lifeCycle;

    private final List<String> pages = new ArrayList<>();
    private int page;
    private long pageShownAt;
    private TextView tvText;
    private TextView tvPage;

    public static void openBookActivity(Context context, String path, ReaderLifeCycle readerLifeCycle) {
        lifeCycle = readerLifeCycle;
        FBReaderReadTimeUtils.reset();
        Intent intent = new Intent(context, FBReader.class).putExtra(EXTRA_PATH, path);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifeCycle.onCreate(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        tvText = new TextView(this);
        tvText.setId(android.R.id.text1);
        root.addView(tvText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tvPage = new TextView(this);
        tvPage.setId(android.R.id.text2);
        root.addView(tvPage);
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button(android.R.id.button2, "上一页", -1));
        buttons.addView(button(android.R.id.button1, "下一页", 1));
        root.addView(buttons);
        setContentView(root);

        lifeCycle.onLoadStart(this);
        String text;
        try {
            text = read(getIntent().getStringExtra(EXTRA_PATH));
        } catch (IOException e) {
            lifeCycle.toast(this, "打开失败");
            finish();
            return;
        }
        for (int i = 0; i < text.length(); i += PAGE_CHARS) {
            pages.add(text.substring(i, Math.min(text.length(), i + PAGE_CHARS)));
        }
        if (pages.isEmpty()) {
            pages.add("");
        }
        lifeCycle.onLoadComplete(this);
        showPage(0);
    }

    private Button button(int id, String text, final int step) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> turn(step));
        return button;
    }

    private static String read(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8").trim();
    }

    private void turn(int step) {
        int target = page + step;
        if (target < 0 || target >= pages.size()) {
            lifeCycle.toast(this, step > 0 ? "已经是最后一页" : "已经是第一页");
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - pageShownAt) / 1000;
        lifeCycle.onTurnPage(new TurnPageJudgeUtil.PageInfo(pages.get(page), seconds));
        showPage(target);
    }

    private void showPage(int target) {
        page = target;
        tvText.setText(pages.get(page));
        tvPage.setText((page + 1) + "/" + pages.size());
        pageShownAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifeCycle.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifeCycle.onResume(this);
        FBReaderReadTimeUtils.resume();
        pageShownAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FBReaderReadTimeUtils.pause();
        lifeCycle.onPause(this);
    }

    @Override
    public void onBackPressed() {
        if (!lifeCycle.onBackClick(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            lifeCycle.onFinishing(this);
        }
        super.finish();
    }
}
