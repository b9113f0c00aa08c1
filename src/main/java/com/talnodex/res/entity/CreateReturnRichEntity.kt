/*
 * Data holder pairing a mutable product name with mutable product content.
 */
package com.talnodex.res.entity

data class CreateReturnRichEntity(var productName: String,var productContent:String)
