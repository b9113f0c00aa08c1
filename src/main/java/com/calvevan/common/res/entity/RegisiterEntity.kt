/*
 * Carries a code, name and password, each nullable and mutable.
 */
package com.calvevan.common.res.entity

class RegisiterEntity(var code: String?, var name: String?, var password: String?)
