/*
 * Sends a logged-in user to the next screen by calling exactly one LoginNextListener callback. The
 * callback is chosen from the first role's id, the toChangePassword flag and whether any class has
 * productType 0.
 */
package com.calvevan.reading.utils

import com.project.common.base.entity.UserEntity

class LoginNextUtils {
    //登录后跳转相应界面
    companion object {
        fun nextPage(userEntity: UserEntity, toChangePassword: Boolean,
                     loginNextListener: LoginNextListener) {
            // Only the first role decides the page. A null or empty role list maps to -1, which
            // leads to noRole.
            val id = userEntity.roleList?.firstOrNull()?.id
                    ?: -1
            if (id != -1) {
                // Roles 1 and 2 use the same decision order: the password flag is checked before
                // class membership, so a student with classes but toChangePassword true still gets
                // roleStudentChangePassword.
                when (id) {
                    1 -> {//学生
                        if (toChangePassword) {
                            loginNextListener.roleStudentChangePassword()//改密码
                        } else {
                            // A null class list and a list with no productType 0 entry both count
                            // as having no class; classes of any other product type are ignored.
                            if (userEntity.classDtoList != null && userEntity.classDtoList.any { it.productType == 0 }) {
                                loginNextListener.roleStudentHasClass()
                            } else {
                                loginNextListener.roleStudentNoClass()
                            }
                        }
                    }
                    2 -> {//老师
                        if (toChangePassword) {
                            loginNextListener.roleTeacherChangePassword()//改密码
                        } else {
                            if (userEntity.classDtoList != null && userEntity.classDtoList.any { it.productType == 0 }) {
                                loginNextListener.roleTeacherHasClass()
                            } else {
                                loginNextListener.roleTeacherNoClass()
                            }
                        }
                    }
                    else -> {//未识别
                        loginNextListener.roleError()
                    }
                }
            } else {
                loginNextListener.noRole()
            }
        }

    }
}
