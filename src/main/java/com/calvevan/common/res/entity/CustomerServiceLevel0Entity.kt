/*
 * Top-level row of an expandable list, with item type 0 and level 0. It shows a title, and the
 * expandable base class keeps its child video rows.
 */
package com.calvevan.common.res.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 客服帮助的分组，展开后是各个视频（CustomerServiceLevel1Entity）
 */
class CustomerServiceLevel0Entity constructor(val title: String) : AbstractExpandableItem<CustomerServiceLevel1Entity>(), MultiItemEntity {

  /**
   * Must equal the level 0 key registered in CustomerServiceAdapter.
   */
  override fun getItemType(): Int = 0

  override fun getLevel(): Int = 0
}
