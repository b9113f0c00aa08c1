/*
 * Data holder pairing a mutable product name with mutable product content.
 */
package com.calvevan.webframework.entity

data class CreateReturnRichEntity(var productName: String,var productContent:String)
