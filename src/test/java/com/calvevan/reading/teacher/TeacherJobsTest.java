/*
 * Robolectric tests that log teacher tea01 in, or in places students and a second teacher, and
 * walk the teacher's jobs: library rows, book desk, class page and its four tabs, join requests,
 * class creation, settings and the my tab. A Screens tracker kept in a field follows each started
 * screen. Some helpers only capture the intent a tap started, with opened and page, so web pages
 * are checked by their key_url without being opened. main() logs in and dismisses the update
 * dialog; classTab, classPage and settings all start from main(), so each test logs in through one
 * of them at most once. Tests change the server state directly before or between taps.
 */
package com.calvevan.reading.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevan.common.res.activity.CustomerServiceActivity;
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity;
import com.calvevan.lib.reading.mvp.activity.AboutUsActivity;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.activity.AddClassActivity;
import com.calvevan.reading.activity.CreateClassActivity;
import com.calvevan.reading.activity.LoginActivity;
import com.calvevan.reading.activity.UserSearchClassAcitvity;
import com.calvevan.reading.activity.ZhangHuZhuXiaoActivity;
import com.calvevan.reading.student.activity.StudentMainActivity;
import com.calvevan.reading.teacher.activity.AlterPasswordActivity;
import com.calvevan.reading.teacher.activity.BindPhoneNumberActivity;
import com.calvevan.reading.teacher.activity.ChangePhoneNumberActivity;
import com.calvevan.reading.teacher.activity.InviteMemberActivity;
import com.calvevan.reading.teacher.activity.PublishTaskActivity;
import com.calvevan.reading.teacher.activity.TeacherClassDetailActivity;
import com.calvevan.reading.teacher.activity.TeacherClassManageActivity;
import com.calvevan.reading.teacher.activity.TeacherCommonBookFilterActivity;
import com.calvevan.reading.teacher.activity.TeacherMainActivity;
import com.calvevan.reading.teacher.activity.TeacherMessageListActivity;
import com.calvevan.reading.teacher.activity.TeacherMyBookDeskActivity;
import com.calvevan.reading.teacher.activity.TeacherReadingTaskActivity;
import com.calvevan.reading.teacher.activity.TeacherSearchAcitvity;
import com.calvevan.reading.teacher.activity.TeacherSearchClassActivity;
import com.calvevan.reading.teacher.activity.TeacherSettingActivity;
import com.calvevan.reading.teacher.activity.TeacherUserInfoActivity;
import com.calvevan.reading.teacher.activity.UserNoClassActivity;
import com.calvevan.reading.teacher.adapter.provider.RecommendBooksPagerAdapter;
import com.calvevan.reading.teacher.fragment.TeacherRecommendBookListFragment;
import com.calvevan.reading.teacher.fragment.class_detail.ClassContactFragment;
import com.calvevan.reading.teacher.fragment.class_detail.ClassDynamicFragment;
import com.calvevan.reading.teacher.fragment.class_detail.ClassNotificationFragment;
import com.calvevan.reading.teacher.fragment.class_detail.ClassTaskFragment;
import com.calvevan.reading.teacher.fragment.find_good_book.TeacherFindGoodBookFragment;
import com.calvevan.reading.teacher.fragment.home.TeacherClassFragment;
import com.calvevan.reading.teacher.fragment.home.TeacherLibraryFragment;
import com.calvevan.reading.teacher.fragment.home.TeacherMyFragment;
import com.calvevan.webframework.WebPageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.common.api.Api;
import com.project.common.utils.DoubleClick;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.State;

