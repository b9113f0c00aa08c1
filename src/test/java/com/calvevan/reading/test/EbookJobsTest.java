/*
 * Robolectric tests drive e-book reading end to end. Each test logs in a student and opens a
 * book's web page, then calls the page's openBook bridge and polls until the reader starts or a
 * toast appears. The first test turns pages while simulated time passes, goes back, and checks the
 * single reading record the server stored. The second checks that an unsupported format or a
 * missing file leaves the web page in front and stores nothing.
 */
package com.calvevan.reading.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IOpenWebPageService;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.webframework.WebPageActivity;
import com.project.common.api.Api;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/**
 * E-book reading: a book's page calls openBook, the reader service downloads the book from its
 * address and opens it in the reader, and what was read goes to the stand-in server when the reader
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EbookJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Screens screens;
    private State server;

    @Before
    public void openBookPage() throws Exception {
        // The server state is kept so tests can inspect the reading records it received.
        server = AppHost.server().state;
        AppHost.logIn("stu01");
        // Clears activities started earlier, so the next queued start comes from this test.
        shadowOf(app).clearNextStartedActivities();
        screens = new Screens();
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app, Api.H5_DOMAIN + "/new-qd-reading/index.html#/details?bookId=304", "");
        screens.follow();
    }

    private void openBook(long bookId, String format, String address) throws Exception {
        // The toast count is taken first, so the loop stops only on a toast shown after this call.
        int toasts = ShadowToast.shownToastCount();
        AppHost.callBridge(screens.current(), "openBook",
                "{\"bookId\":" + bookId + ",\"formatType\":\"" + format + "\",\"bookUrl\":\"" + address + "\"}");
        // the download runs on its own threads, as fast as the server sends: until the reader opens or a toast says why not
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null && ShadowToast.shownToastCount() == toasts; i++) {
            // The loop allows at most 100 rounds of 100 ms, about ten seconds, before following
            // whatever screen is current.
            Thread.sleep(100);
            AppHost.settle();
        }
        // After the loop, this is the reader if it opened, or still the web page if a toast came
        // instead.
        screens.follow();
    }

    private String text(int id) {
        return ((TextView) screens.current().findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentOpensAnEbookTurnsPagesAndTheReadingIsStored() throws Exception {
        openBook(304, "TXT", AppHost.server().baseUrl() + "files/book304.txt");
        assertEquals(FBReader.class, screens.current().getClass());
        String book = new String(Files.readAllBytes(AppHost.sample("book304.txt").toPath()), StandardCharsets.UTF_8).trim();
        // The reader's first page is the first 150 characters of the trimmed book text.
        String first = book.substring(0, 150);
        assertEquals(first, text(android.R.id.text1));
        // The indicator reads current page over total pages, so this book splits into three pages.
        assertEquals("1/3", text(android.R.id.text2));

        // Six simulated seconds pass on page one before the page is turned.
        AppHost.advance(6000);
        screens.current().findViewById(android.R.id.button1).performClick();
        assertEquals("2/3", text(android.R.id.text2));
        AppHost.advance(2000);
        screens.current().findViewById(android.R.id.button1).performClick();
        assertEquals("3/3", text(android.R.id.text2));
        screens.back();

        assertEquals(WebPageActivity.class, screens.current().getClass());
        assertEquals(1, server.userReads.size());
        State.UserRead read = server.userReads.get(0);
        assertEquals(1001, read.userId);
        assertEquals(304, read.bookId);
        assertEquals("100 to start, plus the first page, read 6 s; the second, read 2 s, does not count",
                100 + first.length(), read.wordNumber);
        // 6 s on the first page plus 2 s on the second gives 8; going back right after the last
        // turn adds none.
        assertEquals(8, read.useTime);
    }

    @Test
    public void aFormatTheReaderDoesNotTakeOrABookThatIsNotThereOpensNoReader() throws Exception {
        openBook(306, "pdf", AppHost.server().baseUrl() + "files/sample.pdf");
        assertEquals("不支持pdf格式文件", ShadowToast.getTextOfLatestToast());
        assertEquals(WebPageActivity.class, screens.current().getClass());

        openBook(305, "epub", AppHost.server().baseUrl() + "files/no-such-book.epub");
        assertEquals("这本书不存在哦", ShadowToast.getTextOfLatestToast());
        assertEquals(WebPageActivity.class, screens.current().getClass());
        // Neither failed open leaves a reading record.
        assertTrue(server.userReads.isEmpty());
    }
}
