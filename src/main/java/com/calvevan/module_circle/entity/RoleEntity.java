/*
 * Stores a role as a String and answers three checks against the literals "1", "2" and "3".
 */
package com.calvevan.module_circle.entity;

/**
 * 判断角色游客
 */
public class RoleEntity {
    private String mRole;//mRole==1   mRole==2  mRole==3

    public String getmRole() {
        return mRole;
    }

    public void setmRole(String mRole) {
        this.mRole = mRole;
    }

    /**
     * 判断身份是否不为角色"3"
     *
     * @return 角色不为"3"时为true
     */
    public boolean judgeIsTourist() {
        // Calling equals on the literal keeps a null role from throwing: with mRole null this
        // returns true, while judgeIsMain and judgeIsMembers return false.
        return !"3".equals(getmRole());
    }

    /**
     * 判断身份为群主
     *
     * @return true为群主身份
     */
    public boolean judgeIsMain() {
        return "1".equals(getmRole());
    }

    /**
     * 判断身份为成员
     *
     * @return true为成员身份
     */
    public boolean judgeIsMembers() {
        return "2".equals(getmRole());
    }


}
