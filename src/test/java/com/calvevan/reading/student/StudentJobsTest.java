/*
 * Robolectric tests that log a student in and walk the student's jobs from the main screen's tabs
 * through the screens they start, checking views, toasts and the server's state. Screens are
 * mostly not tracked. Instead, next() takes the next intent the application started, and open()
 * builds that screen from the intent, so each started screen must be consumed in the order it was
 * started. tab and child find fragments by type. rows, row and texts lay out a RecyclerView so the
 * holder at a position exists before its views are read. Only two tests use a Screens tracker, for
 * back presses and scanning.
 */
package com.calvevan.reading.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.common.res.activity.UserInfoPwdActivity;
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity;
import com.calvevan.lib.reading.mvp.activity.ReadingBookActivity;
import com.calvevan.lib.reading.mvp.activity.ReadingDetailActivity;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.activity.LoginActivity;
import com.calvevan.reading.student.activity.StudentBookshelfActivity;
import com.calvevan.reading.student.activity.StudentChangePhoneActivity;
import com.calvevan.reading.student.activity.StudentFindGoodBookActivity;
import com.calvevan.reading.student.activity.StudentMainActivity;
import com.calvevan.reading.student.activity.StudentMessageListActivity;
import com.calvevan.reading.student.activity.StudentReadTaskActivity;
import com.calvevan.reading.student.activity.StudentSearchBookActivity;
import com.calvevan.reading.student.activity.StudentSettingActivity;
import com.calvevan.reading.student.activity.StudentUserInfoActivity;
import com.calvevan.reading.student.activity.UserNoClassActivity;
import com.calvevan.reading.student.entity.MustReadMultipleEntity;
import com.calvevan.reading.student.fragment.StudentClassContactsFragment;
import com.calvevan.reading.student.fragment.StudentClassDynamicFragment;
import com.calvevan.reading.student.fragment.StudentClassFragment;
import com.calvevan.reading.student.fragment.StudentClassNoticeFragment;
import com.calvevan.reading.student.fragment.StudentClassTaskFragment;
import com.calvevan.reading.student.fragment.StudentLibraryFragment;
import com.calvevan.reading.student.fragment.StudentMineFragment;
import com.calvevan.webframework.WebPageActivity;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.State;

