package com.calvevan.reading.utils

interface LoginNextListener {
    /**
     * 角色为学生并且有班级
     */
    fun roleStudentHasClass()
    /**
     * 角色为学生 并且没有班级
     */
    fun roleStudentNoClass()
    /**
     * 角色为学生的 提示修改密码
     */
    fun roleStudentChangePassword()
    /**
     * 角色为教师 并且有班级
     */
    fun roleTeacherHasClass()
    /**
     * 角色为教师并且没有班级
     */
    fun roleTeacherNoClass()
    /**
     * 角色为教师的 提示修改密码
     */
    fun roleTeacherChangePassword()
    /**
     * 无角色
     */
    fun noRole()

    /**
     * 不支持的角色
     */
    fun roleError()
}
