package com.calvevan.reading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.reading.AppHost;
import com.calvevan.reading.R;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Joining a class: the screen a student without one lands on, the search by code, the pending request. */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView rv = ((TRecyclerView<?>) a.findViewById(R.id.trv_list)).rvRecycler;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void aStudentAsksToJoinAClassByItsCodeAndCanWithdraw() throws Exception {
        State server = AppHost.server().state;
        SpUtil.setBoolean("protocol", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("stu02");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        click(login, R.id.btn_login);
        Activity join = Robolectric.buildActivity(AddClassActivity.class, next()).setup().get();
        AppHost.settle();
        assertEquals(View.VISIBLE, join.findViewById(R.id.ll_empty_view).getVisibility());

        click(join, R.id.ll_create_class_click_span);
        Activity search = Robolectric.buildActivity(UserSearchClassAcitvity.class, next()).setup().get();
        ((EditText) search.findViewById(R.id.et_class_code)).setText("Z99999");
        click(search, R.id.btn_find_class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_class).getVisibility());
        ((EditText) search.findViewById(R.id.et_class_code)).setText("A20101");
        click(search, R.id.btn_find_class);
        assertEquals("三(1)班", text(search, R.id.tv_class_name));
        assertEquals("学生：2人", text(search, R.id.tv_student_number));
        click(search, R.id.tv_add_class);
        assertEquals("申请已提交，请等待老师审核", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
        assertEquals(1, server.applications.size());

        RecyclerView list = rows(join);
        assertEquals(View.GONE, join.findViewById(R.id.ll_empty_view).getVisibility());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("三(1)班", ((TextView) row.findViewById(R.id.tv_class_name)).getText().toString());
        row.findViewById(R.id.tv_cancel_apply).performClick();
        AppHost.settle();
        assertEquals(0, server.applications.size());
        assertEquals(View.VISIBLE, join.findViewById(R.id.ll_empty_view).getVisibility());
    }
}
