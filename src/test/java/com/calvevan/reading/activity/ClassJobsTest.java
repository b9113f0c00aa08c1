/*
 * Covers joining a class as a student and creating one as a teacher, driving the real screens
 * under Robolectric and checking both the views and the server State from AppHost. Each step
 * clicks a view, then settles so queued work and server replies finish; started screens are popped
 * from the application's intent queue and built from that intent so their extras arrive. The
 * student test searches by class code, sends a request, sees it listed as pending on the join
 * screen and withdraws it; a second test reaches the same class by scanning a link that carries
 * its code. The teacher test chooses a role, walks the province, city, district and school lists,
 * fills three pickers and checks the new class on the server.
 */
package com.calvevan.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.reading.AppHost;
import com.calvevan.reading.R;
import com.calvevan.reading.Screens;
import com.project.common.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Joining a class: the screen a student without one lands on, the search by code, the pending request. */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {

    /**
     * Pops the oldest started intent not yet taken, or null if none.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Settles after the click so server replies and posted work are done before the caller checks.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.settle();
    }

    /**
     * Fails with a cast error if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentAsksToJoinAClassByItsCodeAndCanWithdraw() throws Exception {
        State server = AppHost.server().state;
        // stu02 has no class, so the log-in starts AddClassActivity, which next() pops below.
        AppHost.logIn("stu02");
        Activity join = Robolectric.buildActivity(AddClassActivity.class, next()).setup().get();
        AppHost.settle();
        // With no classes and no requests the join screen shows its empty view.
        assertEquals(View.VISIBLE, join.findViewById(R.id.ll_empty_view).getVisibility());

        click(join, R.id.ll_create_class_click_span);
        // The search screen is built from the intent the join screen just started.
        Activity search = Robolectric.buildActivity(UserSearchClassAcitvity.class, next()).setup().get();
        ((EditText) search.findViewById(R.id.et_class_code)).setText("99999");
        click(search, R.id.btn_find_class);
        // An unknown code shows the not-found text in the search screen itself rather than a
        // toast.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_class).getVisibility());
        assertEquals("没有找到该班级", text(search, R.id.tv_no_class));
        ((EditText) search.findViewById(R.id.et_class_code)).setText("20101");
        click(search, R.id.btn_find_class);
        assertEquals("三(1)班", text(search, R.id.tv_class_name));
        // A known code fills in the class name and its student count.
        assertEquals("学生：2人", text(search, R.id.tv_student_number));
        click(search, R.id.tv_add_class);
        assertEquals("申请已提交，请等待老师审核", ShadowToast.getTextOfLatestToast());
        // Sending the request closes the search screen and leaves one request on the server; the
        // count assumes no earlier requests in this state.
        assertTrue(search.isFinishing());
        assertEquals(1, server.applications.size());

        // layOut measures and lays out the list so its view holders exist and row 0 can be read.
        RecyclerView list = AppHost.layOut(((TRecyclerView<?>) join.findViewById(R.id.trv_list)).rvRecycler);
        // The join screen's list now holds the pending request, so the empty view is hidden.
        assertEquals(View.GONE, join.findViewById(R.id.ll_empty_view).getVisibility());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("三(1)班", ((TextView) row.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.tv_checking)).getText().toString());
        assertEquals("撤销申请", ((TextView) row.findViewById(R.id.tv_cancel_apply)).getText().toString());
        // Withdrawing from the row removes the request on the server and brings the empty view
        // back.
        row.findViewById(R.id.tv_cancel_apply).performClick();
        AppHost.settle();
        assertEquals(0, server.applications.size());
        assertEquals(View.VISIBLE, join.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void aStudentFindsAClassByScanningItsQrCode() throws Exception {
        Screens screens = new Screens();
        AppHost.logIn("stu02");
        screens.follow();
        // Each Screens.click follows on to the screen it started, so the next click lands on the
        // search screen.
        screens.click(R.id.ll_create_class_click_span);
        screens.click(R.id.iv_scan);
        // Only the classCode parameter of the scanned link picks the class; it leads to the same
        // details as typing 20101.
        assertTrue(screens.scan("http://h5/qr-code/index.html#/detail?from=3&classCode=20101"));
        assertEquals("三(1)班", text(screens.current(), R.id.tv_class_name));
        assertEquals("学生：2人", text(screens.current(), R.id.tv_student_number));
    }

    /**
     * Pops the next started intent, checks it targets the expected screen, and builds that screen
     * with the intent so its extras reach it.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        AppHost.settle();
        return a;
    }

    /**
     * Presses the latest dialog's confirm button without moving its selection, so whatever the
     * dialog shows first is taken.
     */
    private static void pickFirstInSheet() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_ok).performClick();
        AppHost.settle();
    }

    @Test
    public void aTeacherPicksTheirSchoolThroughTheAreasAndCreatesAClass() throws Exception {
        State server = AppHost.server().state;
        // new01 has no role, so the log-in starts SetUserRoleActivity.
        AppHost.logIn("new01");
        Activity role = open(SetUserRoleActivity.class);
        click(role, R.id.iv_role_teacher);
        click(role, R.id.tv_ok);
        Activity join = open(AddClassActivity.class);
        click(join, R.id.btn_add_class);
        // The add-class dialog's create option starts CreateClassActivity; the latest dialog is
        // the one the button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_create_class).performClick();
        Activity create = open(CreateClassActivity.class);

        click(create, R.id.siv_term_code);
        // The term picker refuses until a school is chosen.
        assertEquals("请先选择学校", ShadowToast.getTextOfLatestToast());
        click(create, R.id.siv_school);
        Activity province = open(SetProvinceActivity.class);
        // Each list's first row picks a province, then a city, then a district, then a school;
        // each pick starts the next list screen.
        AppHost.tapRow(((TRecyclerView<?>) province.findViewById(R.id.trv_list)).rvRecycler, 0);
        Activity city = open(SetCityActivity.class);
        AppHost.tapRow(((TRecyclerView<?>) city.findViewById(R.id.trv_list)).rvRecycler, 0);
        Activity district = open(SetDistrictActivity.class);
        // The district screen shows the city picked on the screen before it.
        assertEquals("北京市", text(district, R.id.tv_selected_city));
        AppHost.tapRow(((TRecyclerView<?>) district.findViewById(R.id.trv_list)).rvRecycler, 0);
        Activity school = open(SetSchoolActivity.class);
        assertEquals("海淀区", text(school, R.id.tv_selected_district));
        AppHost.tapRow(((TRecyclerView<?>) school.findViewById(R.id.trv_list)).rvRecycler, 0);
        TextView chosenSchool = create.findViewById(R.id.siv_school).findViewById(R.id.tv_right);
        // The chosen school reaches the create screen only after work that one settle may not
        // finish, so this polls every 20 ms and stops after 100 tries, about 2 s, leaving the
        // assertion below to report a miss.
        for (int i = 0; i < 100 && !"实验小学".equals(chosenSchool.getText().toString()); i++) {
            Thread.sleep(20);
            AppHost.settle();
        }
        assertEquals("实验小学", chosenSchool.getText().toString());
        // Picking a school closes the school list.
        assertTrue(school.isFinishing());

        click(create, R.id.siv_term_code);
        // The term, year and class pickers each open a dialog confirmed at its first choice.
        pickFirstInSheet();
        click(create, R.id.siv_class_year);
        pickFirstInSheet();
        click(create, R.id.siv_class);
        pickFirstInSheet();
        click(create, R.id.btn_create_class);
        open(CreateClassSuccessActivity.class);
        // The newest class is the last in the server's list; its name and school come from the
        // choices made above.
        State.ClassInfo created = server.classes.get(server.classes.size() - 1);
        assertEquals("一年级1班", created.name);
        assertEquals("11", created.schoolId);
        // The class is added to the creating teacher's class ids.
        assertTrue(server.user(1201).classIds.contains(created.id));
    }
}
