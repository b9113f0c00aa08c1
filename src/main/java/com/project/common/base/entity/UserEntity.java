/*
 * Profile of the signed-in user together with their school, classes and roles. The user's own
 * fields are set and read through plain accessors, while the nested types offer getters only.
 * Every nested type is Serializable because Java serialization of a UserEntity also writes its
 * school, class and role objects and would fail on any that were not.
 */
package com.project.common.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户，SpUtil 以 JSON 保存
 */
public class UserEntity implements Serializable {

    private String userId;
    private String name;
    private String fullName;
    private String avatar;
    /**
     * 1 男，2 女
     */
    private int gender;
    private String mobilePhone;
    private String password;
    /**
     * 学段：1 小学，2 初中，3 高中
     */
    private Long termId;
    private SchoolInfoEntity schoolInfo;
    /**
     * Both lists are null until they are set, so loops over them need a null check.
     */
    private List<ClassDtoEntity> classDtoList;
    private List<RoleEntity> roleList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getTermId() {
        return termId;
    }

    public void setTermId(Long termId) {
        this.termId = termId;
    }

    public SchoolInfoEntity getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfoEntity schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public List<ClassDtoEntity> getClassDtoList() {
        return classDtoList;
    }

    public void setClassDtoList(List<ClassDtoEntity> classDtoList) {
        this.classDtoList = classDtoList;
    }

    public List<RoleEntity> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleEntity> roleList) {
        this.roleList = roleList;
    }

    /**
     * 角色：1 学生，2 老师
     */
    public static class RoleEntity implements Serializable {
        /**
         * Holds the role number given in the class note; name is a separate display text.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Getters only, so once built, a school cannot be changed through its methods.
     */
    public static class SchoolInfoEntity implements Serializable {
        private String id;
        private String name;
        private String provinceName;
        private String cityName;
        private String areaName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }
    }

    /**
     * 用户所在班级。productType 0 为本应用的班级；grades 为入学年份
     */
    public static class ClassDtoEntity implements Serializable {
        /**
         * A long id, unlike the String ids of the user and the school.
         */
        private long id;
        private String name;
        private int productType;
        /**
         * Kept as a string even though it holds a year, so comparing or subtracting years needs
         * parsing first.
         */
        private String grades;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getProductType() {
            return productType;
        }

        public String getGrades() {
            return grades;
        }
    }
}
