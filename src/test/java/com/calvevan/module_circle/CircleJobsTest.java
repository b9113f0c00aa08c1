/*
 * Robolectric tests of the study circle screens reached from the "my" tab by student and teacher
 * accounts, checked against the server State's circles, members, requests, messages and releases.
 * circles logs in, dismisses the update dialog and taps the tab's entry. Screens follows to newly
 * started activities after clicks and taps, while the helpers here lay out TRecyclerView rows and
 * read texts from them. tapChild advances the app clock by DoubleClick.INTERVAL and setUp zeroes
 * the click clock in MyUtils, so repeated taps are not dropped as double clicks. Several tests
 * change the shared State before logging in, for example by adding requests or setting a circle's
 * allow flag.
 */
package com.calvevan.module_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevan.module_circle.activity.CircleMainActivity;
import com.calvevan.module_circle.activity.ClassListPageActivity;
import com.calvevan.module_circle.activity.CreateSuccessActivity;
import com.calvevan.module_circle.activity.SelectCircleMemberActivity;
import com.calvevan.module_circle.activity.StudentManageActivity;
import com.calvevan.module_circle.activity.StudyCircleActivity;
import com.calvevan.module_circle.activity.StudyCircleSpecialActivity;
import com.calvevan.module_circle.activity.ThemeDetailActivity;
import com.calvevan.module_circle.fragment.AllStudycircleFragment;
import com.calvevan.module_circle.fragment.HasJoinedFragment;
import com.calvevan.module_circle.fragment.SpecialStudycircleFragment;
import com.calvevan.module_circle.fragment.ThemeStudycircleFragment;
import com.calvevan.module_circle.fragment.UnCheckedCommonFragment;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.student.fragment.StudentMineFragment;
import com.calvevan.reading.teacher.fragment.home.TeacherMyFragment;
import com.project.common.utils.DoubleClick;
import com.project.common.view.TRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.State;

