/*
 * Holds one class record; every property has a default, so the object can be built with no
 * arguments and filled in later.
 */
package com.calvevan.reading.composition.entity

/**
 * Equality, hashCode and copy use all eighteen properties, and each is a var, so changing one
 * alters its hash.
 */
data class UserClassEntity (var id: Long = 0,
                            var organizationId: Long = 0,
                            var name: String? = null,
                            var alias: String? = null,
                            var englishName: String? = null,
                            var createrId: Long = 0,
                            var appId: Long = 0,
                            var productType: Long = 0,
                            var termId: Long = 0,
                            var grades: String? = null,
                            var image: String? = null,
                            var code: Long = 0,
                            var subjectId: Long = 0,
                            var createTime: String? = null,
                            var organizationName: String? = null,
                            var yearClass: Int = 0,
                            var teacherCount: Long = 0,
                            var studentCount: Long = 0)