/** The teacher's jobs from the main screen, as LoginNextUtils opens it after tea01 logs in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

    private State server;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server().state;
        screens = new Screens();
    }

    /** Logs in and follows the log-in to the screen it sends the user to. */
    private Activity logIn(String account) throws Exception {
        // The log-in's start is followed, so the returned activity is whatever screen the account
        // lands on.
        AppHost.logIn(account);
        screens.follow();
        return screens.current();
    }

    private TeacherMainActivity main() throws Exception {
        TeacherMainActivity main = (TeacherMainActivity) logIn("tea01");
        // The update dialog is dismissed, so later lookups of the latest dialog in the tests find
        // the dialogs they open.
        ShadowDialog.getLatestDialog().dismiss();
        return main;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps a view and gives what it started, without following it. */
    private static Intent opened(View v) {
        // The clock is advanced by DoubleClick.INTERVAL before each tap, so consecutive taps in
        // one test are at least that far apart.
        AppHost.advance(DoubleClick.INTERVAL);
        v.performClick();
        AppHost.settle();
        // The started intent is returned without being followed, and it is null when the tap
        // started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The address of the page a tap opens. */
    private static String page(View v) {
        return opened(v).getStringExtra("key_url");
    }

    private static RecyclerView rows(View screen, int id) {
        return AppHost.layOut(((TRecyclerView<?>) screen.findViewById(id)).rvRecycler);
    }

    /**
     * Unlike StudentJobsTest's row, the list is laid out first, so row also works on a list that
     * was never laid out.
     */
    private static View row(RecyclerView list, int position) {
        AppHost.layOut(list).scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only visible views are collected, so rows whose view is hidden are left out of the result.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                found.add(text(v));
            }
        }
        return found;
    }

    private View classTab() throws Exception {
        // main() logs in, so the class tab is read from a fresh log-in each time this is called.
        return Screens.fragment(main(), TeacherClassFragment.class).getView();
    }

    /** The class page of 三(1)班, opened from the class tab. */
    private TeacherClassDetailActivity classPage() throws Exception {
        // The first row of the class tab is the class page's entry, and the tap is followed to the
        // detail screen.
        screens.click(row(rows(classTab(), R.id.trv_list), 0));
        return (TeacherClassDetailActivity) screens.current();
    }

    private TeacherSettingActivity settings() throws Exception {
        // The settings screen is reached through the my tab's setting item and followed.
        screens.click(Screens.fragment(main(), TeacherMyFragment.class).getView().findViewById(R.id.siv_setting));
        return (TeacherSettingActivity) screens.current();
    }

    @Test
    public void aTeacherWithAClassLandsOnTheThreeTabsAndIsOfferedTheUpdate() throws Exception {
        // logIn is used instead of main(), so the update dialog is still showing for the check
        // below.
        TeacherMainActivity main = (TeacherMainActivity) logIn("tea01");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("修复了已知问题", text(update.findViewById(android.R.id.message)));

        assertNotNull(Screens.fragment(main, TeacherLibraryFragment.class).getView());
        View classes = Screens.fragment(main, TeacherClassFragment.class).getView();
        RecyclerView list = rows(classes, R.id.trv_list);
        assertEquals("[三(1)班]", texts(list, R.id.tv_class_name).toString());
        assertEquals("学生：2", text(row(list, 0).findViewById(R.id.tv_student_number)));
        View mine = Screens.fragment(main, TeacherMyFragment.class).getView();
        assertEquals("张华老师", text(mine.findViewById(R.id.tv_user_name)));
        assertEquals("实验小学", text(mine.findViewById(R.id.tv_user_school)));
    }

    @Test
    public void theLibraryShowsTheServersRowsAndItsMustReadRowSwitchesGrades() throws Exception {
        View library = Screens.fragment(main(), TeacherLibraryFragment.class).getView();
        RecyclerView list = AppHost.layOut(library.findViewById(R.id.recyclerView));
        assertEquals(View.VISIBLE, library.findViewById(R.id.iv_red_tips).getVisibility());
        // the published banners for every school and the teacher's own; the first opens its activity page
        assertEquals(2, ((NewNormalMultipleEntity<?>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getListData().size());
        // The banner's ViewPager is the first child of banner_view. The shown page is the child
        // whose left edge equals the pager's scrollX, and it stays null if none matches.
        ViewPager banners = (ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner_view)).getChildAt(0);
        View shown = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                shown = banners.getChildAt(i);
            }
        }
        assertTrue(page(shown).endsWith("/new-qd-reading/index.html#/activity/activity-hot"));

        // Row 3 holds the guide courses. Its first guide opens a page ending with courseId=501.
        RecyclerView guides = AppHost.layOut(row(list, 3).findViewById(R.id.rv_recycler));
        assertEquals("[西游记导读, 昆虫记导读]", texts(guides, R.id.tv_book_name).toString());
        assertTrue(page(row(guides, 0)).endsWith("#/new-video?courseId=501"));

        // Row 4 is the must-read row. Tapping rb_type_34 and waiting 600 on the clock replaces its
        // three books with the other grade band's.
        View mustRead = row(list, 4);
        RecyclerView books = AppHost.layOut(mustRead.findViewById(R.id.recyclerView));
        assertEquals("[小狐狸的故事, 唐诗三百首, 安徒生童话]", texts(books, R.id.tv_book_name).toString());
        mustRead.findViewById(R.id.rb_type_34).performClick();
        AppHost.advance(600);
        assertEquals("[伊索寓言, 稻草人, 唐诗三百首]", texts(books, R.id.tv_book_name).toString());
        // In the switched list, the second book opens a details page with bookId=303 and role=2.
        assertTrue(page(row(books, 1)).endsWith("#/details?bookId=303&role=2"));
    }

    @Test
    public void theEBookTileOpensTheStudentAndTheTeacherLibraries() throws Exception {
        RecyclerView library = AppHost.layOut(Screens.fragment(main(), TeacherLibraryFragment.class).getView().findViewById(R.id.recyclerView));
        // The e-book tile in row 1 opens the filter screen. Its teacher-books tab moves the pager
        // to item 1.
        screens.click(row(library, 1).findViewById(R.id.ll_e_book));
        TeacherCommonBookFilterActivity filter = (TeacherCommonBookFilterActivity) screens.current();
        screens.click(filter.findViewById(R.id.tv_teacher_book));
        assertEquals(1, ((ViewPager) filter.findViewById(R.id.vp_container)).getCurrentItem());

        View teacherBooks = Screens.fragment(filter, TeacherFindGoodBookFragment.class).getView();
        TabLayout categories = teacherBooks.findViewById(R.id.tab_layout);
        // The teacher books show 11 categories. The first list holds five books, and selecting tab
        // 5 narrows it to one.
        assertEquals(11, categories.getTabCount());
        assertEquals("[论语, 苏东坡传, 正面管教, 呐喊, 万历十五年]", texts(rows(teacherBooks, R.id.trv_list), BOOK_NAME).toString());
        categories.getTabAt(5).select();
        AppHost.settle();
        assertEquals("家庭教育", categories.getTabAt(5).getText().toString());
        assertEquals("[正面管教]", texts(rows(teacherBooks, R.id.trv_list), BOOK_NAME).toString());
    }

    /**
     * BOOK_NAME is the book-name view id from the reading library, shared by the book lists below.
     */
    private static final int BOOK_NAME = com.calvevan.lib.reading.R.id.reading_book_tv_name;

    @Test
    public void searchLooksInTheStudentsOrTheTeachersBooks() throws Exception {
        screens.click(Screens.fragment(main(), TeacherLibraryFragment.class).getView().findViewById(R.id.layout_search));
        TeacherSearchAcitvity search = (TeacherSearchAcitvity) screens.current();
        EditText box = search.findViewById(R.id.et_content);
        // The query "传" finds nothing among the students' books, which are searched first.
        // Switching to the teachers' books is expected to show one match.
        box.setText("传");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle();
        RecyclerView none = rows(search.getWindow().getDecorView(), R.id.trv_list);
        assertEquals("未找到相关书籍", text(row(none, 0).findViewById(com.calvevan.common.res.R.id.public_empty_tv_tips)));

        screens.click(search.findViewById(R.id.tv_teacher_book));
        RecyclerView found = rows(search.getWindow().getDecorView(), R.id.trv_list);
        assertEquals("[苏东坡传]", texts(found, BOOK_NAME).toString());
        assertTrue(page(row(found, 0)).endsWith("bookId=312&role=2"));
    }

    @Test
    public void theRecommendedListsShowTheTeachersBooksOfEachCategory() throws Exception {
        RecyclerView library = AppHost.layOut(Screens.fragment(main(), TeacherLibraryFragment.class).getView().findViewById(R.id.recyclerView));
        // Row 6 holds the recommended-books pager, and its page fragments are read only after
        // settling.
        ViewPager pager = row(library, 6).findViewById(R.id.recommend_books_pager);
        AppHost.settle();
        List<TeacherRecommendBookListFragment> pages = ((RecommendBooksPagerAdapter) pager.getAdapter()).getFragmentList();
        assertEquals("[论语]", texts(AppHost.layOut(pages.get(0).getRecyclerView()), BOOK_NAME).toString());
        // Page 1 is selected and settled before its list is read. Its only book opens with
        // bookId=312 and role=2.
        pager.setCurrentItem(1);
        AppHost.settle();
        RecyclerView biographies = AppHost.layOut(pages.get(1).getRecyclerView());
        assertEquals("[苏东坡传]", texts(biographies, BOOK_NAME).toString());
        assertTrue(page(row(biographies, 0)).endsWith("bookId=312&role=2"));
    }

    @Test
    public void booksAreRemovedFromTheDeskInEditMode() throws Exception {
        screens.click(Screens.fragment(main(), TeacherMyFragment.class).getView().findViewById(R.id.ll_book_desk));
        TeacherMyBookDeskActivity desk = (TeacherMyBookDeskActivity) screens.current();
        RecyclerView list = rows(desk.getWindow().getDecorView(), R.id.trv_list);
        // Desk rows carry book names in tv_book_desc.
        assertEquals("[论语, 正面管教]", texts(list, R.id.tv_book_desc).toString());

        // As on the student shelf, edit mode, then a row tap, then remove. User 1101 keeps one
        // desk book on the server.
        screens.click(desk.findViewById(R.id.tv_teacher_right_text));
        assertEquals("移除", text(desk.findViewById(R.id.tv_teacher_right_text)));
        screens.click(row(list, 0));
        screens.click(desk.findViewById(R.id.tv_teacher_right_text));
        assertEquals(1, server.bookshelf.stream().filter(b -> b.userId == 1101).count());
        assertEquals("[正面管教]", texts(rows(desk.getWindow().getDecorView(), R.id.trv_list), R.id.tv_book_desc).toString());
        assertEquals("编辑", text(desk.findViewById(R.id.tv_teacher_right_text)));
    }

    @Test
    public void theClassPageShowsTheClassAndItsCountsAndOpensItsSettings() throws Exception {
        TeacherClassDetailActivity page = classPage();
        assertEquals("三(1)班", text(page.findViewById(R.id.tv_class_name)));
        // The header counts teachers and students, and the page has four tabs: feed, roster,
        // notices and tasks.
        assertEquals("老师2人  学生2人", text(page.findViewById(R.id.tv_student_number)));
        assertEquals(4, ((TabLayout) page.findViewById(R.id.tab_layout)).getTabCount());
        // The settings icon opens a page for class 201.
        assertTrue(page(page.findViewById(R.id.iv_class_setting)).endsWith("#classIndex/information?classId=201"));
    }

    @Test
    public void aRenameFromTheClassSettingsReachesTheClassPageWhenThePageClosesNotWhenItIsRebuilt() throws Exception {
        TeacherClassDetailActivity page = classPage();
        screens.click(page.findViewById(R.id.iv_class_setting));
        // The settings page asks to open the class-name page and carries an updateClass event with
        // the new name.
        AppHost.callBridge(screens.current(), "openSource", "{\"data\":\"" + Api.H5_DOMAIN + "/class-name\","
                + "\"event\":{\"event\":\"updateClass\",\"args\":{\"className\":\"三(2)班\"}}}");
        screens.follow();
        // Rebuilding the screen leaves the old name. Going back from the page is expected to apply
        // the new one.
        screens.recreate();
        assertEquals("三(1)班", text(page.findViewById(R.id.tv_class_name)));
        screens.back();
        assertEquals("三(2)班", text(page.findViewById(R.id.tv_class_name)));
    }

    @Test
    public void aLikeInTheClassFeedCanBeTakenBackAndGivenAgainAndPlaysAreCounted() throws Exception {
        RecyclerView feed = rows(Screens.fragment(classPage(), ClassDynamicFragment.class).getView(), R.id.rv_recycler);
        // Row 1 of the feed shows 3 plays. Tapping play raises reading 3003 on the server to 4 and
        // the row to 4.
        assertEquals("3", text(row(feed, 1).findViewById(R.id.read_aloud_tv_listen)));
        screens.click(row(feed, 1).findViewById(R.id.read_aloud_iv_play));
        assertEquals(4, server.reading(3003).playNum);
        assertEquals("4", text(row(feed, 1).findViewById(R.id.read_aloud_tv_listen)));

        // The clock-in entry is the last row. The teacher already liked it, so the first tap takes
        // the like back (1 to 0) and the second gives it again.
        int last = feed.getAdapter().getItemCount() - 1;
        View clock = row(feed, last);
        assertEquals("阅读打卡", text(clock.findViewById(R.id.tv_clock_title)));
        assertEquals("1", text(clock.findViewById(R.id.tv_zan_num)));

        screens.click(clock.findViewById(R.id.clock_zan_container));
        State.Dynamic liked = server.dynamics.get(0);
        assertFalse(liked.likedBy.contains(1101L));
        assertEquals("0", text(row(feed, last).findViewById(R.id.tv_zan_num)));
        screens.click(row(feed, last).findViewById(R.id.clock_zan_container));
        assertTrue(liked.likedBy.contains(1101L));
    }

    @Test
    public void theRosterListsTeachersThenMembersAndOpensAMembersProfile() throws Exception {
        // The roster has six rows, and the profile is opened from position 5.
        RecyclerView roster = rows(Screens.fragment(classPage(), ClassContactFragment.class).getView(), R.id.trv_list);
        assertEquals(6, roster.getAdapter().getItemCount());
        screens.tap(roster, 5);
        TeacherUserInfoActivity profile = (TeacherUserInfoActivity) screens.current();
        assertEquals("赵强", text(profile.findViewById(R.id.tv_user_fullname)));
        assertEquals("男", text(profile.findViewById(R.id.tv_gender)));
        assertEquals("小学", text(profile.findViewById(R.id.tv_term)));
        assertEquals("北京市   北京市   海淀区", text(profile.findViewById(R.id.tv_area)));
        // The row for taking the member out of the class is shown on this profile.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_logout_class).getVisibility());
    }

    @Test
    public void aStudentIsTakenOutOfTheClassUnlessTheyUploadedWorks() throws Exception {
        TeacherClassDetailActivity page = classPage();
        RecyclerView roster = rows(Screens.fragment(page, ClassContactFragment.class).getView(), R.id.trv_list);
        screens.tap(roster, 5);
        // The member at position 5 is user 1003, who has uploaded works. The dialog refuses, its
        // left button closes it and the server still lists them in class 201.
        screens.click(R.id.rl_logout_class);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("此学生已上传活动作品，请联系客服协助操作～", text(refused.findViewById(com.calvevan.common.res.R.id.tvContent)));
        refused.findViewById(com.calvevan.common.res.R.id.tvLeft).performClick();
        assertTrue(server.user(1003).classIds.contains(201L));
        // The profile is finished and followed back, so the roster can be tapped again.
        screens.current().finish();
        screens.follow();

        // Position 4 is user 1001. Confirming removes them from class 201, finishes the profile
        // and leaves the roster at five rows.
        screens.tap(rows(Screens.fragment(page, ClassContactFragment.class).getView(), R.id.trv_list), 4);
        Activity profile = screens.current();
        screens.click(R.id.rl_logout_class);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定将此同学请出班级吗？", text(ask.findViewById(com.calvevan.common.res.R.id.tvContent)));
        screens.click(ask.findViewById(com.calvevan.common.res.R.id.tvLeft));
        assertFalse(server.user(1001).classIds.contains(201L));
        assertTrue(profile.isFinishing());
        assertEquals(5, rows(Screens.fragment(page, ClassContactFragment.class).getView(), R.id.trv_list).getAdapter().getItemCount());
    }

    @Test
    public void noticesShowHowManyHaveReadThemAndOpenTheirStatistics() throws Exception {
        RecyclerView notices = rows(Screens.fragment(classPage(), ClassNotificationFragment.class).getView(), R.id.trv_list);
        // Each notice shows its read count, and tapping the second one opens statistics for notice
        // 801 in class 201.
        assertEquals("[0人已读, 1人已读]", texts(notices, R.id.tv_read_count).toString());
        assertTrue(page(row(notices, 1).findViewById(R.id.tv_read_count)).endsWith("#/InformDetails/statistics?noticeId=801&classId=201&type=2"));
    }

    @Test
    public void thePublishButtonOpensTheNoticeReadingAndReadAloudTaskPages() throws Exception {
        TeacherClassDetailActivity page = classPage();
        // The publish button is hidden on the first tab and is expected only after the pager moves
        // to item 2.
        assertEquals(View.GONE, page.findViewById(R.id.iv_new_notification).getVisibility());
        ((ViewPager) page.findViewById(R.id.vp_container)).setCurrentItem(2);
        AppHost.settle();
        screens.click(page.findViewById(R.id.iv_new_notification));
        PublishTaskActivity publish = (PublishTaskActivity) screens.current();
        assertTrue(page(publish.findViewById(R.id.teacher_publish_task_ll_notice)).endsWith("#/release-notice"));
        assertTrue(page(publish.findViewById(R.id.teacher_publish_task_ll_read)).endsWith("#/classIndex/publishingTasks"));
        assertTrue(page(publish.findViewById(R.id.teacher_publish_task_ll_reading)).endsWith("#/publish-task-read-aloud"));
        // Each tile's page is read with page(), which does not follow it. After the three taps the
        // publish screen is finishing.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void theReadingTasksAreListedPerClassAndOpenTheirDetail() throws Exception {
        screens.click(Screens.fragment(main(), TeacherMyFragment.class).getView().findViewById(R.id.ll_reading_task));
        TeacherReadingTaskActivity tasks = (TeacherReadingTaskActivity) screens.current();
        // The title names the class. Tapping it hides the class chooser again.
        assertEquals("三年级1班", text(tasks.findViewById(R.id.tv_teacher_title)));
        RecyclerView list = rows(tasks.getWindow().getDecorView(), R.id.trv_list);
        assertEquals("[春晓, 稻草人]", texts(list, com.calvevan.lib.reading.R.id.reading_task_tv_title).toString());
        screens.click(tasks.findViewById(R.id.tv_teacher_title));
        assertEquals(View.GONE, tasks.findViewById(R.id.ll_class_view).getVisibility());
        Intent detail = opened(row(list, 0));
        // The first task's detail is started with id 902 as a long extra.
        assertEquals(902, detail.getLongExtra("id", 0));

        // a finger on "N人已读" opens the task's read statistics
        AppHost.advance(DoubleClick.INTERVAL);
        // A 50-long press on the read-count area of row 1 goes through the list, not through
        // performClick.
        AppHost.press(list, row(list, 1).findViewById(com.calvevan.lib.reading.R.id.reading_task_ll_have_read), 50);
        AppHost.settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key_url")
                .contains("#/InformDetails/statistics?noticeId="));
    }

    @Test
    public void aMessageIsMarkedReadWhenOpenedAndAllAtOnce() throws Exception {
        screens.click(Screens.fragment(main(), TeacherLibraryFragment.class).getView().findViewById(R.id.layout_message));
        TeacherMessageListActivity messages = (TeacherMessageListActivity) screens.current();
        RecyclerView list = rows(messages.getWindow().getDecorView(), R.id.trv_list);
        assertEquals("[阅读任务, 打卡]", texts(list, R.id.tv_msg_title).toString());
        assertTrue(page(row(list, 1)).endsWith("#/clockDetails?clockId=3001"));
        // After row 1 was opened, message 4 has readState 2 while message 5 still has 1 until all
        // are marked read.
        assertEquals(2, message(4).readState);
        assertEquals(1, message(5).readState);

        screens.click(messages.findViewById(R.id.tv_teacher_right_text));
        assertEquals(2, message(5).readState);
        // After marking all, the first row's red dot is hidden.
        assertEquals(View.GONE, row(rows(messages.getWindow().getDecorView(), R.id.trv_list), 0).findViewById(R.id.iv_red_tips).getVisibility());
    }

    private State.Message message(long id) {
        // The lookup finds a message by id. get() throws NoSuchElementException when there is
        // none.
        return server.messages.stream().filter(m -> m.id == id).findFirst().get();
    }

    /** stu02 asks to join 三(1)班 by its code, from the screen a student without a class lands on. */
    private void askToJoin() throws Exception {
        // stu02 has no class, so the log-in lands on the join screen. This must run before the
        // teacher logs in, so the request exists when the messages load.
        logIn("stu02");
        screens.click(R.id.ll_create_class_click_span);
        UserSearchClassAcitvity search = (UserSearchClassAcitvity) screens.current();
        ((EditText) search.findViewById(R.id.et_class_code)).setText("20101");
        screens.click(search.findViewById(R.id.btn_find_class));
        screens.click(search.findViewById(R.id.tv_add_class));
    }

    @Test
    public void aJoinRequestIsAgreedFromTheMessagesAndTheStudentIsInTheClass() throws Exception {
        askToJoin();
        screens.click(Screens.fragment(main(), TeacherLibraryFragment.class).getView().findViewById(R.id.layout_message));
        RecyclerView messages = rows(screens.current().getWindow().getDecorView(), R.id.trv_list);
        // The request message is first in the teacher's list, and opening it leads to the
        // class-manage screen.
        assertEquals("王芳申请加入三(1)班", text(row(messages, 0).findViewById(R.id.tv_msg_desc)));
        screens.click(row(messages, 0));
        TeacherClassManageActivity manage = (TeacherClassManageActivity) screens.current();
        assertEquals("三(1)班", text(manage.findViewById(R.id.tv_teacher_title)));
        RecyclerView requests = rows(manage.getWindow().getDecorView(), R.id.trv_list);
        assertEquals("[我是王芳申请加入班级]", texts(requests, R.id.tv_apply_info).toString());

        // Agreeing marks the row as agreed and adds user 1002 to class 201 on the server.
        screens.click(row(requests, 0).findViewById(R.id.tv_agree_apply));
        assertEquals("[已同意]", texts(rows(manage.getWindow().getDecorView(), R.id.trv_list), R.id.tv_status).toString());
        assertTrue(server.user(1002).classIds.contains(201L));
        // Logging stu02 in again now lands on the student main screen instead of the join screen.
        assertTrue(logIn("stu02") instanceof StudentMainActivity);
    }

    @Test
    public void aRefusedRequestLeavesTheClassAsItWas() throws Exception {
        askToJoin();
        main();
        // The manage screen is started directly with classId 201 as a long extra, instead of
        // through the messages.
        screens.start(new Intent(RuntimeEnvironment.getApplication(), TeacherClassManageActivity.class).putExtra("classId", 201L));
        RecyclerView requests = rows(screens.current().getWindow().getDecorView(), R.id.trv_list);
        screens.click(row(requests, 0).findViewById(R.id.tv_refuse_apply));
        assertEquals("[已拒绝]", texts(rows(screens.current().getWindow().getDecorView(), R.id.trv_list), R.id.tv_status).toString());
        // A refused application gets status 2. The class keeps its two role-1 members, and user
        // 1002 is not added.
        assertEquals(2, server.applications.get(0).status);
        assertFalse(server.user(1002).classIds.contains(201L));
        assertEquals(2, server.users.stream().filter(u -> u.classIds.contains(201L) && u.roles.contains(1)).count());
    }

    @Test
    public void creatingAClassThatExistsOffersToJoinIt() throws Exception {
        // A class made by user 1103 is added before tea02 logs in, so picking the defaults in the
        // form is expected to match an existing class.
        State.ClassInfo existing = new State.ClassInfo();
        existing.id = 202;
        existing.name = "一年级1班";
        existing.code = "A20202";
        existing.schoolId = "11";
        existing.termId = 1;
        existing.yearClass = 1;
        existing.createrId = 1103;
        server.classes.add(existing);
        server.user(1103).classIds.add(202L);

        logIn("tea02");
        screens.click(R.id.btn_add_class);
        screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_create_class));
        assertTrue(screens.current() instanceof CreateClassActivity);
        // Each of the three pickers is opened and its default is accepted with tv_ok.
        for (int id : new int[]{R.id.siv_term_code, R.id.siv_class_year, R.id.siv_class}) {
            screens.click(id);
            screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        }
        screens.click(R.id.btn_create_class);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("班级已经存在，是否加入此班", text(ask.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
        // button1, the dialog's positive button, turns the match into an application by user 1102
        // for class 202. The class count stays three, so no class is created.
        screens.click(ask.findViewById(android.R.id.button1));
        assertEquals(202, server.applications.get(0).classId);
        assertEquals(1102, server.applications.get(0).userId);
        assertEquals(3, server.classes.size());
    }

    @Test
    public void aClassesQrCodeScannedFromTheLibraryIsAskedToJoin() throws Exception {
        screens.click(Screens.fragment(main(), TeacherLibraryFragment.class).getView().findViewById(R.id.iv_scan));
        // A scanned class code with from=3 opens the class search screen. The join tap files an
        // application by user 1101 for class 203.
        assertTrue(screens.scan("http://h5/qr-code/index.html#/detail?from=3&classCode=20302"));
        TeacherSearchClassActivity search = (TeacherSearchClassActivity) screens.current();
        assertEquals("四(2)班", text(search.findViewById(R.id.tv_class_name)));
        screens.click(R.id.tv_add_class);
        assertEquals(203, server.applications.get(0).classId);
        assertEquals(1101, server.applications.get(0).userId);
    }

    @Test
    public void theQrCodeOfTheClassIsShownAndSaved() throws Exception {
        screens.click(classPage().findViewById(R.id.tv_invite_member));
        InviteMemberActivity invite = (InviteMemberActivity) screens.current();
        assertEquals("班级号码：20101", text(invite.findViewById(R.id.tv_class_code)));
        // The class QR code is drawn as a bitmap 200 wide, and saving it shows the saved toast.
        assertEquals(200, ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_qcode)).getDrawable()).getBitmap().getWidth());
        screens.click(invite.findViewById(R.id.tv_save_to_phone));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsOpenPasswordAboutAndCancellationClearTheCacheAndLogOut() throws Exception {
        TeacherSettingActivity settings = settings();
        // The bound number is masked. Each of the next three rows only starts its screen, which is
        // checked by class name.
        assertEquals("139****0001", text(settings.findViewById(R.id.siv_phone_number).findViewById(R.id.tv_right)));
        assertEquals(AlterPasswordActivity.class.getName(), opened(settings.findViewById(R.id.siv_modifiler_password)).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), opened(settings.findViewById(R.id.siv_about_us)).getComponent().getClassName());
        assertEquals(ZhangHuZhuXiaoActivity.class.getName(), opened(settings.findViewById(R.id.siv_zhanghuzhuxiao)).getComponent().getClassName());

        // Clearing the cache needs the dialog's positive button. The size then reads 0KB.
        screens.click(settings.findViewById(R.id.siv_clean_cache));
        screens.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(settings.findViewById(R.id.siv_clean_cache).findViewById(R.id.tv_right)));

        // Logging out clears the stored user and leaves the login screen current.
        screens.click(settings.findViewById(R.id.tv_logout));
        assertNull(SpUtil.getUser());
        assertTrue(screens.current() instanceof LoginActivity);
    }

    @Test
    public void aTeacherWithoutAPhoneBindsOne() throws Exception {
        // An empty phone on the server makes the row offer binding and leads to the bind screen
        // instead of the change screen.
        server.user(1101).mobilePhone = "";
        TeacherSettingActivity settings = settings();
        assertEquals("绑定手机号，快捷登录", text(settings.findViewById(R.id.siv_phone_number).findViewById(R.id.tv_right)));
        screens.click(settings.findViewById(R.id.siv_phone_number));
        BindPhoneNumberActivity bind = (BindPhoneNumberActivity) screens.current();
        ((EditText) bind.findViewById(R.id.tiet_phone_number)).setText("13600000021");
        screens.click(bind.findViewById(R.id.tv_get_verify_code));
        ((EditText) bind.findViewById(R.id.tiet_verify_code)).setText(server.smsCodes.get("13600000021"));
        screens.click(bind.findViewById(R.id.btn_confirm));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13600000021", server.user(1101).mobilePhone);
        assertEquals("136****0021", text(settings.findViewById(R.id.siv_phone_number).findViewById(R.id.tv_right)));
    }

    @Test
    public void aTeacherChangesTheBoundPhoneWithTheNewNumbersCode() throws Exception {
        TeacherSettingActivity settings = settings();
        screens.click(settings.findViewById(R.id.siv_phone_number));
        ChangePhoneNumberActivity change = (ChangePhoneNumberActivity) screens.current();
        ((EditText) change.findViewById(R.id.et_old_phone)).setText("13900000001");
        ((EditText) change.findViewById(R.id.et_new_phone)).setText("13600000011");
        screens.click(change.findViewById(R.id.tv_get_verify_code));
        // a wrong code leaves the old number bound
        ((EditText) change.findViewById(R.id.et_verifycode)).setText("000000".equals(server.smsCodes.get("13600000011")) ? "111111" : "000000");
        screens.click(change.findViewById(R.id.layout_confirm));
        assertEquals("13900000001", server.user(1101).mobilePhone);
        ((EditText) change.findViewById(R.id.et_verifycode)).setText(server.smsCodes.get("13600000011"));
        screens.click(change.findViewById(R.id.layout_confirm));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13600000011", server.user(1101).mobilePhone);
        assertEquals("136****0011", text(settings.findViewById(R.id.siv_phone_number).findViewById(R.id.tv_right)));
    }

    @Test
    public void theProfileOpensItsPageAndANewAvatarIsUploaded() throws Exception {
        View mine = Screens.fragment(main(), TeacherMyFragment.class).getView();
        // The arrow opens the personal information page, and tapping the avatar uploads a new one.
        assertTrue(page(mine.findViewById(R.id.iv_next)).endsWith("#/new/user/person/information"));
        screens.click(mine.findViewById(R.id.civ_user_header));
        String avatar = server.user(1101).avatar;
        // The new avatar address sits under the server's files/ path and matches the stored user's
        // avatar.
        assertTrue(avatar.startsWith(AppHost.server().baseUrl() + "files/"));
        assertEquals(avatar, SpUtil.getUser().getAvatar());
    }

    @Test
    public void theMyTabsTilesOpenReportsRankingHelpTopicsAndSiblingApps() throws Exception {
        View mine = Screens.fragment(main(), TeacherMyFragment.class).getView();
        assertTrue(page(mine.findViewById(R.id.ll_reading_report)).endsWith("#/reading-reports"));
        assertTrue(page(mine.findViewById(R.id.ll_ranking)).endsWith("#/new/my/teacher/ranking-list"));
        assertEquals(CustomerServiceActivity.class.getName(), opened(mine.findViewById(R.id.siv_online_serve)).getComponent().getClassName());
        // The topics address starts with the fixed prefix carrying userId=1101 and ends with the
        // stored token.
        String topics = page(mine.findViewById(R.id.cmsv_special));
        assertTrue(topics.startsWith("https://zt.school.example/mobile/#/login/appLogin??userId=1101"));
        assertTrue(topics.endsWith("&accessToken=" + SpUtil.getToken()));
        opened(mine.findViewById(R.id.siv_qd_class));
        // The sibling-app tile starts nothing usable here and only shows a not-installed toast.
        assertEquals("未安装启点学堂", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeacherNoLongerInAClassIsSentToJoinOne() throws Exception {
        TeacherMainActivity main = main();
        // The class list is cleared after log-in. The reading-report tile then sends the teacher
        // to the no-class screen.
        server.user(1101).classIds.clear();
        assertEquals(UserNoClassActivity.class.getName(),
                opened(Screens.fragment(main, TeacherMyFragment.class).getView().findViewById(R.id.ll_reading_report)).getComponent().getClassName());

        TRecyclerView<?> classes = Screens.fragment(main, TeacherClassFragment.class).getView().findViewById(R.id.trv_list);
        // Refreshing the class tab finishes the main screen and starts AddClassActivity with
        // startTag "noClass".
        classes.getOnRefreshListener().onRefresh();
        AppHost.settle();
        assertTrue(main.isFinishing());
        Intent join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddClassActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("noClass", join.getStringExtra("startTag"));
    }
}
