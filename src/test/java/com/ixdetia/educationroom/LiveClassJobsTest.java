package com.ixdetia.educationroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IOpenWebPageService;
import com.calvevan.lib.live.mvp.activity.OpenLiveLoadingActivity;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.Screens;
import com.calvevan.reading.activity.LoginActivity;
import com.example.ccpaintview.view.CcPaintView;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.SafeKeyUpdate;
import com.ixdetia.educationroom.room.live.LargeClassActivity;
import com.ixdetia.educationroom.room.live2.StandardActivityTwo;
import com.ixdetia.educationroom.room.viewtool.LiveToolAdapter;
import com.project.common.api.Api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.RoomApiHandler;
import standin.State;

/**
 * A live lesson: a page's bridge call (AppJsApi openOnlineVideo) leads through the loading
 * screen and the room's join screen into the standard room, which follows the stand-in room
 * server's socket; the rules it rests on: a room the server does not know, an entry key that
 * expires and one that is renewed, leaving to the mini window and coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Screens screens;
    private RoomApiHandler rooms;

    /**
     * A first start: the live service is not set up yet, the user agrees to the terms on the log-in
     * screen (which sets it up), stu01 logs in, and a page is open.
     */
    @Before
    public void openPage() throws Exception {
        rooms = AppHost.server().liveRooms;
        RoomManager.getInstance().setBaseUrl("");
        Robolectric.buildActivity(LoginActivity.class).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.public_dialog_protocol_tv_agree) != null) {
                shown.findViewById(R.id.public_dialog_protocol_tv_agree).performClick();
            }
        }
        AppHost.logIn("stu01");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).clearNextStartedActivities();
        screens = new Screens();
        RouterUtil.provide(IOpenWebPageService.class).openWebPager(app, Api.H5_DOMAIN + "/new-qd-reading/index.html#/course?appenter=1", "");
        screens.follow();
    }

    private void enter(String roomId) throws Exception {
        AppHost.callBridge(screens.current(), "openOnlineVideo", "{\"roomId\":\"" + roomId + "\"}");
        screens.follow();
        // the join screen's progress runs on the wall clock
        for (int i = 0; i < 40 && !(screens.current() instanceof StandardActivityTwo || screens.current() instanceof LargeClassActivity); i++) {
            Thread.sleep(250);
            AppHost.settle();
            screens.follow();
        }
    }

    private void click(View v) throws Exception {
        v.performClick();
        AppHost.settle();
        screens.follow();
    }

    private static void settleSocket() throws InterruptedException {
        Thread.sleep(300);
        AppHost.settle();
    }

    private View overlay(int id) {
        for (View window : screens.overlays()) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void aStudentJoinsALiveLessonAnswersTheCardAndGoesOnTheMic() throws Exception {
        enter("6001");
        Activity room = screens.current();
        assertTrue(room instanceof StandardActivityTwo);
        assertEquals("西游记导读 第五回 真假美猴王（直播课）",
                ((TextView) room.findViewById(R.id.network_stauts_course_name)).getText().toString());
        RoomApiHandler.Room live = rooms.live("6001");
        assertEquals("normal", live.members.get("1001").state);

        rooms.teacherAnswerCard("6001", "ABCD", "B");
        settleSocket();
        RecyclerView options = (RecyclerView) overlay(R.id.rv_answer_list);
        assertEquals(4, options.getAdapter().getItemCount());
        AppHost.tapRow(options, 1);
        click(overlay(R.id.bt_start_answer));
        settleSocket();
        assertEquals("B", live.answers.get("1001"));
        rooms.teacherEndAnswerCard("6001");
        settleSocket();
        assertNull(overlay(R.id.bt_start_answer));

        // the hand goes up, and the teacher takes the student onto the microphone
        RecyclerView tools = room.findViewById(R.id.rv_live_tool_view);
        int raise = ((LiveToolAdapter) tools.getAdapter()).getItemPosition("raise") - 1;
        AppHost.layOut(tools).scrollToPosition(raise);
        click(tools.findViewHolderForAdapterPosition(raise).itemView);
        settleSocket();
        assertTrue(live.members.get("1001").handUp);
        rooms.teacherInvitesToMic("6001", "1001");
        settleSocket();
        assertEquals("connected", live.members.get("1001").state);
        assertFalse(live.members.get("1001").handUp);

        // the teacher gives the whiteboard: its tool comes into the bar, and its pen draws over the courseware
        rooms.teacherGrantsWhiteboard("6001", "1001");
        settleSocket();
        int board = ((LiveToolAdapter) tools.getAdapter()).getItemPosition("whiteboard") - 1;
        AppHost.layOut(tools);
        click(tools.findViewHolderForAdapterPosition(board).itemView);
        AppHost.tapRow(room.findViewById(R.id.rv_white_tool), 0);
        assertTrue(((CcPaintView) room.findViewById(R.id.paint_view_whiteboard)).isDrawing());
        // the eraser rubs the drawing out and takes the pen away
        AppHost.tapRow(room.findViewById(R.id.rv_white_tool), 1);
        assertFalse(((CcPaintView) room.findViewById(R.id.paint_view_whiteboard)).isDrawing());
    }

    @Test
    public void leavingDuringClassShowsTheMiniWindowWhichLeadsBack() throws Exception {
        enter("6001");
        Activity room = screens.current();
        screens.home();
        View mini = overlay(R.id.float_window_view);
        assertNotNull(mini);
        click(mini);
        assertSame(room, screens.current());
        assertNull(overlay(R.id.float_window_view));
        // still in the room on the server
        assertNotNull(rooms.live("6001").members.get("1001"));
    }

    @Test
    public void aLargeClassOpensItsRoomWithTheTeachersVideoAndTheClassTimeAndLeavesToTheMiniWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        enter("6002");
        settleSocket();
        Activity room = screens.current();
        assertTrue(room instanceof LargeClassActivity);
        assertNotNull(room.findViewById(R.id.relative_video_view_min));
        assertNotNull(rooms.live("6002").members.get("1001"));
        // the status bar's clock ticks each second
        Thread.sleep(1100);
        AppHost.settle();
        assertEquals("已开课", ((TextView) room.findViewById(R.id.tv_isLive)).getText().toString());
        assertTrue(((TextView) room.findViewById(R.id.tv_liveTime)).getText().toString().matches("00:1\\d:\\d\\d"));
        // the mini window's permission is asked on entry, so the first leave shows the window
        click(overlay(android.R.id.button1));
        screens.home();
        assertNotNull(overlay(R.id.float_window_view));
    }

    @Test
    public void aRoomTheServerDoesNotKnowIsNotEntered() throws Exception {
        AppHost.callBridge(screens.current(), "openOnlineVideo", "{\"roomId\":\"6999\"}");
        screens.follow();
        assertTrue(screens.current() instanceof OpenLiveLoadingActivity);
        assertEquals("直播间不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server().state.safeKeys.isEmpty());
    }

    @Test
    public void anEntryKeyAboutToExpireIsRenewedAndAnExpiredOneIsRefused() throws Exception {
        enter("6001");
        State.SafeKey key = AppHost.server().state.safeKeys.get(GlobalParams.getInstance().getSafeKey());
        // ten minutes left: the room's next check renews it
        key.timeStamp -= 7200 - 600;
        GlobalParams.getInstance().setTimeStamp(String.valueOf(key.timeStamp));
        SafeKeyUpdate.getInstance().checkSafeKey();
        AppHost.settle();
        String renewed = GlobalParams.getInstance().getSafeKey();
        assertNotEquals(key.key, renewed);
        assertNull(AppHost.server().state.safeKeys.get(key.key));
        assertEquals("1001", AppHost.server().state.safeKeys.get(renewed).userId);

        // a key past its two hours: the room's server refuses it and the join screen closes
        screens.current().finish();
        screens.follow();
        AppHost.server().state.safeKeys.get(renewed).timeStamp -= 7200;
        screens.start(JoinEducationActivity.createIntent(app, "1001", renewed,
                String.valueOf(AppHost.server().state.safeKeys.get(renewed).timeStamp), 7200, "6001"));
        assertEquals("进入教室的凭证已过期，请重新进入", ShadowToast.getTextOfLatestToast());
        assertFalse(screens.current() instanceof JoinEducationActivity);
    }
}