/** The student's jobs from the main screen, as LoginNextUtils opens it after stu01 logs in. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    /**
     * The server state is kept from setUp, so tests can change users, classes and records directly
     * and check what the app wrote back.
     */
    private State server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server().state;
    }

    /**
     * Robolectric removes the intent it returns. A second call gives the following start, or null
     * when none is left, which theProfileOpensOnlyAfterThePersonalInfoPin relies on.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The activity is built from the started intent itself, so its extras reach the screen. The
     * method fails when nothing was started or a different class was. setup() runs the screen up
     * to visible before settling.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        assertNotNull("a screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        AppHost.settle();
        return a;
    }

    /**
     * The tap is followed by AppHost.settle, so the assertions after a click see its results.
     */
    private static void click(View v) {
        v.performClick();
        AppHost.settle();
    }

    /**
     * The cast throws ClassCastException for a view that is not a TextView.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Logs in (consent given) and opens the screen the log-in sends the user to. */
    private static StudentMainActivity logIn(String account) {
        // Opening the main screen consumes the start made by the log-in, so later next() calls see
        // only what the test itself starts.
        AppHost.logIn(account);
        return open(StudentMainActivity.class);
    }

    /**
     * The search covers the main screen's fragment manager and returns the first fragment of the
     * type. With none, it fails with an AssertionError naming the type. The cast limits it to
     * StudentMainActivity.
     */
    private static <T extends Fragment> T tab(Activity main, Class<T> type) {
        for (Fragment f : ((StudentMainActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The class tab holds its feed, notices, tasks and roster as child fragments, so they are
     * found through the parent's child fragment manager.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The inner rvRecycler of a TRecyclerView is laid out through AppHost.layOut before it is
     * returned.
     */
    private static RecyclerView rows(View screen, int id) {
        return AppHost.layOut(((TRecyclerView<?>) screen.findViewById(id)).rvRecycler);
    }

    /**
     * The list scrolls to the position and lays out at 1080 by 1920, so the holder exists.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the itemView
     * read would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Every adapter position is visited, and a text is kept only when that row has the view. The
     * result can be shorter than the item count, and hidden views are still read, unlike
     * TeacherJobsTest's helper.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            if (v != null) {
                found.add(text(v));
            }
        }
        return found;
    }

    @Test
    public void aStudentWithAClassLandsOnTheThreeTabsAndIsOfferedTheUpdate() {
        StudentMainActivity main = logIn("stu01");
        // The update offer is the latest dialog right after the main screen opens.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("修复了已知问题", text(update.findViewById(android.R.id.message)));

        assertNotNull(tab(main, StudentLibraryFragment.class).getView());
        View classTab = tab(main, StudentClassFragment.class).getView();
        assertEquals("三(1)班", text(classTab.findViewById(R.id.tv_class_name)));
        assertEquals("教师：2人   学生：2人", text(classTab.findViewById(R.id.tv_member_num)));
        assertEquals("李明同学", text(tab(main, StudentMineFragment.class).getView().findViewById(R.id.tv_user_name)));
    }

    @Test
    public void theBackKeyAsksOnceMoreThenEndsTheApp() throws Exception {
        // This test uses a Screens tracker rather than open(), because it needs back presses and
        // whether the app ended.
        Screens screens = new Screens();
        AppHost.logIn("stu01");
        screens.follow();
        // The first back press only shows the toast and keeps the main screen. The second one ends
        // the app.
        screens.back();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.current() instanceof StudentMainActivity);
        assertFalse(screens.ended());
        screens.back();
        assertTrue(screens.ended());
    }

    @Test
    public void theLibraryShowsTheServersRowsAndItsListsOpenTheirBooks() {
        StudentMainActivity main = logIn("stu01");
        StudentLibraryFragment library = tab(main, StudentLibraryFragment.class);
        RecyclerView list = AppHost.layOut(library.getView().findViewById(R.id.recyclerView));
        // The adapter's data is cast unchecked, so row types can be checked one by one.
        @SuppressWarnings("unchecked")
        List<NewNormalMultipleEntity<?>> data = (List<NewNormalMultipleEntity<?>>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // the published banners for every school and for the student's own
        assertEquals(2, data.get(0).getListData().size());
        // one must-read row per grade band of the primary stage, each with its books
        List<String> mustRead = new ArrayList<>();
        // Each must-read row is joined with its book count. A title "1-2年级必读" with 3 books gives
        // "1-2年级必读3".
        for (NewNormalMultipleEntity<?> entity : data) {
            if (entity instanceof MustReadMultipleEntity) {
                mustRead.add(((MustReadMultipleEntity) entity).getMustReadTitle() + entity.getListData().size());
            }
        }
        assertEquals("[1-2年级必读3, 3-4年级必读3, 5-6年级必读2]", mustRead.toString());
        // The red dot shows here because of unread messages.
        // markingAllMessagesReadClearsTheLibrarysDot checks that it goes away.
        assertEquals(View.VISIBLE, library.getView().findViewById(R.id.iv_red_tips).getVisibility());

        // The e-book tile's intent is taken with next() here, so the open() below reads the
        // quality list's intent instead.
        click(row(list, 1).findViewById(R.id.layout_ebook));
        assertEquals(StudentFindGoodBookActivity.class.getName(), next().getComponent().getClassName());
        // quality ends as the last index whose type equals 1044503. It stays -1 if there is none,
        // and row() would then fail.
        int quality = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == 1044503) {
                quality = i;
            }
        }
        click(row(list, quality).findViewById(com.calvevan.lib.reading.R.id.reading_quality_book_list_rl_primary_school));
        ReadingBookActivity books = open(ReadingBookActivity.class);
        assertEquals("小学段", text(books.findViewById(com.calvevan.lib.reading.R.id.reading_tv_title)));
        // The book list sits in the first fragment of the opened screen, inside a TRecyclerView.
        RecyclerView all = rows(books.getSupportFragmentManager().getFragments().get(0).getView(), com.calvevan.lib.reading.R.id.reading_book_recycler);
        assertEquals(6, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) all.getAdapter()).getData().size());
        click(row(all, 0));
        // The first of the six books opens a page whose key_url carries bookId=301.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key_url").contains("bookId=301"));
    }

    @Test
    public void theLibrarysScanOpensTheScannedBooksPageOrClass() throws Exception {
        Screens screens = new Screens();
        AppHost.logIn("stu01");
        screens.follow();
        screens.click(tab(screens.current(), StudentLibraryFragment.class).getView().findViewById(R.id.iv_scan));
        // The scan has to be accepted. A book code with from=1 then lands on a page ending in the
        // details address with role=1, type=3 and the same bookId.
        assertTrue(screens.scan("http://h5/qr-code/index.html#/detail?from=1&bookId=303"));
        assertTrue(screens.current().getIntent().getStringExtra("key_url").endsWith("#/details?role=1&type=3&bookId=303"));

        // The book page is finished and followed back, so the second tap finds the library tab on
        // the main screen again.
        screens.current().finish();
        screens.follow();
        screens.click(tab(screens.current(), StudentLibraryFragment.class).getView().findViewById(R.id.iv_scan));
        // A class code with from=3 opens a screen that shows that class's name.
        assertTrue(screens.scan("http://h5/qr-code/index.html#/detail?from=3&classCode=20302"));
        assertEquals("四(2)班", text(screens.current().findViewById(R.id.tv_class_name)));
    }

    @Test
    public void aBalloonOpensTheBooksOfItsCategory() {
        StudentMainActivity main = logIn("stu01");
        RecyclerView list = AppHost.layOut(tab(main, StudentLibraryFragment.class).getView().findViewById(R.id.recyclerView));
        // The category balloons sit in row 2 of the library list.
        click(row(list, 2).findViewById(R.id.balloon_navigation_layout_childrens_literature));
        StudentFindGoodBookActivity find = open(StudentFindGoodBookActivity.class);
        assertEquals("书城", text(find.findViewById(R.id.tv_title)));
        // The category holds a single book, so exactly one name is expected.
        assertEquals("[稻草人]", texts(AppHost.layOut(find.getRecyclerView().rvRecycler), com.calvevan.lib.reading.R.id.reading_book_tv_name).toString());
    }

    @Test
    public void theQuizBooksTileListsTheBooksThatHaveAQuiz() {
        StudentMainActivity main = logIn("stu01");
        RecyclerView list = AppHost.layOut(tab(main, StudentLibraryFragment.class).getView().findViewById(R.id.recyclerView));
        // The quiz-books tile in row 1 is expected to list six books in this order.
        click(row(list, 1).findViewById(R.id.layout_test_book));
        StudentFindGoodBookActivity find = open(StudentFindGoodBookActivity.class);
        assertEquals("测评书", text(find.findViewById(R.id.tv_title)));
        assertEquals("[小狐狸的故事, 伊索寓言, 稻草人, 西游记, 海底两万里, 安徒生童话]", texts(AppHost.layOut(find.getRecyclerView().rvRecycler), com.calvevan.lib.reading.R.id.reading_book_tv_name).toString());
    }

    @Test
    public void searchFindsByNameKeepsTheHistoryAndSaysWhenNothingMatches() {
        // The search screen is built directly, with no log-in, and the test then calls its editor
        // action by hand.
        StudentSearchBookActivity search = Robolectric.buildActivity(StudentSearchBookActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        // An empty query gives only the toast and leaves the history visible.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        box.setText("西游");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        assertEquals("[西游记]", texts(rows(search.getWindow().getDecorView(), R.id.recyclerView), com.calvevan.lib.reading.R.id.reading_book_tv_name).toString());

        // A query with no match gives one empty-state row that carries the tip text.
        box.setText("没有这本书");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        RecyclerView none = rows(search.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals("未找到相关书籍", text(row(none, 0).findViewById(com.calvevan.common.res.R.id.public_empty_tv_tips)));

        // Clearing the box shows the history again. The expected count of 2 matches the two
        // non-empty searches above; the empty one raised only the toast.
        click(search.findViewById(R.id.iv_clear));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        assertEquals(2, ((com.zhy.view.flowlayout.TagFlowLayout) search.findViewById(R.id.flowLayout)).getChildCount());
    }

    @Test
    public void booksAreRemovedFromTheShelfInEditMode() {
        StudentMainActivity main = logIn("stu01");
        click(tab(main, StudentMineFragment.class).getView().findViewById(R.id.layout_my_bookshelf));
        StudentBookshelfActivity shelf = open(StudentBookshelfActivity.class);
        RecyclerView list = rows(shelf.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        // The first tap on the right text enters edit mode and relabels it. The row tap selects a
        // book, and the second tap removes it.
        click(shelf.findViewById(R.id.tv_right_text));
        assertEquals("移除", text(shelf.findViewById(R.id.tv_right_text)));
        click(row(list, 0));
        click(shelf.findViewById(R.id.tv_right_text));
        // User 1001's shelf on the server drops from 3 books to 2.
        assertEquals(2, server.bookshelf.stream().filter(s -> s.userId == 1001).count());
        // The list is fetched and laid out again, so the count reflects the reloaded data.
        assertEquals(2, rows(shelf.getWindow().getDecorView(), R.id.recyclerView).getAdapter().getItemCount());
        assertEquals("编辑", text(shelf.findViewById(R.id.tv_right_text)));
    }

    @Test
    public void theRosterListsTeachersThenStudentsAndOpensAMembersProfile() {
        StudentMainActivity main = logIn("stu01");
        View contacts = child(tab(main, StudentClassFragment.class), StudentClassContactsFragment.class).getView();
        RecyclerView list = rows(contacts, R.id.recyclerView);
        // Six roster rows are expected, and the profile is opened from the last one, position 5.
        assertEquals(6, list.getAdapter().getItemCount());
        AppHost.tapRow(list, 5);
        StudentUserInfoActivity profile = open(StudentUserInfoActivity.class);
        assertEquals("赵强", text(profile.findViewById(R.id.tv_user_fullname)));
        assertEquals("男", text(profile.findViewById(R.id.tv_gender)));
        assertEquals("北京市   北京市   海淀区", text(profile.findViewById(R.id.tv_area)));
        assertEquals("实验小学", text(profile.findViewById(R.id.tv_school)));
    }

    @Test
    public void aLikeInTheClassFeedIsCountedOnceAndCanBeTakenBack() {
        StudentMainActivity main = logIn("stu01");
        View feed = child(tab(main, StudentClassFragment.class), StudentClassDynamicFragment.class).getView();
        RecyclerView list = rows(feed, R.id.recyclerView);
        // The clock-in entry is the feed's last row, and it starts with one like.
        View clock = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("阅读打卡", text(clock.findViewById(R.id.tv_dynamic_title)));
        assertEquals("1", text(clock.findViewById(R.id.tv_zan_num)));

        click(clock.findViewById(R.id.layout_zan));
        // dynamics.get(0) is the entry behind that row. Its likedBy set shows whether user 1001's
        // like was kept.
        State.Dynamic liked = server.dynamics.get(0);
        assertTrue(liked.likedBy.contains(1001L));
        assertEquals("2", text(row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_zan_num)));
        // The row is looked up again after the first like, because the list may rebind it. The
        // second tap takes the like back.
        click(row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.layout_zan));
        assertFalse(liked.likedBy.contains(1001L));
    }

    @Test
    public void noticesShowWhetherTheStudentHasReadThem() {
        StudentMainActivity main = logIn("stu01");
        View notices = child(tab(main, StudentClassFragment.class), StudentClassNoticeFragment.class).getView();
        // Only the two notices' read-status texts are collected: the first is unread and the
        // second read.
        assertEquals("[未读, 已读]", texts(rows(notices, R.id.recyclerView), R.id.tv_read_status).toString());
    }

    @Test
    public void openingAReadAloudTaskMarksItReadAndShowsItsText() {
        StudentMainActivity main = logIn("stu01");
        View tasks = child(tab(main, StudentClassFragment.class), StudentClassTaskFragment.class).getView();
        RecyclerView list = rows(tasks, R.id.recyclerView);
        assertEquals("[春晓, 稻草人]", texts(list, com.calvevan.lib.reading.R.id.reading_task_tv_title).toString());
        // The first task starts with its not-read marker visible.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(com.calvevan.lib.reading.R.id.reading_task_iv_not_read).getVisibility());

        click(row(list, 0));
        ReadingDetailActivity detail = open(ReadingDetailActivity.class);
        assertEquals("春晓", text(detail.findViewById(com.calvevan.lib.reading.R.id.reading_detail_tv_text_name)));
        // Opening the first listed task adds user 1001 to the openedBy set of the server task at
        // index 1.
        assertTrue(server.readTasks.get(1).openedBy.contains(1001L));
    }

    @Test
    public void aStudentNoLongerInAClassIsSentToJoinOneFromTheReadingTasks() {
        StudentMainActivity main = logIn("stu01");
        // The class list is cleared after log-in, so only the next tap meets a student without a
        // class.
        server.user(1001).classIds.clear();
        click(tab(main, StudentMineFragment.class).getView().findViewById(R.id.layout_read_task));
        assertEquals(UserNoClassActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aFailedRefreshOfTheReadingTasksStopsItsSpinner() {
        StudentMainActivity main = logIn("stu01");
        click(tab(main, StudentMineFragment.class).getView().findViewById(R.id.layout_read_task));
        TRecyclerView<?> list = open(StudentReadTaskActivity.class).findViewById(R.id.recyclerView);
        // The user is removed after the tasks screen opened, so the refresh fails with the
        // not-found toast.
        server.users.remove(server.user(1001));
        // The spinner is turned on first, so the last assertion shows that the failure path turns
        // it off.
        list.setRefreshing(true);
        list.getOnRefreshListener().onRefresh();
        AppHost.settle();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
    }

    @Test
    public void markingAllMessagesReadClearsTheLibrarysDot() {
        StudentMainActivity main = logIn("stu01");
        View library = tab(main, StudentLibraryFragment.class).getView();
        // The library view was kept before the message screen opened, so the dot is checked on
        // that same view afterwards.
        click(library.findViewById(R.id.layout_message));
        StudentMessageListActivity messages = open(StudentMessageListActivity.class);
        RecyclerView list = rows(messages.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals("[班级通知, 阅读任务, 打卡]", texts(list, R.id.tv_msg_title).toString());

        click(messages.findViewById(R.id.tv_right_text));
        // Every server message sent to user 1001 must have readState 2 after the right text is
        // tapped.
        for (State.Message m : server.messages) {
            if (m.receiveId == 1001) {
                assertEquals(2, m.readState);
            }
        }
        assertEquals(View.GONE, library.findViewById(R.id.iv_red_tips).getVisibility());
    }

    @Test
    public void aStudentChangesTheBoundPhoneWithTheNewNumbersCode() {
        StudentMainActivity main = logIn("stu01");
        click(tab(main, StudentMineFragment.class).getView().findViewById(R.id.cmsv_setting));
        StudentSettingActivity settings = open(StudentSettingActivity.class);
        // The bound number is shown masked, keeping its first three and last four digits.
        assertEquals("138****0001", text(settings.findViewById(R.id.tv_telnum)));
        click(settings.findViewById(R.id.layout_bind_phone));
        StudentChangePhoneActivity change = open(StudentChangePhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_old_phone)).setText("13800000001");
        ((EditText) change.findViewById(R.id.et_new_phone)).setText("13600000011");
        click(change.findViewById(R.id.tv_get_verify_code));
        // a wrong code leaves the old number bound
        ((EditText) change.findViewById(R.id.et_verifycode)).setText("000000".equals(server.smsCodes.get("13600000011")) ? "111111" : "000000");
        click(change.findViewById(R.id.layout_confirm));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the wrong code, the server still binds the old number.
        assertEquals("13800000001", server.user(1001).mobilePhone);
        ((EditText) change.findViewById(R.id.et_verifycode)).setText(server.smsCodes.get("13600000011"));
        click(change.findViewById(R.id.layout_confirm));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13600000011", server.user(1001).mobilePhone);
        // The settings screen is still alive under the change screen, and it already shows the new
        // number masked.
        assertEquals("136****0011", text(settings.findViewById(R.id.tv_telnum)));
    }

    @Test
    public void theProfileOpensOnlyAfterThePersonalInfoPin() {
        StudentMainActivity main = logIn("stu01");
        View mine = tab(main, StudentMineFragment.class).getView();
        // With no PIN set, the arrow shows a toast and starts the set-PIN screen instead of the
        // profile.
        click(mine.findViewById(R.id.tv_arrow));
        assertEquals("请先设置个人信息密码", ShadowToast.getTextOfLatestToast());
        UserInfoPwdActivity set = open(UserInfoPwdActivity.class);
        ((EditText) set.findViewById(com.calvevan.common.res.R.id.vcetCode1)).setText("1234");
        ((EditText) set.findViewById(com.calvevan.common.res.R.id.vcetCode2)).setText("4321");
        click(set.findViewById(com.calvevan.common.res.R.id.btnConfirm));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(com.calvevan.common.res.R.id.vcetCode2)).setText("1234");
        click(set.findViewById(com.calvevan.common.res.R.id.btnConfirm));
        // Matching entries finish the set-PIN screen.
        assertTrue(set.isFinishing());

        click(mine.findViewById(R.id.tv_arrow));
        Dialog pin = ShadowDialog.getLatestDialog();
        VerificationCodeEditText code = pin.findViewById(com.calvevan.common.res.R.id.vcetCode);
        // A wrong PIN shows the tip in the dialog and starts no screen.
        code.setText("0000");
        AppHost.settle();
        assertEquals("个人信息密码不正确", text(pin.findViewById(com.calvevan.common.res.R.id.tvTip)));
        assertNull(next());
        // The right PIN starts the web profile page and dismisses the dialog.
        code.setText("1234");
        AppHost.settle();
        Intent profile = next();
        assertEquals(WebPageActivity.class.getName(), profile.getComponent().getClassName());
        assertFalse(pin.isShowing());
    }

    @Test
    public void logOutFromTheSettingsForgetsTheUser() {
        StudentMainActivity main = logIn("stu01");
        click(tab(main, StudentMineFragment.class).getView().findViewById(R.id.cmsv_setting));
        StudentSettingActivity settings = open(StudentSettingActivity.class);
        // Logging out clears the stored user and starts the login screen.
        click(settings.findViewById(R.id.btn_logout));
        assertNull(SpUtil.getUser());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
