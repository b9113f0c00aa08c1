/*
 * Collects a circle create or edit request through setters alone. id stays null unless set, as for
 * creating. joinType defaults to 0 and allow to false when not set.
 */
package com.calvevan.module_circle.entity;

/**
 * 新建、编辑学习圈的请求参数（编辑时带 id）
 */
public class CreateCircleEntity {

    private String id;
    private String name;
    private String logo;
    private String intro;
    private int joinType;
    private boolean allow;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }
}