/** The study circle jobs from the "my" tab, as ICircleService opens the circle screens. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    /**
     * Read for assertions and written before logging in to arrange a case, so the screens load
     * what the test added.
     */
    private State server;
    /**
     * Created fresh in setUp and shared by every helper that clicks, taps or follows.
     */
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        // the app takes one tap a second on some buttons (MyUtils.isFastClick), by the clock that restarts with each test
        Field lastClick = MyUtils.class.getDeclaredField("lastClickTime");
        // setLong with a null target works because lastClickTime is static; it must happen before
        // the first tap of the test.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        server = AppHost.server().state;
        screens = new Screens();
    }

    /** Logs in, closes the update offer, and opens 学习圈 (stu02, in no class, is put in 三(1)班 first: the main screen needs a class) (or the teacher's 学生管理) from the "my" tab. */
    private Activity circles(String account, int entry) throws Exception {
        // The check makes a second call for the same account harmless, and accounts already in a
        // class are left as they are.
        if (server.findUser(account).classIds.isEmpty()) {
            server.findUser(account).classIds.add(201L);
        }
        AppHost.logIn(account);
        screens.follow();
        // Dismisses whatever dialog was shown last; this relies on login having shown one and
        // fails if none appeared.
        ShadowDialog.getLatestDialog().dismiss();
        // Any account starting with "tea" is treated as a teacher and uses that tab's fragment;
        // every other account uses the student's.
        Class<? extends Fragment> tab = account.startsWith("tea") ? TeacherMyFragment.class : StudentMineFragment.class;
        screens.click(Screens.fragment(screens.current(), tab).getView().findViewById(entry));
        return screens.current();
    }

    private Activity circles(String account) throws Exception {
        // The default entries are ids from the app module's R, not this module's, because they
        // live on the "my" tab.
        return circles(account, account.startsWith("tea") ? com.calvevan.reading.R.id.siv_circle : com.calvevan.reading.R.id.cmsv_circle);
    }

    /** Chooses item N of the title bar's popup menu. */
    private void menu(int position) throws Exception {
        // Takes the first overlay window that holds the popup list.
        for (View w : screens.overlays()) {
            ListView list = w.findViewById(R.id.lv_studycircle_popup);
            if (list != null) {
                // The row comes from the adapter rather than from the list's children, so the
                // click works whether or not the list has been laid out; position doubles as the
                // item id.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                AppHost.settle();
                // Settles, then follows, so the screen the item opened is current when the helper
                // returns.
                screens.follow();
                return;
            }
        }
        throw new AssertionError("no popup menu");
    }

    /** The dialog of the DialogFragment shown under a tag. */
    private Dialog dialog(String tag) {
        // Assumes the current screen is a FragmentActivity; a missing fragment fails with the tag
        // in the message.
        DialogFragment f = (DialogFragment) ((FragmentActivity) screens.current()).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, f);
        return f.getDialog();
    }

    /**
     * Presses a row (id 0) or a row's child view (one the adapter takes child clicks on) as a finger
     * would, where the screen has laid the list out; pressMillis over 500 is a long press.
     */
    private void press(RecyclerView list, int position, int id, long pressMillis) throws Exception {
        // Scrolling and settling first make sure a view holder exists for the position, since
        // findViewHolderForAdapterPosition returns null for unbound rows.
        list.scrollToPosition(position);
        AppHost.settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 presses the row itself; any other id presses that child of the row.
        AppHost.press(list, id == 0 ? row : row.findViewById(id), pressMillis);
        AppHost.settle();
        screens.follow();
    }

    private void tapChild(RecyclerView list, int position, int id) throws Exception {
        // Moves the clock past the double-click interval, so two taps in a row in one test both
        // count.
        AppHost.advance(DoubleClick.INTERVAL);
        // Fifty milliseconds is a plain tap, well under the 500 that press treats as long.
        press(list, position, id, 50);
    }

    private static RecyclerView rows(View screen, int id) {
        // The TRecyclerView's inner rvRecycler is the list that gets laid out, so its rows can be
        // bound and read.
        return AppHost.layOut(((TRecyclerView<?>) screen.findViewById(id)).rvRecycler);
    }

    private static View row(RecyclerView list, int position) {
        AppHost.layOut(list).scrollToPosition(position);
        // A full-screen layout after the scroll binds the row at that position, so it has a view
        // holder.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Lays out and reads every adapter item; rows where the view is missing or not VISIBLE are
     * skipped, so the result can be shorter than the item count.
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

    /**
     * Membership is read straight from the server State, not from any screen.
     */
    private boolean member(long circleId, long userId) {
        return server.circleMembers.stream().anyMatch(m -> m.circleId == circleId && m.userId == userId);
    }

    private List<String> myCircles(Activity main) {
        return texts(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), R.id.tv_studycircle_name);
    }

    @Test
    public void aMemberSeesTheirCirclesAndOneWithNoneIsToldToSearch() throws Exception {
        Activity main = circles("stu01");
        assertTrue(main instanceof CircleMainActivity);
        assertEquals("[三(1)班读书圈]", myCircles(main).toString());
        // Tapping the head of the first row opens the circle's info dialog under the tag
        // "message".
        tapChild(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0, R.id.rl_studyciecle_head);
        Dialog info = dialog("message");
        assertEquals("圈号：100701", text(info.findViewById(R.id.tv_studycircle_id)));
        assertEquals("3人", text(info.findViewById(R.id.tv_studycircle_people_num)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_student_manage).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.btn_studycircle_manage).getVisibility());

        // stu02 now has a class but still belongs to no circle, so the list is empty and the empty
        // text shows.
        Activity empty = circles("stu02");
        assertTrue(myCircles(empty).isEmpty());
        assertTrue(text(empty.findViewById(R.id.tv_empty)).contains("快去搜索加圈"));
        // a student's menu only searches: creating a circle is a teacher's (role 2)
        screens.click(R.id.circle_iv_right_image);
        // The student's popup holds one item, which menu(0) later uses for search.
        ListView menu = screens.overlays().get(0).findViewById(R.id.lv_studycircle_popup);
        assertEquals(1, menu.getAdapter().getCount());
    }

    @Test
    public void aStudentFindsCirclesAppliesToOneAndJoinsAFreeOne() throws Exception {
        circles("stu02");
        screens.click(R.id.circle_iv_right_image);
        menu(0);
        Activity search = screens.current();
        RecyclerView found = rows(search.getWindow().getDecorView(), R.id.trv_search_studycircle);
        // With no query the search lists both circles, each offering 申请加入.
        assertEquals("[古诗词欣赏, 三(1)班读书圈]", texts(found, R.id.tv_studycircle_name).toString());
        assertEquals("[申请加入, 申请加入]", texts(found, R.id.tv_studycircle_join).toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("读书");
        screens.click(R.id.bt_search);
        found = rows(search.getWindow().getDecorView(), R.id.trv_search_studycircle);
        // The circle found by "读书" needs approval: joining leaves the user out of circleMembers,
        // stores a request with status 0 and sends a message with sourceType 602.
        tapChild(found, 0, R.id.tv_studycircle_join);
        assertEquals("待审核", text(row(found, 0).findViewById(R.id.tv_studycircle_join)));
        assertNotNull(dialog("success").findViewById(R.id.btn_studycircle_manage));
        assertFalse(member(701, 1002));
        assertTrue(server.circleRequests.stream().anyMatch(q -> q.circleId == 701 && q.userId == 1002 && q.status == 0));
        assertTrue(server.messages.stream().anyMatch(m -> m.receiveId == 1101 && m.sourceType == 602));

        AppHost.advance(1000); // the app takes one join tap a second
        ((EditText) search.findViewById(R.id.et_search)).setText("100702");
        screens.click(R.id.bt_search);
        tapChild(rows(search.getWindow().getDecorView(), R.id.trv_search_studycircle), 0, R.id.tv_studycircle_join);
        assertTrue(member(702, 1002));
        assertEquals("已加入", text(row(rows(search.getWindow().getDecorView(), R.id.trv_search_studycircle), 0).findViewById(R.id.tv_studycircle_join)));
    }

    @Test
    public void aTeacherCreatesACircleWithALogoAndEditsIt() throws Exception {
        circles("tea01");
        screens.click(R.id.circle_iv_right_image);
        // The teacher's second menu item opens the create screen.
        menu(1);
        ((EditText) screens.current().findViewById(R.id.et_studycircle_name)).setText("童话阅读圈");
        ((EditText) screens.current().findViewById(R.id.et_studycircle_recommend)).setText("一起读童话");
        // Tapping the head picks a logo, which is uploaded and later found under "files/" plus the
        // circle's logo field.
        screens.click(R.id.civ_upload_head);
        // After this tap the created circle's joinType is 2.
        screens.click(R.id.tv_join_free);
        screens.click(R.id.tv_submit);
        assertTrue(screens.current() instanceof CreateSuccessActivity);
        // The new circle is the last one added to the server's list.
        State.Circle made = server.circles.get(server.circles.size() - 1);
        assertEquals("童话阅读圈", made.name);
        assertEquals(2, made.joinType);
        assertTrue(server.files.containsKey("files/" + made.logo));
        assertEquals("圈号：" + made.sign, text(screens.current().findViewById(R.id.tv_studycircle_id)));

        // the phone's back key on the success screen: 学习圈 reloads with the new circle
        screens.back();
        Activity main = screens.current();
        // The clock advance lets the reloaded list arrive before it is read; the new circle comes
        // first.
        AppHost.advance(1000);
        assertEquals("童话阅读圈", myCircles(main).get(0));
        tapChild(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0, R.id.rl_studyciecle_head);
        // The owner reaches editing through the "message" dialog, then the "show" dialog.
        screens.click(dialog("message").findViewById(R.id.btn_studycircle_manage));
        screens.click(dialog("show").findViewById(R.id.btn_studycircle_edit));
        assertEquals("编辑学习圈", text(screens.current().findViewById(R.id.circle_tv_title)));
        ((EditText) screens.current().findViewById(R.id.et_studycircle_name)).setText("童话森林");
        screens.click(R.id.tv_submit);
        // made is the same State object, so the edit changes the stored record in place, and the
        // logo stays stored.
        assertEquals("童话森林", made.name);
        assertTrue(server.files.containsKey("files/" + made.logo));
    }

    @Test
    public void theOwnerInvitesFromAnotherCircleAndFromTheClass() throws Exception {
        circles("tea01");
        screens.click(R.id.circle_iv_right_image);
        menu(1);
        ((EditText) screens.current().findViewById(R.id.et_studycircle_name)).setText("童话阅读圈");
        screens.click(R.id.tv_submit);
        long made = server.circles.get(server.circles.size() - 1).id;
        // Invites from another circle: its first row opens the member picker for that circle.
        screens.click(R.id.btn_invite_member);
        screens.tap(rows(screens.current().getWindow().getDecorView(), R.id.trv_select_studycircle), 0);
        SelectCircleMemberActivity members = (SelectCircleMemberActivity) screens.current();
        RecyclerView list = rows(members.getWindow().getDecorView(), R.id.trv_studycircle_member);
        assertEquals("[李明, 陈静]", texts(list, R.id.tv_member_name).toString());
        // After the header and the right text are tapped, both listed users, 1001 and 1103, are
        // members of the new circle.
        screens.click(members.findViewById(R.id.ll_header_view));
        AppHost.advance(1000);
        screens.click(R.id.circle_tv_right_text);
        assertTrue(member(made, 1001) && member(made, 1103));

        // from 三(1)班: the class list, then its teachers and students, all ticked
        Activity main = screens.current();
        AppHost.advance(1000);
        tapChild(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0, R.id.rl_studyciecle_head);
        screens.click(dialog("message").findViewById(R.id.btn_studycircle_manage));
        screens.click(dialog("show").findViewById(R.id.btn_studycircle_invite_member));
        screens.click(R.id.circle_iv_right_image);
        // The first row of the invite source list opens the class list.
        screens.tap(rows(screens.current().getWindow().getDecorView(), R.id.recycleview), 0);
        assertTrue(screens.current() instanceof ClassListPageActivity);
        // Confirming the class list and then submitting adds user 1003 to the circle.
        screens.click(R.id.tv_right_text);
        screens.click(R.id.submit);
        assertTrue(member(made, 1003));
    }

    @Test
    public void theOwnerAgreesToOneRequestAndARefusalLeavesTheMembersAsTheyWere() throws Exception {
        // Added before login so the manage screen loads this request with the seeded one, giving
        // two pending.
        server.circleRequests.add(request(2, 701, 1002));
        StudentManageActivity manage = (StudentManageActivity) circles("tea01", com.calvevan.reading.R.id.siv_circle_student_manager);
        View all = Screens.fragment(manage, UnCheckedCommonFragment.class).getView();
        RecyclerView list = rows(all, R.id.trv_un_checked);
        assertEquals("[王芳, 赵强]", texts(list, R.id.tv_student_name).toString());
        assertEquals("待审核：2人", text(all.findViewById(R.id.tv_check_count)));

        // a long press on 赵强's request offers 拒绝
        press(list, 1, 0, 1000);
        // The long-press menu's first item is 拒绝; the circle keeps its 3 members and 1003 is not
        // added.
        menu(0);
        assertFalse(member(701, 1003));
        assertEquals(3, server.circleMembers.stream().filter(m -> m.circleId == 701).count());

        list = rows(all, R.id.trv_un_checked);
        assertEquals("[王芳]", texts(list, R.id.tv_student_name).toString());
        // Agreeing to the remaining request adds 1002 to the circle.
        tapChild(list, 0, R.id.tv_agree);
        assertTrue(member(701, 1002));
    }

    @Test
    public void theOwnerRefusesAQuitAndTheMemberStays() throws Exception {
        State.CircleRequest quit = request(2, 701, 1001);
        // type 2 makes the request a quit, shown as 申请退圈, while request sets 1 for a join.
        quit.type = 2;
        server.circleRequests.add(quit);
        StudentManageActivity manage = (StudentManageActivity) circles("tea01", com.calvevan.reading.R.id.siv_circle_student_manager);
        View all = Screens.fragment(manage, UnCheckedCommonFragment.class).getView();
        RecyclerView list = rows(all, R.id.trv_un_checked);
        assertEquals("[申请退圈, 申请入圈]", texts(list, R.id.tv_check_state).toString());

        press(list, 0, 0, 1000);
        menu(0);
        // Refusing sets the quit's status to 2, keeps the member and takes the request off the
        // pending list.
        assertEquals(2, quit.status);
        assertTrue(member(701, 1001));
        assertEquals("[申请入圈]", texts(rows(all, R.id.trv_un_checked), R.id.tv_check_state).toString());
    }

    /**
     * Builds a join request (type 1) stamped with the current time; status keeps its default
     * value.
     */
    private static State.CircleRequest request(int id, long circleId, long userId) {
        State.CircleRequest q = new State.CircleRequest();
        q.id = id;
        q.circleId = circleId;
        q.userId = userId;
        q.type = 1;
        q.time = System.currentTimeMillis();
        return q;
    }

    @Test
    public void theOwnerResetsAMembersPasswordAndRemovesThem() throws Exception {
        StudentManageActivity manage = (StudentManageActivity) circles("tea01", com.calvevan.reading.R.id.siv_circle_student_manager);
        // Switches to the joined tab so HasJoinedFragment's view exists.
        screens.click(R.id.tv_joined);
        View joined = Screens.fragment(manage, HasJoinedFragment.class).getView();
        RecyclerView list = rows(joined, R.id.trv_joined);
        assertEquals("[李明, 陈静]", texts(list, R.id.tv_student_name).toString());
        tapChild(list, 0, R.id.tv_reset_password);
        screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // A reset sets the member's password to "000000".
        assertEquals("000000", server.findUser("stu01").password);
        // The list is read again because the reset reloads it; deleting its first row removes user
        // 1001.
        tapChild(rows(joined, R.id.trv_joined), 0, R.id.tv_del_student);
        screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertFalse(member(701, 1001));
        assertEquals("[陈静]", texts(rows(joined, R.id.trv_joined), R.id.tv_student_name).toString());
    }

    @Test
    public void aQuitWaitsForTheOwnerAndADissolvedCircleLeavesEveryList() throws Exception {
        Activity main = circles("stu01");
        tapChild(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0, R.id.rl_studyciecle_head);
        // Quitting opens the "drop" dialog; its confirm only files a quit request, so 1001 stays a
        // member and a message with sourceType 601 is sent.
        screens.click(dialog("message").findViewById(R.id.btn_drop_circle));
        screens.click(dialog("drop").findViewById(R.id.btn_studycircle_manage));
        assertEquals("您已申请退圈，请等待圈主审核！", ShadowToast.getTextOfLatestToast());
        assertTrue(member(701, 1001));
        assertTrue(server.messages.stream().anyMatch(m -> m.receiveId == 1101 && m.sourceType == 601));

        StudentManageActivity manage = (StudentManageActivity) circles("tea01", com.calvevan.reading.R.id.siv_circle_student_manager);
        RecyclerView list = rows(Screens.fragment(manage, UnCheckedCommonFragment.class).getView(), R.id.trv_un_checked);
        // The quit request is listed ahead of the seeded join request, and agreeing to it removes
        // 1001.
        assertEquals("[申请退圈, 申请入圈]", texts(list, R.id.tv_check_state).toString());
        tapChild(list, 0, R.id.tv_agree);
        assertFalse(member(701, 1001));

        main = circles("tea01");
        tapChild(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0, R.id.rl_studyciecle_head);
        screens.click(dialog("message").findViewById(R.id.btn_studycircle_manage));
        // Dissolving is confirmed in the same "show" dialog; afterwards the circle's members and
        // releases are gone from the State.
        screens.click(dialog("show").findViewById(R.id.btn_studycircle_dissolve));
        screens.click(dialog("show").findViewById(R.id.btn_studycircle_manage));
        AppHost.advance(1000);
        assertTrue(myCircles(main).isEmpty());
        assertTrue(server.circleMembers.stream().noneMatch(m -> m.circleId == 701));
        assertTrue(server.circleReleases.stream().noneMatch(x -> x.circleId == 701));
    }

    @Test
    public void aMemberBrowsesTheCirclesTabs() throws Exception {
        Activity main = circles("stu01");
        // Tapping the row itself, not its head, opens the circle.
        screens.tap(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0);
        StudyCircleActivity circle = (StudyCircleActivity) screens.current();
        assertEquals("三(1)班读书圈", text(circle.findViewById(R.id.circle_tv_title)));
        RecyclerView all = rows(Screens.fragment(circle, AllStudycircleFragment.class).getView(), R.id.trv_all_studycircle);
        assertEquals("[童话专题, 本周读书会, 读《稻草人》有感]", texts(all, R.id.tv_theme_title).toString());
        assertEquals("读完这本书，你最喜欢哪个故事？说说你的理由。", text(row(all, 2).findViewById(R.id.et_theme_text)));
        ((ViewPager) circle.findViewById(R.id.vp_studycircle)).setCurrentItem(2);
        AppHost.settle();
        assertEquals("[读《稻草人》有感]", texts(rows(Screens.fragment(circle, ThemeStudycircleFragment.class).getView(), R.id.trv_all_studycircle), R.id.tv_theme_title).toString());
        assertEquals("[童话专题]", texts(rows(Screens.fragment(circle, SpecialStudycircleFragment.class).getView(), R.id.trv_all_studycircle), R.id.tv_theme_title).toString());
        // only the owner creates in the circle
        assertEquals(View.GONE, circle.findViewById(R.id.cmv_create).getVisibility());
    }

    @Test
    public void aMemberOpensASpecialTopicAndAThemeAndFollowsIt() throws Exception {
        Activity main = circles("stu01");
        screens.tap(rows(main.getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0);
        RecyclerView all = rows(Screens.fragment(screens.current(), AllStudycircleFragment.class).getView(), R.id.trv_all_studycircle);
        // The first release is a special topic and opens its own screen; afterwards release 2 in
        // the State has a browseCount of 4.
        screens.tap(all, 0);
        StudyCircleSpecialActivity special = (StudyCircleSpecialActivity) screens.current();
        assertEquals("童话专题", text(special.findViewById(R.id.tv_title)));
        assertEquals("[我心中的童话人物]", texts(rows(special.getWindow().getDecorView(), R.id.trv_studycircle), R.id.tv_theme_title).toString());
        assertEquals(4, server.circleReleases.get(2).browseCount);
        screens.click(R.id.ll_special_intro);
        assertEquals("读童话，写童话，画出你心中的童话人物。", text(dialog("intro").findViewById(R.id.tv_theme_intro)));
        dialog("intro").dismiss();
        // Going back returns to the circle, whose all list is then used to open the third release.
        screens.click(R.id.iv_back);

        screens.tap(rows(Screens.fragment(screens.current(), AllStudycircleFragment.class).getView(), R.id.trv_all_studycircle), 2);
        ThemeDetailActivity theme = (ThemeDetailActivity) screens.current();
        // Two seconds let the theme detail load before its texts are read.
        AppHost.advance(2000);
        assertEquals("读《稻草人》有感", text(theme.findViewById(R.id.tv_theme_title)));
        assertEquals("13", text(theme.findViewById(R.id.tv_theme_browse)));
        assertEquals("1", text(theme.findViewById(R.id.tv_comment_num)));
        assertTrue(server.circleReleases.get(0).followers.contains(1001L));
        // Tapping the follow count removes 1001 from the release's followers.
        screens.click(R.id.tv_follow_num);
        assertFalse(server.circleReleases.get(0).followers.contains(1001L));
    }

    @Test
    public void aNoticeForMembersOnlyStaysClosedToOthersAndTheOwnerDeletesATheme() throws Exception {
        // allow set on the first circle makes at least one of its releases open only to members,
        // so stu02, a non-member, gets a toast and stays on the circle screen.
        server.circles.get(0).allow = true;
        circles("stu02");
        screens.click(R.id.circle_iv_right_image);
        menu(0);
        screens.tap(rows(screens.current().getWindow().getDecorView(), R.id.trv_search_studycircle), 1);
        StudyCircleActivity circle = (StudyCircleActivity) screens.current();
        screens.tap(rows(Screens.fragment(circle, AllStudycircleFragment.class).getView(), R.id.trv_all_studycircle), 1);
        assertEquals("该内容只对本圈成员开放", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.current() instanceof StudyCircleActivity);

        circles("tea01");
        screens.tap(rows(screens.current().getWindow().getDecorView(), R.id.circle_trv_main_studycircle), 0);
        screens.tap(rows(Screens.fragment(screens.current(), AllStudycircleFragment.class).getView(), R.id.trv_all_studycircle), 2);
        AppHost.advance(2000);
        // The owner's menu on the theme holds delete at index 3; after confirming, release 7101 is
        // gone.
        screens.click(R.id.framelayoutright);
        menu(3);
        screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(server.circleReleases.stream().noneMatch(x -> x.releaseId == 7101));
    }
}
