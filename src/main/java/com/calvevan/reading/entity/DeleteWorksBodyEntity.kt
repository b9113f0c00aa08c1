/*
 * Wraps one mutable string, idStrs, in a plain class without generated equality.
 */
package com.calvevan.reading.entity

class DeleteWorksBodyEntity (
        var idStrs: String
)
