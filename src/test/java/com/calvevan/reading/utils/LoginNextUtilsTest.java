/*
 * Checks where LoginNextUtils sends a user after log-in: user JSON is parsed with Gson into
 * UserEntity and the callback the listener receives is recorded as a page name. The cases show
 * that the first role in roleList decides, that a forced password change wins over the class
 * check, and that a missing or empty role list leads to role choice.
 */
package com.calvevan.reading.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.project.common.base.entity.UserEntity;

import org.junit.Test;

/** Where a log-in sends the user: the first role decides, then a forced password change, then a class of this app. */
public class LoginNextUtilsTest {

    /**
     * Each callback appends a fixed name, so an empty result means no callback fired and a joined
     * name means more than one did.
     */
    private static String next(String userJson, boolean toChangePassword) {
        StringBuilder page = new StringBuilder();
        LoginNextUtils.Companion.nextPage(new Gson().fromJson(userJson, UserEntity.class), toChangePassword, new LoginNextListener() {
            public void roleStudentHasClass() { page.append("studentMain"); }
            public void roleStudentNoClass() { page.append("studentJoinClass"); }
            public void roleStudentChangePassword() { page.append("studentChangePassword"); }
            public void roleTeacherHasClass() { page.append("teacherMain"); }
            public void roleTeacherNoClass() { page.append("teacherJoinClass"); }
            public void roleTeacherChangePassword() { page.append("teacherChangePassword"); }
            public void noRole() { page.append("chooseRole"); }
            public void roleError() { page.append("refused"); }
        });
        return page.toString();
    }

    @Test
    public void theFirstRoleThenThePasswordThenAClassOfThisAppDecide() {
        // Role 2 listed first gives a teacher, and its class list holds a productType 0 class,
        // which is enough for the main page.
        assertEquals("teacherMain", next("{roleList:[{id:2},{id:1}],classDtoList:[{productType:1},{productType:0}]}", false));
        // A teacher whose only class has productType 1 is sent to join a class.
        assertEquals("teacherJoinClass", next("{roleList:[{id:2}],classDtoList:[{productType:1}]}", false));
        // With the password flag true the change-password page comes first, even though a
        // productType 0 class exists.
        assertEquals("teacherChangePassword", next("{roleList:[{id:2}],classDtoList:[{productType:0}]}", true));
        assertEquals("studentJoinClass", next("{roleList:[{id:1}]}", false));
        assertEquals("chooseRole", next("{}", false));
        assertEquals("chooseRole", next("{roleList:[]}", false));
        // An unknown role id 3 is refused rather than sent to role choice.
        assertEquals("refused", next("{roleList:[{id:3}]}", false));
    }
}
