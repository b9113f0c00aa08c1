/*
 * Holds a phone number and a code, both nullable and mutable.
 */
package com.calvevan.common.res.entity

class BindPhoneEntity(var telNum: String?, var code: String?)
