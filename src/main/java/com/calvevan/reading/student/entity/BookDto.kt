package com.calvevan.reading.student.entity

//书籍表
data class BookDto(
        var appId:Int=0,//																应用id
        var author:String="",//																																															作者                            																				书籍作者
        var avgGainScore:Int=0,//																																																																																							平均收获分数
        var chapterNumber:Int=0,//																																																																																							章节数
        var clockFlag:Int=0    ,//																																																																																						打卡标识，0：不打卡，1：打卡
        var clockNum:Int=0     ,//																																																																																						需要打卡次数
        var coverPath:String="",//																																																																																						封面路径
        var coverUrl:String="",//																																																																																						封面存储url
        var createTime:String="",//																																																																																						创建时间
        var createrId:Int=0    ,//																																																																																						创建者id
        var deleteMark:Boolean=false   ,//																																																												    是否删除
        var diffTypeId:Int=0   ,//																																																																																						分级类型id
        var id:Long=0 ,//																																																																						主键id
        var intro:String="", //																																																																																						介绍
        var maxGainScore:Int=0 ,//																																																																																						最高获得的收获分数
        var minUseTime:Int=0   ,//																																																												    阅读一本书籍的最小时间(秒)
        var myGainScore:Int=0  ,//																																																												    我获得的收获分数,                                  																		初始化为0
        var myNoteNumber:Int=0 ,//																																																																											我的笔记数
        var name:String="",
        var noteNumber:Int=0   ,//																																																																																						全部笔记数
        var pageNumber:Int=0   ,//																																																																																						页码数
        var publishHouse:String="",//																																																															出版社
        var publishTime:String="",//																																																																																						出版时间
        var qualityFlag:Int=0  ,//																																																																																						精品标识  0:否 1:是
        var questionNumber:Int=0,//																																																								  书籍问答题数
        var readId:Long=0      ,//																																																																																						阅读id
        var readingNum:Int=0   ,//																																																																																						阅读人数
        var releaseId:Long=0   ,//																																																																																						发行id
        var source:String="",//																																																																																						发行社或者书籍来源
        var status:Int=0       ,//																																																													状态 0:待发布 1：已发布 2:已删除
        var testFlag:Int=0     ,//																																																																																						测试标识  0:不测试 1:测试
        var testNumber:Int=0   ,//																																																								书籍测试次数
        var translator:String="",//																																																																																						译者
        var type:Int=0      ,//																																																													类型 0:图书 1:教材 2:原著
        var updateTime:String="",//																																																																																						最后更新时间
        var volumeNumber:Int=0 ,//																																																																																						卷号
        var wordNumber:Int=0 //				字数
)
