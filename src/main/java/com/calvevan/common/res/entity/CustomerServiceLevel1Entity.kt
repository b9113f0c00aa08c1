/*
 * A titled video link that always reports item type 1.
 */
package com.calvevan.common.res.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class CustomerServiceLevel1Entity constructor(val title: String, val url: String): MultiItemEntity {

  override fun getItemType(): Int = 1
}
