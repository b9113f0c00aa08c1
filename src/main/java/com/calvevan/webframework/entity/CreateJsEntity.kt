package com.calvevan.webframework.entity

import java.io.Serializable

/**
 * toModify 的参数：要修改的作文 id，随 Bundle（"articleId"）交给作文提交页
 */
class CreateJsEntity : Serializable {
    var articleId: Long = 0
}
